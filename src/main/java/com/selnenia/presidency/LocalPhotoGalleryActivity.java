/*
 * Shows a swipeable full-screen pager over an integer list from the "images" intent extra, opening
 * at the "position" extra or the first page. It reuses the gallery viewer layout, hides the date
 * row, shows one caption from the "text" extra for all pages and keeps a fixed "Image Viewer"
 * title.
 */
package com.selnenia.presidency;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.presidency.adapters.LocalPhotoGalleryAdapter;

import java.util.ArrayList;

public class LocalPhotoGalleryActivity extends BaseActivity
{

	private ViewPager viewPager;
	private TextView caption;
	private TextView date;
	private LinearLayout holder;
	/**
	 * Passed unchanged to LocalPhotoGalleryAdapter, which decides how each integer is shown.
	 */
	private ArrayList<Integer> data;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery_viewer);
		getSupportActionBar().hide();

		caption = (TextView) findViewById(R.id.image_caption_text);
		date = (TextView) findViewById(R.id.image_caption_date);
		holder = (LinearLayout) findViewById(R.id.image_caption_holder);

		data = getIntent().getIntegerArrayListExtra("images");
		viewPager = (ViewPager) findViewById(R.id.imagespager);
		// GONE removes the date row from the layout so it takes no space.
		date.setVisibility(View.GONE);
		// The caption is set once and does not follow page changes.
		caption.setText(getIntent().getExtras().getString("text"));
		LocalPhotoGalleryAdapter adapter = new LocalPhotoGalleryAdapter(data, this, holder, getSupportActionBar());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Every page gets the same title, so the position argument is not used.
				getSupportActionBar().setTitle("Image Viewer");

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});

		// Set here as well because onPageSelected does not fire for the starting page.
		getSupportActionBar().setTitle("Image Viewer");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Up navigation finishes the activity, and the item still goes on to the base class.
		if (item.getItemId() == android.R.id.home)
			this.finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean isLauncherActivity()
	{
		return false;
	}

}
