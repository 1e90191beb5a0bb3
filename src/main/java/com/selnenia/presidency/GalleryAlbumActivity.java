/*
 * Loads a list of albums in the background and shows them in a grid, and tapping an album opens
 * GalleryActivity for that album's article date. getAlbums attaches a loading overlay once, then
 * starts a GetAlbumsTask whose callback acts on the response status. The task is kept in a field
 * so onDestroy can cancel it. The overlay's idle button calls getAlbums again as a retry, and
 * onStart reports a screen view to the analytics tracker each time the screen becomes visible.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.selnenia.presidency.adapters.AlbumGridAdapter;
import com.selnenia.presidency.data.server.objects.Album;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.GetAlbumsTask;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class GalleryAlbumActivity extends BaseActivity implements LoadingView.LoadingViewListener
{

	/**
	 * Holds the most recently started load; a retry replaces it, so onDestroy cancels only the
	 * latest one.
	 */
	private GetAlbumsTask task;
	private GridView grid;

	/**
	 * Created on the first getAlbums call and reused on every retry, so its listeners are
	 * registered only once.
	 */
	private LoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);
		grid = (GridView) findViewById(R.id.gallery_gridview);
		// The grid is looked up before loading starts because the task callback writes into it
		// later.
		getAlbums();

		getSupportActionBar().setTitle(getString(R.string.title_albums));
	}

	@Override
	public boolean isLauncherActivity()
	{
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		if (item.getItemId() == android.R.id.home)
		{
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	public void getAlbums()
	{

		// Without this check each retry would attach another overlay to the activity.
		if (mLoadingView == null)
		{
			mLoadingView = LoadingView.attachToActivity(this);
			mLoadingView.switchStyle(R.style.Presidency_LoadingViewOverlay);
			mLoadingView.setLoadingViewListener(this);
			mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener()
			{
				@Override
				public void OnIdleButtonClick(LoadingView view)
				{
					super.OnIdleButtonClick(view);
					// Retry path: the whole load, including a new task and callback, runs again.
					getAlbums();
				}
			});
		}

		final GetAlbumsTask task = new GetAlbumsTask(this);

		task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<Album>>>()
		{

			@Override
			public void onPostExecute(final ServerResponse<ArrayList<Album>> result)
			{

				// Success and data error hide the overlay, network error only turns its loading
				// state off rather than hiding it, and any other status hides it with no message.
				switch (result.getResponse())
				{

				case ServerResponse.Status.SUCCESS:

					// The adapter and click listener are replaced on every successful load.
					grid.setAdapter(new AlbumGridAdapter(GalleryAlbumActivity.this, result.getData()));
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
						{
							Intent intent = new Intent(GalleryAlbumActivity.this, GalleryActivity.class);
							// The position indexes the same list the adapter was built from, so
							// the third cell opens the third album's article date.
							intent.putExtra("albumDate", result.getData().get(position).getArticleDate());
							startActivity(intent);
						}
					});

					mLoadingView.hide();
					break;

				case ServerResponse.Status.NETWORK_ERROR:
					mLoadingView.setLoading(false);
					break;

				case ServerResponse.Status.DATA_ERROR:
					Toast.makeText(GalleryAlbumActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
					mLoadingView.hide();
					break;

				default:
					mLoadingView.hide();
					break;
				}
			}
		});

		// The field is set only after the callback is in place, just before the task starts.
		this.task = task;
		task.executeAsync();
	}

	@Override
	protected void onDestroy()
	{
		// Cancels the latest load before the activity is torn down.
		if (this.task != null)
		{
			this.task.cancelAsync();
		}
		super.onDestroy();
	}

	@Override
	public void onLoadingViewShow(LoadingView view)
	{

	}

	@Override
	public void onLoadingViewHide(LoadingView view)
	{

	}

	@Override
	public boolean onBackKeyPressed(LoadingView view)
	{
		// Back while the overlay is shown closes the whole screen, not just the overlay.
		this.finish();
		return false;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart runs again when returning from GalleryActivity, so each return counts as another
		// screen view.
		Tracker mTracker = ApplicationContext.getTracker(GalleryAlbumActivity.this);
		mTracker.setScreenName(getString(R.string.screen_pictures));
		mTracker.send(new HitBuilders.AppViewBuilder().build());

	}


}
