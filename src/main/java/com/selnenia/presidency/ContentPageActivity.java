package com.selnenia.presidency;

import android.os.Bundle;
import android.webkit.WebView;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.utilties.HtmUtility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Shows one bundled HTML page, "<page>_<language>.htm", under a fixed title, the way
 * PreviousPresidentsDetailsActivity shows a president's page. Each About us page is a subclass
 * that names its page, title and screen name.
 */
public abstract class ContentPageActivity extends BaseActivity
{
    private final String page;
    private final int titleId;
    private final int screenNameId;

    protected ContentPageActivity(String page, int titleId, int screenNameId)
    {
        this.page = page;
        this.titleId = titleId;
        this.screenNameId = screenNameId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_page);
        WebView html = (WebView) findViewById(R.id.web_view);
        try
        {
            String rawData = HtmUtility.convertStreamToString(getResources().getAssets().open(page + "_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
            // Percent-encoded as on the presidents' pages, with the '+' of spaces turned back.
            html.loadData(URLEncoder.encode(rawData, "utf-8").replaceAll("\\+", " "), "text/html", "utf-8");
        }
        catch (IOException e)
        {
            // A missing asset leaves the web view empty.
            e.printStackTrace();
        }
        getSupportActionBar().setTitle(getString(titleId));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Tracker tracker = ApplicationContext.getTracker(this);
        tracker.setScreenName(getString(screenNameId));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
