/*
 * Shows one news article taken from the launching Intent: an image gallery, the title, the date,
 * the HTML description and an optional video link, all read from the "news" Parcelable extra. The
 * action bar title comes from the "title" extra. Text size comes from LocalDataProvider's stored
 * font size. The options menu raises or lowers that size and applies it again to the three text
 * views, or shares the article as plain text. The menu handler uses the text views that onCreate
 * looks up, so onCreate must run before any menu action.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.widgets.ImageFlipper;
import com.viewpagerindicator.CirclePageIndicator;

public class NewsDetailsActivity extends BaseActivity
{
    /**
     * These three views are fields, unlike the other views, because onOptionsItemSelected resizes
     * them after onCreate has finished.
     */
    private TextView title;
    private TextView date;
    private TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        ImageFlipper imageFlipper = (ImageFlipper) findViewById(R.id.news_details_image_flipper);
        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.news_details_indicator);
        imageFlipper.setIndicator(mIndicator);
        imageFlipper.setFragmentManager(getSupportFragmentManager());
        // The gallery is started only when the article has an image list; with null images
        // startGallery is never called.
        if (getNews().getImages() != null)
            imageFlipper.startGallery(getNews().getImages(), getNews().getTitle());

        title = (TextView) findViewById(R.id.news_details_title);
        date = (TextView) findViewById(R.id.news_details_date);
        description = (TextView) findViewById(R.id.news_details_description);
        ImageView play_video = (ImageView) findViewById(R.id.news_play_video);

        title.setText(Html.fromHtml(getNews().getTitle()));
        title.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
        date.setText(Html.fromHtml(getNews().getArticleDate()));
        date.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
        // Html.fromHtml collapses plain newlines, so each one is first turned into a <br> tag; for
        // example "a\nb" becomes "a<br>b" and shows on two lines.
        String newdesc = getNews().getDescription().replace("\n", "<br>");
        description.setText(Html.fromHtml(newdesc));
        description.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
        // The play button gets a listener only when the video string is non-empty. With null or
        // empty it is set to GONE, so it takes no layout space.
        if (!TextUtils.isEmpty(getNews().getVideo()))
        {
            play_video.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The video string is parsed as a Uri when the button is clicked, and any app
                    // that handles ACTION_VIEW for it opens the video.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getNews().getVideo()));
                    startActivity(i);
                }
            });
        }
        else
            play_video.setVisibility(View.GONE);
        // The action bar uses the separate "title" extra, not the article's own title.
        getSupportActionBar().setTitle(getNewsTitle());
    }

    @Override
    public boolean isLauncherActivity()
    {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_news_details_increase_textsize:
                // The three views are resized only when increaseFontSize returns true, and each
                // one reads the stored size back from LocalDataProvider.
                if (LocalDataProvider.getInstance(this).increaseFontSize())
                {
                    title.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                    date.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                    description.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                }
                break;

            case R.id.menu_news_details_decrease_textsize:
                if (LocalDataProvider.getInstance(this).decreaseFontSize())
                {
                    title.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                    date.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                    description.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                }
                break;

            case R.id.menu_news_details_share:
                shareApp(getNews());
                break;
        }
        // Each case breaks out to this call, so the superclass still receives every item, home
        // included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unpacks the "news" Parcelable from the launching Intent on each call and caches nothing, so
     * onCreate, the video listener and the share action each unpack it again.
     */
    private News getNews()
    {
        Bundle data = getIntent().getExtras();
        return data.getParcelable("news");
    }

    private String getNewsTitle()
    {
        Bundle data = getIntent().getExtras();
        return data.getString("title");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_news_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The subject is the share_message string. The body is the title with its markup stripped by
     * Html.fromHtml, then a newline, then the article URL.
     */
    public void shareApp(News item)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_message));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(item.getTitle()) + "\n" +
                item.getURL());
        startActivity(sharingIntent);
    }

}
