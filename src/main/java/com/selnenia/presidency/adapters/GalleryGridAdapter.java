/*
 * Grid adapter that shows each PhotoGallery entry as a thumbnail image. getView inflates a cell
 * only when no recycled one is given, keeps the LazyImage in a ViewHolder stored as the view's
 * tag, and on every bind loads the item's encoded thumbnail URL with the application-wide image
 * buffer.
 */
package com.selnenia.presidency.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selnenia.presidency.ApplicationContext;
import com.selnenia.presidency.R;
import com.selnenia.presidency.data.server.objects.PhotoGallery;
import com.selnenia.presidency.utilties.UrlUtils;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class GalleryGridAdapter extends ArrayAdapter<PhotoGallery> {
    public GalleryGridAdapter(Context context, ArrayList<PhotoGallery> items) {
        super(context, R.layout.grid_gallery, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGallery dataItem = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_gallery, null);
            holder = new ViewHolder();
            holder.image = (LazyImage) convertView.findViewById(R.id.griditem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplicationContext applicationContext = ((ApplicationContext) getContext().getApplicationContext());
        // Runs for both new and recycled cells, so a reused cell is switched to the current item's
        // thumbnail.
        holder.image.loadBitmap(applicationContext.getBufferProvider().getImageBuffer(), UrlUtils.encodeUrl(dataItem.getThumbnail()));
        return convertView;
    }


    /**
     * Holds the cell's image view so recycled cells skip findViewById.
     */
    static class ViewHolder {
        protected LazyImage image;
    }
}
