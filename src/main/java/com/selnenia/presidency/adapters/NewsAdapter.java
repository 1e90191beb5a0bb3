/*
 * Fills a news list: each row shows a News item's title and date, both parsed as HTML, and a
 * lazily loaded thumbnail, with backgrounds alternating by position. Rows are recycled through a
 * ViewHolder in the view's tag, so each bind resets text, image and background for the current
 * item.
 */
package com.selnenia.presidency.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenia.presidency.ApplicationContext;
import com.selnenia.presidency.R;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.utilties.UrlUtils;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class NewsAdapter extends ArrayAdapter<News> {
    public NewsAdapter(Context context, ArrayList<News> items) {
        super(context, R.layout.row_news, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News dataItem = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_news, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.news_row_title);
            holder.date = (TextView) convertView.findViewById(R.id.news_row_date);
            holder.image = (LazyImage) convertView.findViewById(R.id.news_row_image);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.news_row_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Html.fromHtml renders tags and entities in the title and date, so markup and entity
        // codes display as formatted text, not raw source.
        holder.title.setText(Html.fromHtml(dataItem.getTitle()));
        holder.date.setText(Html.fromHtml(dataItem.getArticleDate()));

        // Only the first image serves as the thumbnail. With no image, the loader still receives a
        // call, with an empty URL.
        if (dataItem.getImages() != null && !dataItem.getImages().isEmpty()) {
            // The first image URL is encoded by UrlUtils before the LazyImage loads it with the
            // application-wide buffer.
            ApplicationContext applicationContext = ((ApplicationContext) getContext().getApplicationContext());
            holder.image.loadBitmap(applicationContext.getBufferProvider().getImageBuffer(), UrlUtils.encodeUrl(dataItem.getImages().get(0)));
        } else {
            ApplicationContext applicationContext = ((ApplicationContext) getContext().getApplicationContext());
            // Loading an empty URL also runs for recycled rows, so a reused row is sent a new load
            // and not left on the previous item's URL.
            holder.image.loadBitmap(applicationContext.getBufferProvider().getImageBuffer(), "");
        }

        // Even positions are white and odd ones white_alternate, so row 0 is plain and row 1
        // shaded.
        if ((position % 2) == 0)
            holder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        else
            holder.layout.setBackgroundColor(getContext().getResources().getColor(R.color.white_alternate));

        return convertView;
    }


    /**
     * Caches the row's four child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        protected TextView title;
        protected TextView date;
        protected LazyImage image;
        protected LinearLayout layout;
    }
}
