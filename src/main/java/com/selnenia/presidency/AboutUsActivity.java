/*
 * Acts as a menu screen that sends each tapped item to another screen and reports screen views to
 * Google Analytics. onCreate sets the layout and the action-bar title. onClick switches on the id
 * of the tapped view: most ids start an activity, while the constitution id logs its own screen
 * hit and then opens a PDF from the app's assets. onStart sends an about-us screen hit each time
 * the activity becomes visible.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.utilties.PDFUtility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		getSupportActionBar().setTitle(getString(R.string.title_about_us));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home (up) button closes this screen, and the item is still passed on to the
		// superclass.
		if (item.getItemId() == android.R.id.home)
			finish();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View item) {
		switch (item.getId()) {

		case R.id.about_us_visit_palace :
			startActivity(new Intent(this, VisitingPresidentialPalaceActivity.class));
			break;
		case R.id.about_us_presidents_biography :
			startActivity(new Intent(this, BiographyPresidentActivity.class));
			break;
		case R.id.about_us_first_lady_biography :
			startActivity(new Intent(this, BiographyFirstLadyActivity.class));
			break;
		case R.id.about_us_speeches :
			startActivity(new Intent(this, SpeechesActivity.class));
			break;
		case R.id.about_us_inagural_speech :
			startActivity(new Intent(this, InaugrationSpeechActivity.class));
			break;
		case R.id.about_us_duties :
			startActivity(new Intent(this, RolesAndAuthoritiesActivity.class));
			break;
		case R.id.about_us_constitution : {
			// The constitution gets its own screen hit because it opens a PDF instead of an
			// activity that would report its own view.
			Tracker tracker = ApplicationContext.getTracker(this);
			tracker.setScreenName(getString(R.string.screen_constitution));
			tracker.send(new HitBuilders.AppViewBuilder().build());
			// The asset name depends on the stored language: if the provider returns "1", the file
			// opened is "Constitution_1.pdf", so there must be one PDF per language value.
			PDFUtility.getInstance(this).openPdfFromAssets(
					"Constitution_" + LocalDataProvider.getInstance(this).getLanguage() + ".pdf");
			break;
		}
		case R.id.about_us_slogan :
			startActivity(new Intent(this, TheLogoActivity.class));
			break;
		case R.id.about_us_previous_presidents :
			startActivity(new Intent(this, PreviousPresidentsActivity.class));
			break;
		default :
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Tracker tracker = ApplicationContext.getTracker(this);
		tracker.setScreenName(getString(R.string.screen_about_us));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public boolean isLauncherActivity() {

		return false;
	}

	/**
	 * Returns the fixed value "1" in place of whatever BaseActivity would give.
	 */
	@Override
	public String getLanguage() {
		return "1";
	}
}
