/*
 * Pages through a news item's images, given as URL strings, in a ViewPager. Each page is a new
 * MultiTouchImageView built with the shared holder layout and action bar; it shows a bundled
 * placeholder at once and then loads the encoded URL with the application-wide image buffer. The
 * view doubles as the page key, so isViewFromObject compares by identity and destroyItem removes
 * that view.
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
import com.selnenia.presidency.utilties.UrlUtils;
import com.selnenia.presidency.widgets.MultiTouchImageView;

import java.util.ArrayList;

public class NewsPhotoGalleryAdapter extends PagerAdapter {

    private ArrayList<String> data;
    private Context context;
    /**
     * holder and actionbar are only passed on to each MultiTouchImageView the adapter creates.
     */
    private LinearLayout holder;
    private ActionBar actionbar;

    public NewsPhotoGalleryAdapter(ArrayList<String> data, Context context, LinearLayout holder, ActionBar actionbar) {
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
        return view == ((MultiTouchImageView) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MultiTouchImageView imageView = new MultiTouchImageView(context, holder, actionbar);

        // The placeholder is decoded synchronously so the page shows something while the remote
        // image loads.
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_large_thumb_image));
        ApplicationContext applicationContext = ((ApplicationContext) context.getApplicationContext());
        // Each URL is encoded by UrlUtils before loading, with the application-wide buffer.
        imageView.loadBitmap(applicationContext.getBufferProvider().getImageBuffer(), UrlUtils.encodeUrl(data.get(position)));

        ((ViewPager) container).addView(imageView, 0);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((MultiTouchImageView) object);
    }

}
