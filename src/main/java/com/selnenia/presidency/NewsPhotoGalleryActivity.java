package com.selnenia.presidency;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.presidency.adapters.NewsPhotoGalleryAdapter;

import java.util.ArrayList;

/**
 * Full-screen pager over a news article's image URLs passed as "images", opened at "position",
 * with the article's title ("text") as the one caption for all pages and an "n of total" title.
 */
public class NewsPhotoGalleryActivity extends BaseActivity
{

	private ViewPager viewPager;
	private ArrayList<String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery_viewer);
		// The action bar starts hidden. The adapter receives it along with the caption holder.
		getSupportActionBar().hide();

		TextView caption = (TextView) findViewById(R.id.image_caption_text);
		TextView date = (TextView) findViewById(R.id.image_caption_date);
		LinearLayout holder = (LinearLayout) findViewById(R.id.image_caption_holder);

		data = getIntent().getStringArrayListExtra("images");
		viewPager = (ViewPager) findViewById(R.id.imagespager);
		// News images come without a date.
		date.setVisibility(View.GONE);
		// The title is HTML, as on the details screen.
		caption.setText(Html.fromHtml(getIntent().getStringExtra("text")));
		viewPager.setAdapter(new NewsPhotoGalleryAdapter(data, this, holder, getSupportActionBar()));
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				showPosition();
			}
		});

		showPosition();
	}

	/**
	 * The index is zero-based: index 0 of 3 images shows "1 of 3".
	 */
	private void showPosition()
	{
		getSupportActionBar().setTitle((viewPager.getCurrentItem() + 1) + " " + getString(R.string.of) + " " + data.size());
	}
}
