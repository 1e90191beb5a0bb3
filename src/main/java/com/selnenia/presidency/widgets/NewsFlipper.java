/*
 * A view pager that shows news items as pages, each with an HTML title and an image, and advances
 * itself every few seconds. startGallery builds the adapter from a list, shows the indicator for
 * two or more items, starts the repeating scroll on the handler and then notifies the listener.
 * The fragment manager must be set before startGallery, because the adapter is built from it
 * there. The scroll runnable reposts itself after each step, and a touch pauses it until the
 * finger lifts or the gesture is cancelled. Each page is a fragment that reads its news item from
 * its arguments and, when the item has an image, opens a details screen on tap.
 */
package com.selnenia.presidency.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selnenia.presidency.ApplicationContext;
import com.selnenia.presidency.NewsDetailsActivity;
import com.selnenia.presidency.R;
import com.selnenia.presidency.composites.CustomViewPager;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.utilties.UrlUtils;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class NewsFlipper extends CustomViewPager {
    class AdAdapter extends FragmentPagerAdapter {
        private ArrayList<News> news;

        public AdAdapter(FragmentManager fm, ArrayList<News> news) {
            super(fm);
            this.news = news;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built from the item only when the pager has no cached page for
            // this position's id.
            return AdFragment.newInstance(news.get(position));
        }

        @Override
        public int getCount() {
            return news.size();
        }

        /**
         * Pages are cached by this id, so a page is reused only for the same news item.
         */
        @Override
        public long getItemId(int position) {
            // Two items with equal identities would therefore be given the same cached page.
            return news.get(position).getIdentity();
        }
    }

    public static class AdFragment extends Fragment {
        /**
         * The item travels in the arguments bundle, which is kept when the system recreates the
         * fragment, so News must be Parcelable.
         */
        public static AdFragment newInstance(News news) {
            AdFragment fragment = new AdFragment();
            Bundle args = new Bundle();
            args.putParcelable("news", news);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater parentInflater, ViewGroup container, Bundle savedInstanceState) {
            LayoutInflater inflater;
            /* inflates the page layout and fills it with the news title and image */
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent, the layout's own root layout attributes are not applied, and the
            // pager sets the page's size.
            View convertView = inflater.inflate(R.layout.view_pager_news, null, false);

            // The key must match the one used in newInstance.
            final News news = getArguments().getParcelable("news");
            LazyImage imageView = (LazyImage) convertView.findViewById(R.id.main_menu_image);
            TextView textView = (TextView) convertView.findViewById(R.id.main_menu_news_text);
            // The title is parsed as HTML, so tags and entities are rendered rather than shown
            // literally.
            textView.setText(Html.fromHtml(news.getTitle()));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Without an image, no click listener is set, so such a page cannot open the details
            // screen.
            if (news.getImages() != null && !news.getImages().isEmpty()) {
                // Only the first image is loaded, and the cast requires the app's Application to
                // be an ApplicationContext.
                imageView.loadBitmap(((ApplicationContext) getActivity().getApplicationContext()).getBufferProvider().getImageBuffer(), UrlUtils.encodeUrl(news.getImages().get(0)));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception while starting the details screen is discarded, so the tap
                        // then does nothing.
                        try {
                            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                            intent.putExtra("news", news);
                            intent.putExtra("title", getString(R.string.news_important));
                            startActivity(intent);
                        }
                        catch (Exception e) {}
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * In milliseconds, as postDelayed expects, so six seconds between pages.
     */
    public static final int SCROLL_DELAY = 6000;
    private AdAdapter mAdapter;
    private OnResultListener mListener;
    private Handler mHandler;
    private FragmentManager mFragmentManager;
    private CirclePageIndicator mIndicator;
    /**
     * With three pages and page 2 showing, (2 + 1) % 3 gives 0, so the pager wraps to the first
     * page. Each run reposts itself, so the loop ends only through removeCallbacks or a missing
     * adapter.
     */
    private Runnable mScrollPage = new Runnable() {
        public void run() {
            // Returning here skips the repost, which stops the automatic scrolling.
            if (getAdapter() == null) {
                return;
            }

            final int currIndex = getCurrentItem();
            final int count = getAdapter().getCount();
            if (count != 0) {
                final int newIndex = (currIndex + 1) % count;
                setCurrentItem(newIndex, true);
            }
            else {
                setCurrentItem(0, true);
            }
            // ReschedulePage.
            mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
        }
    };

    public NewsFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handler uses the looper of the constructing thread, so the scroll runs on that
        // thread.
        mHandler = new Handler();
    }

    public void startGallery(ArrayList<News> news) {
        mAdapter = new AdAdapter(mFragmentManager, news);
        setAdapter(mAdapter);

        // The indicator is never hidden here, so a visible indicator stays visible for a shorter
        // list.
        if (mIndicator != null && (news.size() >= 2)) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(this);
        }

        // Removing first keeps a repeated call from starting a second scroll chain.
        mHandler.removeCallbacks(mScrollPage);
        mHandler.postDelayed(mScrollPage, SCROLL_DELAY);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(mScrollPage);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mScrollPage);
                        mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
                        break;
                }

                // Returning false leaves the swipe to the pager itself.
                return false;
            }
        });

        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    /**
     * Overrides View.getHandler, returning the scroll handler instead of the view's attached one.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * A runnable already posted on the old handler keeps running and is not cancelled through the
     * new one.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public Runnable getScrollPage() {
        return mScrollPage;
    }

    public CirclePageIndicator getIndicator() {
        return mIndicator;
    }

    public void setIndicator(CirclePageIndicator mIndicator) {
        this.mIndicator = mIndicator;
    }

    public void setFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }

    public OnResultListener getListener() {
        return mListener;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.mListener = listener;
    }

    public interface OnResultListener {
        public void onSuccess();
    }
}
