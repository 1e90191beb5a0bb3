/*
 * Runs the home screen: a delayed fetch fills the NewsFlipper gallery behind a LoadingView
 * overlay, and an action-bar camera item checks live-stream state, then either opens the stream
 * URL or shows a message. A side drawer and the menu tiles launch the other screens. The drawer is
 * always opened and closed on the END side when the stored language is "ar" and on the START side
 * otherwise. The camera MenuItem is only known after onCreateOptionsMenu, so both live-stream
 * checks rely on that having run. onStart and onStop pair the gallery auto-scroll and the
 * KillReceiver registration, and onDestroy cancels the latest news and live-stream tasks.
 */
package com.selnenia.presidency;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selnenia.presidency.adapters.DrawerAdapter;
import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.local.objects.DrawerItem;
import com.selnenia.presidency.data.server.objects.LiveStream;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.dialogs.SettingsDialog;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.CheckLiveStreamTask;
import com.selnenia.presidency.threading.tasks.GetNewsTask;
import com.selnenia.presidency.widgets.NewsFlipper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.obtalia.reloaded.utils.WebActivity;

import java.util.ArrayList;

public class MainMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Auto-scrolling news gallery; its handler and scroll runnable are restarted in onStart and
     * removed in onStop.
     */
    private NewsFlipper images;
    private RelativeLayout layout;
    /**
     * Created lazily on the first fetchNewsTask call and reused by every retry.
     */
    private LoadingView mLoadingView;
    /**
     * Made invisible once news loads, which keeps its layout space.
     */
    private LinearLayout banner;
    /**
     * Live-stream action item, set in onCreateOptionsMenu; null until then, and both
     * CheckLiveStream methods use it without a null check.
     */
    private MenuItem cameraicon;
    /**
     * Holds only the most recent live-stream task; onOptionsItemSelected reads isRunning on it to
     * ignore taps while a check is in flight.
     */
    private CheckLiveStreamTask livetreamtask;
    private DrawerLayout mDrawerLayout;
    /**
     * Each fetch replaces this reference, so onDestroy reaches only the latest news task.
     */
    private GetNewsTask task;
    private ListView mDrawerList;
    /**
     * The order of items here must match the Section constants, because the drawer click handler
     * switches on list position.
     */
    private ArrayList<DrawerItem> mDrawerItems = new ArrayList<>();
    /**
     * Registered in onStart and unregistered in onStop, so it only finishes this screen while the
     * screen is started.
     */
    public KillReceiver mKillReceiver = new KillReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        banner = (LinearLayout) findViewById(R.id.main_news_banner);

        images = (NewsFlipper) findViewById(R.id.main_menu_image_flipper);
        images.setFragmentManager(getSupportFragmentManager());

        layout = (RelativeLayout) findViewById(R.id.main_layout);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setupDrawer();
        getSupportActionBar().setTitle(getString(R.string.about_us_president_republic));

        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                fetchNewsTask();
            }
        };
        // The first news fetch is posted 500 ms after onCreate instead of running inline.
        handler.postDelayed(r, 500);

        // TextUtils.isEmpty also covers a missing extra, so only a non-empty id other than "0"
        // opens that item in PushNewsActivity on top of this screen; for example "0" is ignored.
        String newsId = getIntent().getStringExtra("NewsId");
        if (!TextUtils.isEmpty(newsId) && !newsId.equals("0")) {
            Intent intent = new Intent(this, PushNewsActivity.class);
            intent.putExtra("NewsId", newsId);
            startActivity(intent);
        }
    }

    /**
     * Starts an asynchronous request with the important-news string resource and routes the
     * returned status to the gallery, a toast or the loading overlay. The overlay's idle button
     * calls this method again; the overlay is only built on the first call, so later calls just
     * create and run a new task.
     */
    public void fetchNewsTask() {

        if(mLoadingView == null){

            mLoadingView = LoadingView.attachToView(layout);
            mLoadingView.switchStyle(R.style.Presidency_LoadingViewOverlay);
            mLoadingView.setIdleIconRes(R.drawable.place_holder_no_internet_connection_small);

            // Tapping the idle button retries the whole fetch.
            mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener(){

                @Override
                public void OnIdleButtonClick(LoadingView loadingView) {
                    super.OnIdleButtonClick(loadingView);
                    fetchNewsTask();
                }
            });

            mLoadingView.setLoadingViewListener(new LoadingView.LoadingViewListener() {
                @Override
                public void onLoadingViewShow(LoadingView loadingView) {

                }

                @Override
                public void onLoadingViewHide(LoadingView loadingView) {

                }

                @Override
                public boolean onBackKeyPressed(LoadingView loadingView) {
                    return true;
                }
            });
        }

        task = new GetNewsTask(this);

        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<News>>>() {
            @Override
            public void onPostExecute(ServerResponse<ArrayList<News>> result) {
                switch (result.getResponse()) {
                    // SUCCESS hands the news list to the gallery, hides the static banner and
                    // removes the overlay.
                    case ServerResponse.Status.SUCCESS:

                        images.startGallery(result.getData());
                        banner.setVisibility(View.INVISIBLE);
                        mLoadingView.hide();
                        break;


                    // A network failure stops the spinner but keeps the overlay attached rather
                    // than hiding it, so its idle icon and retry button stay in place.
                    case ServerResponse.Status.NETWORK_ERROR:
                        mLoadingView.setLoading(false);
                        break;

                    // A data error shows a toast and hides the overlay, leaving no retry button.
                    case ServerResponse.Status.DATA_ERROR:
                        Toast.makeText(MainMenuActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;

                    // Any other status just hides the overlay.
                    default:
                        mLoadingView.hide();
                        break;
                }


            }
        });

        task.executeAsync(getString(R.string.get_news_important));
    }

    /**
     * User-triggered live-stream check. It swaps the camera item for a progress bar, and the
     * callback restores the item, sets the on or off icon, then either opens the stream URL with
     * ACTION_VIEW or toasts the server message. A non-SUCCESS result only removes the progress bar
     * and leaves the icon as it was.
     */
    public void CheckLiveStream() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View iconView = inflater.inflate(R.layout.progress_bar, null);
        MenuItemCompat.setActionView(cameraicon, iconView);

        livetreamtask = new CheckLiveStreamTask(this);
        livetreamtask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<LiveStream>>() {
            @Override
            public void onPostExecute(ServerResponse<LiveStream> result) {
                MenuItemCompat.setActionView(cameraicon, null);
                if (result.getResponse() == ServerResponse.Status.SUCCESS) {
                    if (result.getData().isEnabled()) {
                        cameraicon.setIcon(getResources().getDrawable(R.drawable.actionbar_live_streaming_icon_on));
                        // A stream that is enabled but not started shows the message instead of
                        // opening anything.
                        if (result.getData().isStarted()) {
                            Intent ie = new Intent(Intent.ACTION_VIEW,Uri.parse(result.getData().getUrl()));
                            startActivity(ie);
                        } else {
                            Toast.makeText(MainMenuActivity.this, result.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        cameraicon.setIcon(getResources().getDrawable(R.drawable.actionbar_live_streaming_icon_off));
                        Toast.makeText(MainMenuActivity.this, result.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        livetreamtask.executeAsync();
    }

    /**
     * Same flow as CheckLiveStream but without toasts; it runs when the menu is created, and an
     * enabled and started stream still opens its URL straight away.
     */
    public void CheckLiveStreamSilent() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View iconView = inflater.inflate(R.layout.progress_bar, null);
        MenuItemCompat.setActionView(cameraicon, iconView);

        livetreamtask = new CheckLiveStreamTask(this);
        livetreamtask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<LiveStream>>() {
            @Override
            public void onPostExecute(ServerResponse<LiveStream> result) {
                MenuItemCompat.setActionView(cameraicon, null);
                if (result.getResponse() == ServerResponse.Status.SUCCESS) {
                    if (result.getData().isEnabled()) {
                        cameraicon.setIcon(getResources().getDrawable(R.drawable.actionbar_live_streaming_icon_on));
                        if (result.getData().isStarted()) {
                            Intent ie = new Intent(Intent.ACTION_VIEW,Uri.parse(result.getData().getUrl()));
                            startActivity(ie);
                        }
                    } else {
                        cameraicon.setIcon(getResources().getDrawable(R.drawable.actionbar_live_streaming_icon_off));
                    }
                }
            }
        });
        livetreamtask.executeAsync();
    }

    /**
     * Adds the three drawer entries in Section order (anthem 0, flag 1, settings 2), then wires
     * the list to DrawerAdapter and the click listener.
     */
    private void setupDrawer() {
        mDrawerItems.add(new DrawerItem(R.drawable.sidebar_anthem_icon,
                getString(R.string.title_national_anthem)));

        mDrawerItems.add(new DrawerItem(R.drawable.sidebar_flag_icon,
                getString(R.string.title_lebanese_flag)));

        mDrawerItems.add(new DrawerItem(R.drawable.sidebar_settings_icon,
                getString(R.string.title_settings)));


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.drawer_list);
        mDrawerList.setAdapter(new DrawerAdapter(this, mDrawerItems));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Must be stored before CheckLiveStreamSilent runs, because that method reads cameraicon.
        cameraicon = menu.findItem(R.id.menu_main_video);
        CheckLiveStreamSilent();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_main_video:
                // A tap is ignored while the previous live-stream task is still running;
                // otherwise, or when no check has run yet, a new check starts after a 500 ms
                // delay.
                if(livetreamtask != null){
                    if(!livetreamtask.isRunning()) {
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                CheckLiveStream();
                            }

                        };
                        handler.postDelayed(r, 500);
                    }
                }else {
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            CheckLiveStream();
                        }

                    };
                    handler.postDelayed(r, 500);
                }
                break;
            case R.id.menu_main_drawer:
                // isDrawerVisible is true even for a partly open drawer, so a tap during a slide
                // closes it.
                if (LocalDataProvider.getInstance(this).getLanguage().equals("ar")) {
                    if (mDrawerLayout.isDrawerVisible(GravityCompat.END)) {
                        mDrawerLayout.closeDrawer(GravityCompat.END);
                    } else {
                        mDrawerLayout.openDrawer(GravityCompat.END);
                    }
                } else {
                    if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        mDrawerLayout.openDrawer(GravityCompat.START);
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens and closes drawer when MENU is pressed

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (LocalDataProvider.getInstance(this).getLanguage().equals("ar")) {
                // isDrawerOpen only counts a fully open drawer, unlike the isDrawerVisible check
                // in onOptionsItemSelected.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    mDrawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
            } else {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
            // Returning true consumes MENU, so the base class never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps main-menu view ids to screens; the two social ids open URL string resources with
     * ACTION_VIEW, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.main_menu_about_us:
                i = new Intent(MainMenuActivity.this, AboutUsActivity.class);
                startActivity(i);
                break;
            case R.id.main_menu_contact_us:
                i = new Intent(MainMenuActivity.this, ContactUsActivity.class);
                startActivity(i);
                break;
            case R.id.main_menu_email:
                i = new Intent(MainMenuActivity.this, FollowUsActivity.class);
                startActivity(i);
                break;
            case R.id.main_menu_picture_gallery:
                i = new Intent(MainMenuActivity.this, GalleryAlbumActivity.class);
                startActivity(i);
                break;
            case R.id.main_menu_video_gallery:
                i = new Intent(MainMenuActivity.this, VideoGalleryActivity.class);
                startActivity(i);
                break;
            case R.id.main_menu_all_news:
                i = new Intent(MainMenuActivity.this, NewsActivity.class);
                startActivity(i);
                break;
            case R.id.main_menu_facebook:
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.presidency_facebook)));
                startActivity(i);
                break;
            case R.id.main_menu_twitter:
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.presidency_twitter)));
                startActivity(i);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing the pending scroll first keeps a single auto-scroll callback, which then fires
        // 6000 ms later.
        images.getHandler().removeCallbacks(images.getScrollPage());
        images.getHandler().postDelayed(images.getScrollPage(), 6000L);
        // Sends one screen-view hit on each start, using the splash screen name.
        Tracker tracker = ApplicationContext.getTracker(this);
        tracker.setScreenName(getString(R.string.screen_splash));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        // Registered here and unregistered in onStop; the two calls must stay paired or
        // unregisterReceiver throws.
        registerReceiver(mKillReceiver, new IntentFilter(KillReceiver.filter));
    }

    @Override
    public void onStop() {
        unregisterReceiver(mKillReceiver);
        images.getHandler().removeCallbacks(images.getScrollPage());
        super.onStop();
    }

    /**
     * Finishes the enclosing activity when a broadcast with action "KillReceiver" arrives while it
     * is registered; the intent's contents are ignored.
     */
    public class KillReceiver extends BroadcastReceiver {
        public static final String filter = "KillReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            MainMenuActivity.this.finish();
        }
    }

    private void printPushNotificationInfo() {
    }

    /**
     * Switches on list position to match Section, then closes the drawer on the language's side
     * whichever entry was chosen.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {
                case Section.NATIONAL_ANTHEM:
                    Intent intent = new Intent(MainMenuActivity.this, NationalAnthemActivity.class);
                    startActivity(intent);
                    break;

                case Section.LEBANESE_FLAG:
                    intent = new Intent(MainMenuActivity.this, LebaneseFlagActivity.class);
                    startActivity(intent);
                    break;

                case Section.SETTINGS:
                    new SettingsDialog(MainMenuActivity.this).show();
                    break;

                case Section.DISCLAIMER:
                    WebActivity.loadDisclaimer(MainMenuActivity.this);
                    break;
            }

            if (LocalDataProvider.getInstance(MainMenuActivity.this).getLanguage().equals("ar")) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
            } else {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * Returns Intent for facebook
     */
    private Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/19636999313"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.presidency_facebook)));
        }
    }

	/**
	 * Asks the latest news and live-stream tasks, where they exist, to cancel before teardown.
	 */
	@Override
	protected void onDestroy() {
		if (task != null) {
			task.cancelAsync();
		}

		if (livetreamtask != null) {
			livetreamtask.cancelAsync();
		}

		super.onDestroy();
	}

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    /**
     * Represents an interface for the available sections in the drawer.
     */
    interface Section {
        /**
         * Values are ListView positions, in the order setupDrawer adds items.
         */
        int NATIONAL_ANTHEM = 0;
        int LEBANESE_FLAG = 1;
        int SETTINGS = 2;
        int DISCLAIMER = 3;
    }
}
