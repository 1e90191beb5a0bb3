package com.lib.apps2you.push_notification.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.apps2you.push_notification.exception.PushException;

import java.util.ArrayList;

/**
 * The device's registration on the push server, and Gson-backed storage of objects and lists in
 * the library's preferences.
 */
public class RegistrationSharedPreference {

    private static final String PREFERENCES = "push_notification";
    private static final String KEY_REGISTRATION = "Registration";
    private static final Gson GSON = new Gson();

    private String registrationGuid;

    /**
     * The stored registration, or an empty one before the push server has handed back an id.
     *
     * @throws PushException without a context
     */
    public static RegistrationSharedPreference getStored(Context context) throws PushException {
        if (context == null) {
            throw new PushException("No context to read the registration from");
        }
        RegistrationSharedPreference stored = getPrefObject(KEY_REGISTRATION, context,
                        RegistrationSharedPreference.class);
        return stored != null ? stored : new RegistrationSharedPreference();
    }

    /**
     * The id that the push server gave this device, or null before registration.
     */
    public String getRegistrationGuid() {
        return registrationGuid;
    }

    public void setRegistrationGuid(String registrationGuid) {
        this.registrationGuid = registrationGuid;
    }

    public void save(Context context) {
        savePrefObject(this, KEY_REGISTRATION, context);
    }

    public static <T> T getPrefObject(String key, Context context, Class<T> type) {
        String json = getPreferences(context).getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static void savePrefObject(Object object, String key, Context context) {
        getPreferences(context).edit().putString(key, GSON.toJson(object)).apply();
    }

    public static <T> void putArrayOfObject(Context context, ArrayList<T> list, String key) {
        savePrefObject(list, key, context);
    }

    public static <T> ArrayList<T> getArrayList(Context context, String key, Class<T> type) {
        String json = getPreferences(context).getString(key, null);
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
