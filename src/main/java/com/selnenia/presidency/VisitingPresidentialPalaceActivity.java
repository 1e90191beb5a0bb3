/*
 * Shows the visit layout under the contact-us visit title and sends each click to a form by the
 * clicked view's id: the individuals button starts VisitingFormIndividualsActivity, the
 * institutions button starts VisitingInstitutionsFormActivity. Each onStart sends the visit screen
 * name to the analytics tracker, so coming back from a form counts as a new view.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Visiting the palace: a visit is requested either as individuals or as an institution, each
 * through its own form.
 */
public class VisitingPresidentialPalaceActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visiting_palace);

		getSupportActionBar().setTitle(getString(R.string.contact_us_visit));
	}

	@Override
	public void onClick(View item) {
		// Any id other than the two buttons falls through the switch and starts nothing.
		switch (item.getId()) {
		case R.id.visiting_palace_individuals :
			startActivity(new Intent(this, VisitingFormIndividualsActivity.class));
			break;
		case R.id.visiting_palace_institutions :
			startActivity(new Intent(this, VisitingInstitutionsFormActivity.class));
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Tracker tracker = ApplicationContext.getTracker(this);
		tracker.setScreenName(getString(R.string.screen_visit_presidency));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
}
