/*
 * Turns each DrawerItem into a row_drawer row with its icon resource and title, in list order. The
 * first inflation of a row caches its two views in a ViewHolder kept in the view's tag, and later
 * calls for that recycled view read them back from there.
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
import com.selnenia.presidency.data.local.objects.DrawerItem;

import java.util.ArrayList;

/**
 * Side drawer rows: an icon and a title, in the order MainMenuActivity added them.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem>
{

	public DrawerAdapter(Context context, ArrayList<DrawerItem> items)
	{
		super(context, R.layout.row_drawer, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only a freshly inflated row needs the lookups; a row handed back by the list already
		// carries its holder as its tag.
		if(convertView == null)
		{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_drawer, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.row_drawer_icon);
            holder.title = (TextView) convertView.findViewById(R.id.row_drawer_title);

            convertView.setTag(holder);
        }
		else
        {
            holder = (ViewHolder) convertView.getTag();
        }

		// Icon and title are always reassigned, since a reused row would otherwise keep showing
		// the previous item's icon and title.
		holder.icon.setImageResource(getItem(position).getIcon());
		holder.title.setText(getItem(position).getTitle());
		return convertView;
	}

	static class ViewHolder
	{
		protected ImageView icon;
		protected TextView title;
	}
}
