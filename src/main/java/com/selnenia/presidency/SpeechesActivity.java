/*
 * Lists speeches page by page in a ListView and fetches the next page whenever the list is
 * scrolled to its end. onCreate starts no request itself: the scroll listener's first callback,
 * with the footer-only list fully in view, asks for the first page. getMoreSpeeches acts as a
 * lock. It is set before a request starts and cleared only when a non-empty page arrives, so
 * scrolling never starts a second request, and an empty page stops paging. lastID, the identity of
 * the last speech received, is the paging cursor. A tap on a row opens SpeechesDetailsActivity
 * with that Speech as a parcel extra.
 */
package com.selnenia.presidency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.presidency.adapters.SpeechesAdapter;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.data.server.objects.Speech;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.GetSpeechesTask;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * Shows the Speeches of presidency
 *
 * @see com.selnenia.presidency.data.server.objects.Speech
 */
public class SpeechesActivity extends BaseActivity implements LoadingView.LoadingViewListener {

    private ListView list;
    private View footerView;
    /**
     * Backing list shared with the adapter; pages are appended to it and show up after
     * notifyDataSetChanged.
     */
    private ArrayList<Speech> speechs;
    private SpeechesAdapter adapter;
    /**
     * Only the latest request is kept, and onDestroy cancels just that one.
     */
    private GetSpeechesTask task;
    /**
     * True while a page request is pending, after a failed one, or after an empty page has ended
     * paging; the scroll listener starts a request only when it is false.
     */
    private boolean getMoreSpeeches = false;
    /**
     * Identity of the last speech received, 0 before any page; sent as the cursor for the next
     * page.
     */
    private int lastID = 0;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);

        list = (ListView) findViewById(R.id.video_gallery_list);
        speechs = new ArrayList<Speech>();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.footer_list, null, false);
        // The footer is added before any adapter is set, which older Android versions require. It
        // is not selectable, so a tap on it opens no speech.
        list.addFooterView(footerView, null, false);
        // The overlay is attached once here; getSpeeches only swaps its idle listener.
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.switchStyle(R.style.Presidency_LoadingViewOverlay);
        mLoadingView.setLoadingViewListener(this);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last adapter position, footer included, is on screen: first 10
                // plus 5 visible equals 15 total.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (!getMoreSpeeches) {
                        // Set before getSpeeches so that scroll callbacks while the request runs
                        // start no duplicate.
                        getMoreSpeeches = true;
                        getSpeeches();
                    }
                }
            }
        });

        getSupportActionBar().setTitle(getString(R.string.about_us_speeches));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getSpeeches() {
        // Each call replaces the idle listener; its button retries with the current lastID.
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                getSpeeches();
            }
        });

        task = new GetSpeechesTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<Speech>>>() {
            @Override
            public void onPostExecute(final ServerResponse<ArrayList<Speech>> result) {
                // 1: success, 2: network issue, 3: data error
                switch (result.getResponse()) {
                    case ServerResponse.Status.DATA_ERROR:
                        Toast.makeText(SpeechesActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                    case ServerResponse.Status.NETWORK_ERROR:
                        // getMoreSpeeches stays true here, so scrolling starts nothing and only
                        // the overlay's retry button fetches again.
                        mLoadingView.setLoading(false);
                        break;
                    case ServerResponse.Status.SUCCESS:
                        if (result.getData().size() != 0) {
                            // If the last speech of the page has identity 42, the next request
                            // sends 42.
                            lastID = result.getData().get(result.getData().size() - 1).getIdentity();
                            speechs.addAll(result.getData());
                            getMoreSpeeches = false;
                            // The adapter and click listener are created on the first non-empty
                            // page only; later pages just refresh the adapter.
                            if (adapter == null) {
                                adapter = new SpeechesAdapter(SpeechesActivity.this, speechs);
                                list.setAdapter(adapter);
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent in = new Intent(SpeechesActivity.this, SpeechesDetailsActivity.class);
                                        // The footer was added as not selectable, so taps land
                                        // only on speech rows, whose Speech is read through
                                        // getItemAtPosition.
                                        in.putExtra("speech", (Speech) adapterView.getItemAtPosition(i));
                                        startActivity(in);
                                    }
                                });
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging: the flag stays true and the footer is
                            // removed, so onScroll never asks again.
                            getMoreSpeeches = true;
                            list.removeFooterView(footerView);
                        }
                        mLoadingView.hide();
                        break;
                    default:
                        mLoadingView.hide();
                        break;
                }
            }
        });
        task.executeAsync(lastID);
    }

    @Override
    protected void onDestroy() {
        // task is null when no request was ever started.
        if (task != null)
            task.cancelAsync();
        super.onDestroy();
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {

    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {

    }

    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        // Back while the overlay is showing closes this screen.
        finish();
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Obtain the shared Tracker instance.
        Tracker t = ApplicationContext.getTracker(this);
        // A screen-view hit is sent on every start, including a return from the detail screen.
        t.setScreenName(this.getString(R.string.screen_president_speeches));
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
