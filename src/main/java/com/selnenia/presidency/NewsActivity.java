/*
 * Shows news in a three-page ViewPager with three tab buttons tied by position to page indexes 0,
 * 1 and 2, not by label. Swiping calls changeButtonBackground from onPageSelected, and tapping a
 * button calls it and moves the pager, so the highlight and the page stay in step. For language
 * "ar" the screen opens on page 2. For any other language it rewrites the first and third button
 * labels and opens on page 0. The action bar adds a search item that opens NewsSearchActivity.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.presidency.adapters.NewsPagerAdapter;
import com.selnenia.presidency.data.local.LocalDataProvider;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewpager;
    private Button archives;
    private Button important;
    private Button latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        archives = (Button) findViewById(R.id.news_archives);
        archives.setOnClickListener(this);
        important = (Button) findViewById(R.id.news_important);
        important.setOnClickListener(this);
        latest = (Button) findViewById(R.id.news_latest);
        latest.setOnClickListener(this);

        // initializing view pager
        viewpager = (ViewPager) findViewById(R.id.news_view_pager);
        // A limit of 3 covers all three pages, so the pager keeps every page while swiping.
        viewpager.setOffscreenPageLimit(3);
        NewsPagerAdapter adapter = new NewsPagerAdapter(getSupportFragmentManager(), this);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeButtonBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });


        // The highlight is also set directly, because selecting page 0 while the pager is already
        // on page 0 does not fire onPageSelected.
        if (LocalDataProvider.getInstance(this).getLanguage().equals("ar")) {
            viewpager.setCurrentItem(2);
            changeButtonBackground(2);
        } else {
            // Outside "ar" the first button shows the important label and the third shows the
            // archive label, but they still select pages 0 and 2.
            archives.setText(getString(R.string.news_important));
            latest.setText(getString(R.string.news_archive));
            viewpager.setCurrentItem(0);
            changeButtonBackground(0);
        }


        // setting action bar title
        getSupportActionBar().setTitle(getString(R.string.title_news));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the screen; every item still falls through to the base handler.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_news_search) {
            Intent intent = new Intent(NewsActivity.this, NewsSearchActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_archives:
                changeButtonBackground(0);
                viewpager.setCurrentItem(0);
                break;

            case R.id.news_important:
                changeButtonBackground(1);
                viewpager.setCurrentItem(1);
                break;

            case R.id.news_latest:
                changeButtonBackground(2);
                viewpager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Highlights exactly one of the three buttons for ids 0 to 2; any other id leaves all three
     * backgrounds unchanged.
     */
    private void changeButtonBackground(int id) {
        switch(id) {
            case 0:
                archives.setBackgroundResource(R.drawable.button_tabs_pressed);
                important.setBackgroundResource(R.drawable.tab_selector);
                latest.setBackgroundResource(R.drawable.tab_selector);
                break;

            case 1:
                archives.setBackgroundResource(R.drawable.tab_selector);
                important.setBackgroundResource(R.drawable.button_tabs_pressed);
                latest.setBackgroundResource(R.drawable.tab_selector);
                break;

            case 2:
                archives.setBackgroundResource(R.drawable.tab_selector);
                important.setBackgroundResource(R.drawable.tab_selector);
                latest.setBackgroundResource(R.drawable.button_tabs_pressed);
                break;
        }
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
