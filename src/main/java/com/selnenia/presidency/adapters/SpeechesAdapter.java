/*
 * Builds rows for Speech items using the video gallery row layout: an HTML-formatted title, the
 * article date and a thumbnail loaded lazily from its URL. getView inflates a row only when no
 * recycled view is given and keeps the three child views in a ViewHolder stored as the tag. It
 * rebinds all three on each call, so the loaded image follows the current item.
 */
package com.selnenia.presidency.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.presidency.ApplicationContext;
import com.selnenia.presidency.R;
import com.selnenia.presidency.data.server.objects.Speech;
import com.selnenia.presidency.utilties.UrlUtils;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class SpeechesAdapter extends ArrayAdapter<Speech>
{
		
	public SpeechesAdapter(Context context, ArrayList<Speech> items)
	{
		super(context, R.layout.row_video_gallery, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Speech item = getItem(position);
		ViewHolder holder;
		if(convertView == null)
		{
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_video_gallery, null);
            
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.video_gallery_row_title);
            holder.date = (TextView) convertView.findViewById(R.id.video_gallery_row_date);
            holder.image = (LazyImage) convertView.findViewById(R.id.video_gallery_row_image);
            
            convertView.setTag(holder);
        }
		else
        {
            holder = (ViewHolder) convertView.getTag();                    
        }
		// Html.fromHtml turns markup and entities in the title into styled text instead of showing
		// raw tags.
		holder.title.setText(Html.fromHtml(item.getTitle()));
		holder.date.setText(item.getArticleDate());
		// The application context must be an ApplicationContext, or this cast throws
		// ClassCastException; the thumbnail URL passes through UrlUtils.encodeUrl before LazyImage
		// loads it into the shared image buffer.
		holder.image.loadBitmap(((ApplicationContext) getContext().getApplicationContext()).getBufferProvider().getImageBuffer(),UrlUtils.encodeUrl( item.getThumbnail()));
		return convertView;
	}

	static class ViewHolder
	{	
		protected TextView title;
		protected TextView date;
		protected LazyImage image;
	}


}
