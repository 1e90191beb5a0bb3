/*
 * Shows a swipeable full-screen pager over a PhotoGallery list passed in the "gallery" intent
 * extra, opening at the "position" extra or the first item. The caption and date views follow the
 * current page, and the action bar title reads as a 1-based "N of total" count. The share menu
 * item sends the current item's image value as plain text.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.presidency.adapters.GalleryViewerPagerAdapter;
import com.selnenia.presidency.data.server.objects.PhotoGallery;

import java.util.ArrayList;

public class GalleryViewerActivity extends BaseActivity
{

	private ViewPager viewPager;
	private TextView caption;
	private TextView date;
	private LinearLayout holder;
	/**
	 * Read by the page listener and the share action; it must hold at least one item, since the
	 * current item is read as soon as the pager is set up.
	 */
	private ArrayList<PhotoGallery> data;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery_viewer);
		getSupportActionBar().hide();

		caption = (TextView) findViewById(R.id.image_caption_text);
		date = (TextView) findViewById(R.id.image_caption_date);
		holder = (LinearLayout) findViewById(R.id.image_caption_holder);

		data = getIntent().getParcelableArrayListExtra("gallery");
		viewPager = (ViewPager) findViewById(R.id.imagespager);
		// Besides the list, the adapter is given the caption holder and the action bar.
		GalleryViewerPagerAdapter adapter = new GalleryViewerPagerAdapter(data, this, holder, getSupportActionBar());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
		
		// The first caption is set by hand because the page listener is attached only after the
		// starting item is chosen.
		if (!TextUtils.isEmpty(data.get(viewPager.getCurrentItem()).getTitle()))
			caption.setText(data.get(viewPager.getCurrentItem()).getTitle());
		else
			caption.setText("");
		
		// With no else branch, an empty date leaves the view with whatever text the layout gives
		// it.
		if (!TextUtils.isEmpty(data.get(viewPager.getCurrentItem()).getArticleDate()))
			date.setText(data.get(viewPager.getCurrentItem()).getArticleDate());
		

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				
				// Item index 0 in a list of 5 gives "1 of 5", with the of string between the
				// numbers.
				getSupportActionBar().setTitle((viewPager.getCurrentItem() + 1) + " " + getString(R.string.of) + " "
						+ data.size());
				if (!TextUtils.isEmpty(data.get(viewPager.getCurrentItem()).getTitle()))
					caption.setText(data.get(viewPager.getCurrentItem()).getTitle());
				else
					caption.setText("");
				
				if (!TextUtils.isEmpty(data.get(viewPager.getCurrentItem()).getArticleDate()))
					date.setText(data.get(viewPager.getCurrentItem()).getArticleDate());
				else
					date.setText("");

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

		// onPageSelected does not fire for the starting page, so its title is set here.
		getSupportActionBar().setTitle((viewPager.getCurrentItem() + 1) + " " + getString(R.string.of) + " " + data.size());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{

		case android.R.id.home:
			this.finish();
			break;

		case R.id.menu_gallery_share:
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_message));
			// The shared text is the image value followed by two newlines.
			i.putExtra(Intent.EXTRA_TEXT, data.get(viewPager.getCurrentItem()).getImage() + "\n\n");
			startActivity(i);
			break;
		}

		// Every item, handled or not, still goes on to the base class.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_gallery, menu);		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean isLauncherActivity()
	{
		return false;
	}



}
