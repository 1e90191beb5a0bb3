/*
 * Builds rows for VideoGallery items: an HTML-formatted title, the article date and a lazily
 * loaded thumbnail. Inflated rows are reused through a ViewHolder kept in the view tag, and each
 * call rebinds all three views from the item at that position. Thumbnails load through the image
 * buffer that the application's buffer provider supplies, with each URL encoded by UrlUtils first.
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
import com.selnenia.presidency.data.server.objects.VideoGallery;
import com.selnenia.presidency.utilties.UrlUtils;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class VideoGalleryAdapter extends ArrayAdapter<VideoGallery>
{
		
	public VideoGalleryAdapter(Context context, ArrayList<VideoGallery> items)
	{
		super(context, R.layout.row_video_gallery, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The item is fetched once, before any view setup, and then serves all three bindings.
		VideoGallery item = getItem(position);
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
		// Without fromHtml, any markup or entities in the title would appear as literal text.
		holder.title.setText(Html.fromHtml(item.getTitle()));
		holder.date.setText(item.getArticleDate());
		// This cast throws ClassCastException unless the application context is an
		// ApplicationContext.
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
