/*
 * Shows one former president from the "president" PresidentItem extra: the large image at the top
 * and a page that a WebView loads from the item's HTML asset. Tapping the image opens
 * LocalPhotoGalleryActivity with a one-element list holding that image's drawable id.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selnenia.presidency.data.local.objects.PresidentItem;
import com.selnenia.presidency.utilties.HtmUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PreviousPresidentsDetailsActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_president_details);
        WebView html = (WebView) findViewById(R.id.web_view);
        ImageView mImage = (ImageView) findViewById(R.id.previous_president_details_image);
        mImage.setImageResource(getPresidentItem().GetImageIcondId());
        mImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

                // The gallery takes a list of drawable ids; here the list always has exactly one
                // entry.
                ArrayList<Integer> images = new ArrayList<>();
                images.add(getPresidentItem().GetImageIcondId());
                Intent intent = new Intent(PreviousPresidentsDetailsActivity.this, LocalPhotoGalleryActivity.class);
                intent.putExtra("images", images);
                startActivity(intent);

            }
        });
        try
        {
            String rawData = HtmUtility.convertStreamToString(getResources().getAssets().open(getPresidentItem().getAssetFileName()));
            // percent-encode the page so loadData keeps its characters intact
            String postData = URLEncoder.encode(rawData, "utf-8").replaceAll("\\+", " ");

            html.loadData(postData, "text/html", "utf-8");

        }
        catch (IOException e)
        {
            // If the asset cannot be opened or read, the WebView stays empty and the rest of
            // onCreate still runs.
            e.printStackTrace();
        }
        getSupportActionBar().setTitle(getString(R.string.about_us_previous_presidents));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isLauncherActivity()
    {
        return false;
    }

    /**
     * Unpacks the item from the Intent extras on each call; onCreate and the image click listener
     * both go through it.
     */
    private PresidentItem getPresidentItem()
    {
        Bundle data = getIntent().getExtras();
        return data.getParcelable("president");
    }
}
