/*
 * Pages through images bundled as drawable resources in a ViewPager. Each Integer in the list is a
 * resource id; each page is a new MultiTouchImageView, given the shared holder layout and action
 * bar, that gets its bitmap decoded synchronously. The page view is the page key, so
 * isViewFromObject compares by identity and destroyItem removes it.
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

import com.selnenia.presidency.widgets.MultiTouchImageView;

import java.util.ArrayList;

public class LocalPhotoGalleryAdapter extends PagerAdapter {

    private ArrayList<Integer> data;
    private Context context;
    private LinearLayout holder;
    private ActionBar actionbar;

    public LocalPhotoGalleryAdapter(ArrayList<Integer> data, Context context, LinearLayout holder, ActionBar actionbar) {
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
        // The key returned from instantiateItem is the view itself, so identity is the match.
        return view == ((MultiTouchImageView) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MultiTouchImageView imageView = new MultiTouchImageView(context, holder, actionbar);
        // Decodes the resource on the calling thread each time a page is created; every element
        // must be a valid drawable resource id.
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), data.get(position)));
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((MultiTouchImageView) object);
    }

}
