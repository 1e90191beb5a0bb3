/*
 * Turns each ContactItem into a row_contact_us row showing its icon resource and text, in list
 * order. A recycled row keeps a ViewHolder in its tag, so the icon and text views are looked up
 * only when that row is first inflated.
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
import com.selnenia.presidency.data.local.objects.ContactItem;

import java.util.ArrayList;

/**
 * Contact us rows: an icon and its text, in the order ContactUsActivity built them.
 */
public class ContactAdapter extends ArrayAdapter<ContactItem>
{

	public ContactAdapter(Context context, ArrayList<ContactItem> items)
	{
		super(context, R.layout.row_contact_us, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means a new row; otherwise the view came from this adapter and its
		// tag holds the holder set below.
		if(convertView == null)
		{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_contact_us, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.row_contact_icon);
            holder.text = (TextView) convertView.findViewById(R.id.row_contact_text);

            convertView.setTag(holder);
        }
		else
        {
            holder = (ViewHolder) convertView.getTag();
        }

		// Both views are set on every call, because a recycled row still shows the item it held
		// before.
		holder.icon.setImageResource(getItem(position).getIcon());
		holder.text.setText(getItem(position).getText());
		return convertView;
	}

	static class ViewHolder
	{
		protected ImageView icon;
		protected TextView text;
	}
}
