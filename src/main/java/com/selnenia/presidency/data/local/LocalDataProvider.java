package com.selnenia.presidency.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * a local data provider
 * contains the local data used in the application, kept in shared preferences
 */
public class LocalDataProvider
{
	private static String PREFERENCES_KEY = "presidency_prefs";
	private static LocalDataProvider instance;

	private SharedPreferences preferences;

	/**
	 * singleton instance getter
	 */
	public static LocalDataProvider getInstance(Context context)
	{
		// Lazy singleton with no synchronization. Only the first caller's context opens the
		// preferences, with MODE_PRIVATE.
		if (instance == null)
		{
			instance = new LocalDataProvider();
			instance.preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		}
		return instance;
	}
	
	public void saveNotification(boolean notification)
	{
		// commit writes synchronously, so the value is on disk before this returns.
		preferences.edit().putBoolean("notification", notification).commit();
	}
	
	public boolean getNotification()
	{
		// Notifications are on until the user saves otherwise.
		return preferences.getBoolean("notification", true);
	}
	
	public void saveLanguage(String language)
	{
		preferences.edit().putString("language", language).commit();
	}
	
	// "firstTime" until a language is saved.
	public String getLanguage()
	{
		return preferences.getString("language", "firstTime");
	}
	
	public void setFontSize(float fontSize)
	{
		preferences.edit().putFloat("pref_font_size", fontSize).commit();
	}
	
	public float getFontSize()
	{
		return preferences.getFloat("pref_font_size", 14.0F);
	}
	
	public boolean increaseFontSize()
	{
		// Steps of 2 starting from the default 14 give 14, 16, ... 82. Sizes below 82 may still
		// grow, so 82 is the reachable maximum.
		if(getFontSize() < 82.0F)
		{
			setFontSize(getFontSize() + 2.0F );
			return true;
		}
		return false;
	}
	
	public boolean decreaseFontSize()
	{
		// Stops at the default 14; this returns false once the minimum is reached.
		if(getFontSize() > 14.0F)
		{
			setFontSize(getFontSize() - 2.0F );
			return true;
		}
		return false;
	}
	
	public void savePushRegId(String pushRegId)
	{
		preferences.edit().putString("pushRegId", pushRegId).commit();
	}
	
	public String getPushRegId()
	{
		// The default equals the key name, so use hasPushRegId to tell whether an id was saved.
		return preferences.getString("pushRegId", "pushRegId");
	}
	
	public boolean hasPushRegId()
	{
		return preferences.contains("pushRegId");
	}
	
}
