/*
 * Builds rows for a list of language names and marks the row of the language saved in
 * LocalDataProvider with a check icon. getView reuses inflated rows through a ViewHolder kept in
 * the view tag. It reads the saved language again on every call, then sets or clears the icon
 * background, so a recycled row does not carry a stale check.
 */
package com.selnenia.presidency.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.presidency.R;
import com.selnenia.presidency.data.local.LocalDataProvider;

import java.util.ArrayList;

public class SettingsLanguagesAdapter extends ArrayAdapter<String>
{
		
	public SettingsLanguagesAdapter(Context context, ArrayList<String> items)
	{
		super(context, R.layout.row_settings_dialog , items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView == null)
		{
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_settings_dialog , null);
            
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.row_settings_title);
            holder.image = (ImageView) convertView.findViewById(R.id.row_settings_image);
            
            convertView.setTag(holder);
        }
		else
        {
            holder = (ViewHolder) convertView.getTag();                    
        }
		
		holder.title.setText(getItem(position));
		// Positions are tied to fixed language codes: 0 is "ar", 1 is "fr" and 2 is "en". The item
		// list must keep this order. Only the row of the saved language is checked.
		switch (position)
		{
		case 0:
			// If the saved value is "fr", only position 1 gets the icon; until a language is
			// saved, getLanguage returns "firstTime", so no row is checked.
			if(LocalDataProvider.getInstance(getContext()).getLanguage().equals("ar"))
				holder.image.setBackgroundResource(R.drawable.settings_language_checked_icon);
			else
				holder.image.setBackgroundResource(0);
			break;
		case 1:
			if(LocalDataProvider.getInstance(getContext()).getLanguage().equals("fr"))
				holder.image.setBackgroundResource(R.drawable.settings_language_checked_icon);
			else
				holder.image.setBackgroundResource(0);
			break;
		case 2:
			if(LocalDataProvider.getInstance(getContext()).getLanguage().equals("en"))
				holder.image.setBackgroundResource(R.drawable.settings_language_checked_icon);
			else
				holder.image.setBackgroundResource(0);
			// Positions above 2 match no case, so their image keeps whatever background the
			// recycled view already had.
			break;
		}
		
		return convertView;
	}

	static class ViewHolder
	{
		protected TextView title;
		protected ImageView image;
	}

}
