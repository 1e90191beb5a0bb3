/*
 * Pages through full-size PhotoGallery images in a ViewPager. Each page is a new
 * MultiTouchImageView that gets the shared holder layout and action bar, shows a bundled
 * placeholder straight away, then loads the item's encoded image URL with the application-wide
 * buffer. The page view itself is returned as the page's key, which is why isViewFromObject
 * compares by identity and destroyItem removes that same object.
 */
package com.selnenia.presidency.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.presidency.ApplicationContext;
import com.selnenia.presidency.R;
import com.selnenia.presidency.data.server.objects.PhotoGallery;
import com.selnenia.presidency.utilties.UrlUtils;
import com.selnenia.presidency.widgets.MultiTouchImageView;

import java.util.ArrayList;

public class GalleryViewerPagerAdapter extends PagerAdapter {

    private ArrayList<PhotoGallery> data;
    private Context context;
    private LinearLayout holder;
    private ActionBar actionbar;

    /**
     * holder and actionbar are only passed on to each MultiTouchImageView the adapter creates.
     */
    public GalleryViewerPagerAdapter(ArrayList<PhotoGallery> data, Context context, LinearLayout holder, ActionBar actionbar) {
        this.data = data;
        this.context = context;
        this.holder = holder;
        this.actionbar = actionbar;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so a page matches only its own view.
        return view == ((MultiTouchImageView) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MultiTouchImageView imageView = new MultiTouchImageView(context, holder, actionbar);
        // The placeholder is decoded synchronously so the page is not blank while the remote image
        // loads.
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_large_thumb_image));
        ApplicationContext applicationContext = ((ApplicationContext) context.getApplicationContext());
        // Position indexes the list directly; it stays in range only while the list does not
        // shrink below getCount without the adapter being told.
        imageView.loadBitmap(applicationContext.getBufferProvider().getImageBuffer(), UrlUtils.encodeUrl(data.get(position).getImage()));
        ((ViewPager) container).addView(imageView, 0);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((MultiTouchImageView) object);
    }

}
