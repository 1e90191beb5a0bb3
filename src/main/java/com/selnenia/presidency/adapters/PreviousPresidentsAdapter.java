/*
 * Builds list rows for PresidentItem entries, each showing a name, a date and a drawable icon,
 * with row backgrounds alternating between two colors. getView inflates the row layout only when
 * no recycled view is supplied, caches its four child views in a ViewHolder stored as the view
 * tag, and rebinds every field on each call so a reused row never keeps another row's data.
 */
package com.selnenia.presidency.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenia.presidency.R;
import com.selnenia.presidency.data.local.objects.PresidentItem;

import java.util.ArrayList;

public class PreviousPresidentsAdapter extends ArrayAdapter<PresidentItem>
{
		
	public PreviousPresidentsAdapter(Context context, ArrayList<PresidentItem> items)
	{
		super(context, R.layout.row_previous_presidents, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView == null)
		{
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_previous_presidents, null);
            
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.previous_presidents_title);
            holder.date = (TextView) convertView.findViewById(R.id.previous_presidents_date);
            holder.image = (ImageView) convertView.findViewById(R.id.previous_presidents_image);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.previous_presidents_row_layout);
            
            convertView.setTag(holder);
        }
		else
        {
            // The tag is set only when a view is inflated above, so any recycled view is expected
            // to have come from this adapter and carry a ViewHolder.
            holder = (ViewHolder) convertView.getTag();                    
        }
		
		holder.title.setText(getItem(position).getName());
		holder.date.setText(getItem(position).getDate());
		// The item's icon id must name an existing drawable resource, or getDrawable throws
		// Resources.NotFoundException.
		holder.image.setImageDrawable( getContext().getResources().getDrawable(getItem(position).GetImageIcondId()));
		
		// Both branches set a color because a recycled row keeps its old background; for example,
		// position 0 gets white and position 3 gets white_alternate.
		if(position % 2 == 0)
		{
			holder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
		else
		{
			holder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white_alternate));
		}
		return convertView;
	}

	static class ViewHolder
	{
		protected LinearLayout layout;
		protected TextView title;
		protected TextView date;
		protected ImageView image;
	}
}
