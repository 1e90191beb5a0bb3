/*
 * Shows, in a WebView that fills the activity, the url that the starting intent carries;
 * loadDisclaimer builds that intent for a page bundled in the app's assets.
 */
package com.obtalia.reloaded.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Activity that shows a web page.
 */
public class WebActivity extends Activity {

    //Static fields
    private final static String EXTRA_URL = "url";
    private final static String DISCLAIMER_URL = "file:///android_asset/disclaimer.html";

    /**
     * Opens the disclaimer page.
     */
    public static void loadDisclaimer(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, DISCLAIMER_URL);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
