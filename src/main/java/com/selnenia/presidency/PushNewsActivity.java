/*
 * Loads one news item by the id in the launching intent's "NewsId" extra and shows its images,
 * title, date, description and an optional video link. onCreate only binds views; the request
 * starts from onCreateOptionsMenu, and its result callback fills the views and the share item.
 * fetchNewsTask creates the LoadingView overlay once and reuses it, and the overlay's idle button
 * runs the fetch again. The text size of the three text views always comes from the
 * LocalDataProvider singleton, both when content arrives and when the menu changes it.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.GetNewsByIdTask;
import com.selnenia.presidency.widgets.ImageFlipper;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Shows the details of a PushNews item
 *
 * @see com.selnenia.presidency.data.server.objects.News
 */
public class PushNewsActivity extends BaseActivity {

    /**
     * Pages through the item's images; it gets its page indicator and fragment manager in
     * onCreate, before any fetch can call startGallery.
     */
    private ImageFlipper flipper;
    private TextView title, date, description;
    /**
     * Kept from onCreateOptionsMenu; it gets a click listener only after a successful fetch.
     */
    private MenuItem sharemenuitem;
    /**
     * Created lazily by the first fetchNewsTask call; the null check there keeps a retry from
     * attaching a second overlay.
     */
    private LoadingView mLoadingView;
    /**
     * Made visible only when the loaded item has a non-empty video address, and set to GONE
     * otherwise.
     */
    private ImageView playvideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.push_news);

        flipper = (ImageFlipper) findViewById(R.id.news_details_image_flipper);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.news_details_indicator);
        flipper.setIndicator(indicator);
        flipper.setFragmentManager(getSupportFragmentManager());

        title = (TextView) findViewById(R.id.news_details_title);
        date = (TextView) findViewById(R.id.news_details_date);
        description = (TextView) findViewById(R.id.news_details_description);
        playvideo = (ImageView) findViewById(R.id.news_play_video);

        getSupportActionBar().setTitle(getString(R.string.title_news));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the two text-size items change the stored size and apply it
        // to all three text views.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_news_details_increase_textsize:
                // The views are resized only when increaseFontSize returns true, so a refused
                // change leaves them as they are.
                if (LocalDataProvider.getInstance(this).increaseFontSize()) {
                    title.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                    date.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                    description.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                }
                break;
            case R.id.menu_news_details_decrease_textsize:
                // Same as the increase branch: the views change only when decreaseFontSize reports
                // a change.
                if (LocalDataProvider.getInstance(this).decreaseFontSize()) {
                    title.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                    date.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                    description.setTextSize(LocalDataProvider.getInstance(this).getFontSize());
                }
                break;
        }
        // The superclass is called for every item, matched above or not, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_details, menu);
        // The share item is kept so its click handler can be bound once a News has loaded. The
        // fetch starts only now, because the result callback writes into the views and this item.
        sharemenuitem = menu.findItem(R.id.menu_news_details_share);
        // Each call to onCreateOptionsMenu starts a new request.
        fetchNewsTask();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a GetNewsByIdTask and sends its result to the views. Besides onCreateOptionsMenu, it
     * is called again from the overlay's idle button, which reuses the same overlay.
     */
    public void fetchNewsTask() {
        if (mLoadingView == null) {
            mLoadingView = LoadingView.attachToActivity(this);
            mLoadingView.switchStyle(R.style.Presidency_LoadingViewOverlay);
            mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
                @Override
                public void OnIdleButtonClick(LoadingView loadingView) {
                    super.OnIdleButtonClick(loadingView);
                    // A retry runs the whole fetch again with the same NewsId extra.
                    fetchNewsTask();
                }
            });
        }

        GetNewsByIdTask task = new GetNewsByIdTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<News>>() {
            @Override
            public void onPostExecute(final ServerResponse<News> result) {
                // 1: success, 2: network issue, 3: data error
                switch (result.getResponse()) {
                    // A data error shows a toast and hides the overlay, with no retry offered
                    // here.
                    case ServerResponse.Status.DATA_ERROR:
                        Toast.makeText(PushNewsActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                    case ServerResponse.Status.NETWORK_ERROR:
                        // On a network failure the overlay is not hidden but leaves its loading
                        // state, so the idle-state listener set above is the way to retry.
                        mLoadingView.setLoading(false);
                        break;
                    case ServerResponse.Status.SUCCESS:
                        // The gallery starts only for a non-null, non-empty image list; otherwise
                        // the flipper is left as it is.
                        if (result.getData().getImages() != null && result.getData().getImages().size() != 0)
                            flipper.startGallery(result.getData().getImages(), result.getData().getTitle());
                        title.setText(result.getData().getTitle());
                        title.setTextSize(LocalDataProvider.getInstance(PushNewsActivity.this).getFontSize());
                        date.setText(result.getData().getArticleDate());
                        date.setTextSize(LocalDataProvider.getInstance(PushNewsActivity.this).getFontSize());
                        description.setText(result.getData().getDescription());
                        description.setTextSize(LocalDataProvider.getInstance(PushNewsActivity.this).getFontSize());
                        // The listener captures this result, so sharing always uses the item just
                        // loaded; returning false leaves the click for further handling.
                        sharemenuitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                shareApp(result.getData());
                                return false;
                            }
                        });

                        // TextUtils.isEmpty treats null and an empty string alike, so either one
                        // hides the play button.
                        if (!TextUtils.isEmpty(result.getData().getVideo())) {
                            playvideo.setVisibility(View.VISIBLE);
                            playvideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The video address is opened with ACTION_VIEW, so any app
                                    // that handles that URI can take it.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getData().getVideo()));
                                    startActivity(intent);
                                }
                            });
                        }else playvideo.setVisibility(View.GONE);

                        mLoadingView.hide();
                        break;
                    default:
                        mLoadingView.hide();
                        break;
                }
            }
        });
        // The id from the extras is passed to the task as it is; the outcome arrives in
        // onPostExecute above.
        task.executeAsync(getIntent().getExtras().getString("NewsId"));
    }

    /**
     * Shares plain text in which Html.fromHtml drops the title's markup and the item URL follows
     * on a new line. For example, a title "<b>A</b>" gives "A", a newline, then the URL.
     */
    public void shareApp(News news) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_message));
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(news.getTitle()) + "\n" + news.getURL());
        startActivity(i);
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
