/*
 * Shows the activity_easter_egg layout with the action bar hidden. No views are bound and no
 * listeners are set.
 */
package com.selnenia.presidency;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasterEggActivity extends BaseActivity {

	ImageView logo;
	TextView quote, developers, mario, marwan, adib, sam, joanne, management, graphics, chris, coordination, francois, jad;
	LinearLayout smoke_fill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action bar is hidden before the content is set.
		getSupportActionBar().hide();
		setContentView(R.layout.activity_easter_egg);
	}

	@Override
	public boolean isLauncherActivity() {

		return false;
	}

}
