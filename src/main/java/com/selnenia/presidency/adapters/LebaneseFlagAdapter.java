/*
 * Fills a non-clickable list of FlagItem rows, each with a description, a date text and an icon
 * taken from a drawable resource id. Rows are recycled through a ViewHolder in the view's tag, and
 * the background alternates by position.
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
import com.selnenia.presidency.data.local.objects.FlagItem;

import java.util.ArrayList;

public class LebaneseFlagAdapter extends ArrayAdapter<FlagItem> {
    public LebaneseFlagAdapter(Context context, ArrayList<FlagItem> items) {
        super(context, R.layout.row_lebanese_flag, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lebanese_flag, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.flag_desc);
            holder.date = (TextView) convertView.findViewById(R.id.flag_date);
            holder.image = (ImageView) convertView.findViewById(R.id.flag_image);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.row_flag_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.desc.setText(getItem(position).getDescription());
        holder.date.setText(getItem(position).getDate());
        // getFlagIconId must return a drawable resource id; it is resolved through the context's
        // resources on every bind.
        holder.image.setImageDrawable(getContext().getResources().getDrawable((getItem(position)).getFlagIconId()));

        // Even positions get white_alternate and odd ones white, so row 0 is shaded and row 1
        // plain; the color is set on every bind because recycled rows carry the last one.
        if (position % 2 == 0)
            holder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white_alternate));
        else
            holder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));

        return convertView;
    }


    /**
     * Caches the row's four child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        protected TextView desc;
        protected TextView date;
        protected ImageView image;
        protected LinearLayout layout;
    }

    /**
     * Returns false for every position, so no row can be clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
