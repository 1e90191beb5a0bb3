/*
 * Shows a list of image addresses as swipeable pages and moves through them on a timer.
 * startGallery builds a fragment adapter from the fragment manager set earlier, binds the page
 * indicator, and starts a self-reposting runnable on mHandler that advances one page every
 * SCROLL_DELAY milliseconds. A touch listener cancels that runnable on press and restarts the wait
 * on release. Each page is an AdFragment that loads its image lazily and opens the gallery
 * activity when tapped.
 */
package com.selnenia.presidency.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selnenia.presidency.ApplicationContext;
import com.selnenia.presidency.NewsPhotoGalleryActivity;
import com.selnenia.presidency.R;
import com.selnenia.presidency.composites.CustomViewPager;
import com.selnenia.presidency.utilties.UrlUtils;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ImageFlipper extends CustomViewPager {
	/**
	 * Milliseconds between automatic page moves, also the wait after a touch ends.
	 */
	public static final int SCROLL_DELAY = 6000;
	private FragmentManager mFragmentManager;
	private AdAdapter mAdapter;
	private CirclePageIndicator mIndicator;
	/**
	 * Posts and removes the scroll runnable; after setHandler, later removeCallbacks calls reach
	 * only the new handler.
	 */
	private Handler mHandler = new Handler();
	private Runnable mScrollPage = new Runnable() {
		@Override
		public void run() {
			// Before startGallery sets an adapter, the runnable returns without reposting, which
			// ends the loop.
			if (getAdapter() == null) {
				return;
			}
			int currentPage = getCurrentItem();
			int totalPages = getAdapter().getCount();
			// Wraps to the first page: with 3 pages, page 2 moves to (2 + 1) % 3 = 0; the zero
			// check keeps the modulo from dividing by zero.
			if (totalPages != 0) {
				setCurrentItem(
						(currentPage + 1) % totalPages,
						true);
			} else {
				setCurrentItem(0, true);
			}
			// Reposting itself keeps one loop running until removeCallbacks cancels it.
			mHandler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public ImageFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startGallery(ArrayList<String> images, String text) {
		// Uses whatever setFragmentManager stored, so that call must come first.
		mAdapter = new AdAdapter(mFragmentManager, images, text);
		setAdapter(mAdapter);

		// A single page gets no indicator binding, and the indicator's visibility is left
		// untouched.
		if (mIndicator != null && images.size() >= 2) {
			mIndicator.setVisibility(VISIBLE);
			mIndicator.setViewPager(this);
		}

		// Clearing first keeps repeated startGallery calls from stacking several timers.
		mHandler.removeCallbacks(mScrollPage);
		mHandler.postDelayed(mScrollPage, SCROLL_DELAY);

		// Pause auto scrolling while the user touches the pager
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mHandler.removeCallbacks(mScrollPage);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						mHandler.removeCallbacks(mScrollPage);
						mHandler.postDelayed(mScrollPage, SCROLL_DELAY);
						break;
				}
				// Returning false lets the pager still handle the swipe itself.
				return false;
			}
		});

		// Called only after the adapter and timer are set up.
		if (mListener != null) {
			mListener.onSuccess();
		}
	}

	/**
	 * Callers get the handler that runs the scroll loop, not the view's own.
	 */
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public Runnable getScrollPage() {
		return mScrollPage;
	}

	@SuppressWarnings("UnusedDeclaration")
	public CirclePageIndicator getIndicator() {
		return mIndicator;
	}

	public void setIndicator(CirclePageIndicator indicator) {
		this.mIndicator = indicator;
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.mFragmentManager = fragmentManager;
	}

	private OnResultListener mListener;

	public OnResultListener getListener() {
		return mListener;
	}

	public void setOnResultListener(OnResultListener onResultListener) {
		this.mListener = onResultListener;
	}

	public interface OnResultListener {
		void onSuccess();
	}

	class AdAdapter extends FragmentPagerAdapter {
		private ArrayList<String> images;
		private String text;

		public AdAdapter(FragmentManager fm, ArrayList<String> images, String text) {

			super(fm);
			this.images = images;
			this.text = text;
		}

		@Override
		public Fragment getItem(int position) {
			// Every page receives the whole list plus its index, so a tap can open the gallery at
			// that image.
			return AdFragment.newInstance(position, images, text);
		}

		@Override
		public int getCount() {
			return images.size();
		}
	}

	public static class AdFragment extends Fragment {
		public static AdFragment newInstance(int position, ArrayList<String> images, String text) {
			AdFragment f = new AdFragment();
			Bundle b = new Bundle();
			b.putInt("position", position);
			b.putString("text", text);
			b.putStringArrayList("images", images);
			f.setArguments(b);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int position = getArguments().getInt("position");
			final String text = getArguments().getString("text");
			final ArrayList<String> images = getArguments().getStringArrayList("images");

			Context context = inflater.getContext();
			LazyImage lazyImage = new LazyImage(context);
			lazyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The placeholder stays until loadBitmap replaces it.
			lazyImage.setImageResource(R.drawable.placeholder_large_thumb_image);

			final int finalPosition = position;
			lazyImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), NewsPhotoGalleryActivity.class);
					intent.putExtra("position", finalPosition);
					intent.putExtra("images", images);
					intent.putExtra("text", text);
					startActivity(intent);
				}
			});

			ApplicationContext applicationContext = (ApplicationContext) getActivity().getApplicationContext();
			// The page's address is encoded by UrlUtils.encodeUrl before loading, using the image
			// buffer from the application's buffer provider.
			lazyImage.loadBitmap(applicationContext.getBufferProvider().getImageBuffer(), UrlUtils.encodeUrl(images.get(finalPosition)));

			return lazyImage;
		}
	}
}
