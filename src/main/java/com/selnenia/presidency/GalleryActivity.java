/*
 * Loads the photos of one album from the server in the background and shows them in a grid.
 * Tapping a photo opens the viewer at that position with the whole list. getPhotoGallery attaches
 * an overlay LoadingView the first time only, then starts a new GetPhotoGalleryTask for the
 * "albumDate" extra. The task's callback chooses the outcome from the response status. The idle
 * button of the loading view calls getPhotoGallery again to retry, and onDestroy cancels the last
 * task started.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.selnenia.presidency.adapters.GalleryGridAdapter;
import com.selnenia.presidency.data.server.objects.PhotoGallery;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.GetPhotoGalleryTask;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements LoadingView.LoadingViewListener
{

	private GridView grid;
	private GetPhotoGalleryTask task;
	private LoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);

		grid = (GridView) findViewById(R.id.gallery_gridview);

		getPhotoGallery();
		getSupportActionBar().setTitle(getString(R.string.title_picture_gallery));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

	public void getPhotoGallery()
	{
		// The loading view is attached only once, so a retry reuses the existing overlay instead
		// of adding a second one.
		if (mLoadingView==null) {
			mLoadingView = LoadingView.attachToActivity(this);
			mLoadingView.switchStyle(R.style.Presidency_LoadingViewOverlay);
			mLoadingView.setLoadingViewListener(this);
			mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
				@Override
				public void OnIdleButtonClick(LoadingView loadingView) {
					super.OnIdleButtonClick(loadingView);
					// A retry starts a fresh request with the same album extra.
					getPhotoGallery();
				}
			});
		}


		// Each call replaces the task field, so only the most recent task is cancelled in
		// onDestroy.
		task = new GetPhotoGalleryTask(this);
		task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<PhotoGallery>>>()
		{
			@Override
			public void onPostExecute(final ServerResponse<ArrayList<PhotoGallery>> result)
			{
				// 1: success, 2: stop loading, 3: data error
				switch(result.getResponse())
				{
					case ServerResponse.Status.NETWORK_ERROR:
						// On a network error the view is not hidden, unlike every other branch. It
						// stays on screen with loading turned off, where the idle button can be
						// used to retry.
						mLoadingView.setLoading(false);
						break;
					case ServerResponse.Status.SUCCESS:
							// The grid and its click listener are set only on success, so the grid
							// stays empty after any error.
							grid.setAdapter(new GalleryGridAdapter(GalleryActivity.this, result.getData()));
							grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{

								@Override
								public void onItemClick(AdapterView<?> parentView, View photoView, int position, long id)
								{
									Intent i = new Intent(GalleryActivity.this, GalleryViewerActivity.class);
									i.putExtra("position", position);
									// The full list is passed so the viewer can page through it,
									// which requires PhotoGallery to be Parcelable.
									i.putParcelableArrayListExtra("gallery", result.getData());
									startActivity(i);
								}
							});
							mLoadingView.hide();
						break;
					case ServerResponse.Status.DATA_ERROR:
							Toast.makeText(GalleryActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
							mLoadingView.hide();
						break;
					default:
						mLoadingView.hide();
						break;
				}
			}
		});
		// The starting intent must carry extras. If it has none, getExtras() returns null and this
		// line throws.
		task.executeAsync(getIntent().getExtras().getString("albumDate"));
	}

	@Override
	protected void onDestroy()
	{
		if (task != null)
			task.cancelAsync();
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Tracker tracker = ApplicationContext.getTracker(this);
		tracker.setScreenName(getString(R.string.screen_pictures));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public boolean isLauncherActivity()
	{

		return false;
	}

	@Override
	public boolean onBackKeyPressed(LoadingView loadingView) {
		// Pressing back while the overlay is shown closes the whole screen.
		finish();
		return false;
	}

	@Override
	public void onLoadingViewShow(LoadingView loadingView) {

	}

	@Override
	public void onLoadingViewHide(LoadingView loadingView) {

	}
}
