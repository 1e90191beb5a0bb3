/*
 * Supplies the three NewsFragment tabs, each built with a request string and a title from string
 * resources, and sends an analytics screen view named for the tab it creates. The order depends on
 * the stored language: for "ar", position 0 is the archive and 2 the important news; otherwise the
 * two swap. Position 1 is always the latest news. FragmentPagerAdapter calls getItem only when it
 * has no fragment for a position yet, so each hit marks a fragment's creation, not each tab
 * switch.
 */
package com.selnenia.presidency.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selnenia.presidency.ApplicationContext;
import com.selnenia.presidency.R;
import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.fragments.NewsFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class NewsPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public NewsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The tracker is fetched on each call; each tab case below sets the screen name before
        // sending, so every hit is labelled for the tab being built.
        Tracker mTracker = ApplicationContext.getTracker(context);
        switch (position) {
            case 0:
                // The language is read from LocalDataProvider on every call, so it decides the tab
                // order whenever a fragment is created.
                if (LocalDataProvider.getInstance(context).getLanguage().equals("ar")) {
                    mTracker.setScreenName(context.getString(R.string.screen_archive));
                    mTracker.send(new HitBuilders.AppViewBuilder().build());
                    return NewsFragment.newInstance(context.getString(R.string.get_news_archived), context.getString(R.string.news_archive));
                } else {
                    mTracker.setScreenName(context.getString(R.string.screen_important_news));
                    mTracker.send(new HitBuilders.AppViewBuilder().build());
                    return NewsFragment.newInstance(context.getString(R.string.get_news_important), context.getString(R.string.news_important));
                }
            case 1:
                mTracker.setScreenName(context.getString(R.string.screen_latest_news));
                mTracker.send(new HitBuilders.AppViewBuilder().build());
                return NewsFragment.newInstance(context.getString(R.string.get_news_daily),
                        context.getString(R.string.news_latest));
            case 2:
                if (LocalDataProvider.getInstance(context).getLanguage().equals("ar")) {
                    mTracker.setScreenName(context.getString(R.string.screen_important_news));
                    mTracker.send(new HitBuilders.AppViewBuilder().build());
                    return NewsFragment.newInstance(context.getString(R.string.get_news_important), context.getString(R.string.news_important));
                } else {
                    mTracker.setScreenName(context.getString(R.string.screen_archive));
                    mTracker.send(new HitBuilders.AppViewBuilder().build());
                    return NewsFragment.newInstance(context.getString(R.string.get_news_archived), context.getString(R.string.news_archive));
                }
            default:
                // Fallback for any position outside 0 to 2, building a fragment with empty request
                // and title strings.
                return NewsFragment.newInstance("", "");
        }
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the cases handled in getItem.
        return 3;
    }
}
