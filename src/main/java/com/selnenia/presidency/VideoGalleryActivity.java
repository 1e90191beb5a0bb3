/*
 * Shows a list of videos fetched in the background, with a loading overlay on top until the fetch
 * ends. getVideoGallery attaches the overlay once, then starts a GetVideoGalleryTask whose
 * callback acts on the response status. On success the list is filled and tapping a row opens that
 * video's URL. On a network error the overlay stays with loading switched off, and its idle button
 * calls getVideoGallery again. onDestroy cancels the task, and onStart sends an analytics screen
 * hit.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.presidency.adapters.VideoGalleryAdapter;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.data.server.objects.VideoGallery;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.GetVideoGalleryTask;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class VideoGalleryActivity extends BaseActivity implements LoadingView.LoadingViewListener {

    private ListView list;
    private LoadingView mLoadingView;

    /**
     * The fetch most recently started; each call to getVideoGallery replaces it, and onDestroy
     * cancels the one it holds.
     */
    private GetVideoGalleryTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        list = (ListView) findViewById(R.id.video_gallery_list);
        // Runs after list is assigned, because the success callback writes its adapter and click
        // listener into list.
        getVideoGallery();
        getSupportActionBar().setTitle(getString(R.string.title_video_gallery));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getVideoGallery() {
        // The overlay is created only on the first call, so a retry from the idle button reuses it
        // instead of attaching a second one.
        if (mLoadingView == null) {
            mLoadingView = LoadingView.attachToActivity(this);
            mLoadingView.setLoadingViewListener(this);
            mLoadingView.switchStyle(R.style.Presidency_LoadingViewOverlay);
            mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
                @Override
                public void OnIdleButtonClick(LoadingView view) {
                    super.OnIdleButtonClick(view);
                    getVideoGallery();
                }
            });
        }

        task = new GetVideoGalleryTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<VideoGallery>>>() {
            @Override
            public void onPostExecute(final ServerResponse<ArrayList<VideoGallery>> result) {
                // Acts on the status constants; any status not named here only hides the overlay.
                switch (result.getResponse()) {
                    case ServerResponse.Status.SUCCESS:

                        // The adapter and the click listener read the same result list, so a row's
                        // position indexes the VideoGallery it shows.
                        list.setAdapter(new VideoGalleryAdapter(VideoGalleryActivity.this, result.getData()));
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                // Opens the URL with whatever app handles ACTION_VIEW for it, with
                                // no chooser and no MIME type, unlike playVideoInExternalPlayer.
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getData().get(position).getVideo()));
                                startActivity(intent);
                            }
                        });
                        mLoadingView.hide();
                        break;
                    case ServerResponse.Status.NETWORK_ERROR:
                        // The overlay stays up; the idle-state listener set above re-runs the
                        // fetch when its button is pressed.
                        mLoadingView.setLoading(false);
                        break;
                    case ServerResponse.Status.DATA_ERROR:
                        // After a data error the overlay goes away and the list keeps no adapter.
                        Toast.makeText(VideoGalleryActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();


                        break;
                    default:
                        mLoadingView.hide();
                }
            }

        });

        task.executeAsync();
    }

    public void playVideoInExternalPlayer(final String URL) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(URL), "video/*");
        startActivity(Intent.createChooser(intent, "Complete action using"));
    }

    @Override
    protected void onDestroy() {
        // Cancels only the task that task refers to at this point.
        if (task != null) {
            task.cancelAsync();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        // Pressing back while the overlay is shown closes the whole screen, not just the overlay.
        finish();
        return false;
    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so each time the screen returns to the foreground it is counted
        // as another view.
        Tracker t = ApplicationContext.getTracker(VideoGalleryActivity.this);
        t.setScreenName(getString(R.string.screen_videos));
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
