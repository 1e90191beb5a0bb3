/*
 * Shows a fixed list of six contact entries and turns a tap on each row into an action.
 * getBuiltList creates the rows in a set order. onItemClick switches on the row position, so the
 * two must stay in step: 0 dials the number, 1 does nothing, 2 opens the FollowUs form, 3 opens
 * the website, 4 opens the newsletter link and 5 opens the palace-visit screen. onStart logs a
 * screen hit.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnenia.presidency.adapters.ContactAdapter;
import com.selnenia.presidency.data.local.objects.ContactItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ContactUsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);

		ListView list = (ListView) findViewById(R.id.contact_us_list);
		list.setAdapter(new ContactAdapter(this, getBuiltList()));
		list.setOnItemClickListener(this);

		getSupportActionBar().setTitle(getString(R.string.title_contact_us));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home)
			finish();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Row order here is the contract that onItemClick relies on. Inserting or reordering a row
	 * shifts every later position.
	 */
	public ArrayList<ContactItem> getBuiltList() {
		ArrayList<ContactItem> list = new ArrayList<ContactItem>();
		ContactItem item;
		item = new ContactItem(R.drawable.contact_call_icon, getString(R.string.contact_us_number));
		list.add(item);
		item = new ContactItem(R.drawable.contact_fax_icon, getString(R.string.contact_us_fax));
		list.add(item);
		item = new ContactItem(R.drawable.contact_mail_icon, getString(R.string.contact_us_email));
		list.add(item);
		item = new ContactItem(R.drawable.contact_website_icon, getString(R.string.contact_us_website));
		list.add(item);
		item = new ContactItem(R.drawable.contact_newsletter_icon, getString(R.string.contact_us_subscribe));
		list.add(item);
		item = new ContactItem(R.drawable.contact_visit_icon, getString(R.string.contact_us_visit));
		list.add(item);

		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		Intent intent;
		switch (position) {
		case 0:
			intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// A number string of "123" becomes the URI "tel:123".
			intent.setData(Uri.parse("tel:" + getString(R.string.contact_us_number)));
			startActivity(intent);
			break;
		case 1:
			// No action
			break;
		case 2:
			// The email row opens the in-app form, which in turn sends mail to the same contact
			// address.
			startActivity(new Intent(this, FollowUsActivity.class));
			break;
		case 3:
			// The displayed website text is parsed directly as the URI, so that string must be a
			// full URL.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.contact_us_website))));
			break;
		case 4:
			// Uses the separate newsletter string as the link, not the subscribe text shown on the
			// row.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.presidency_newsletter))));
			break;
		case 5:
			startActivity(new Intent(this, VisitingPresidentialPalaceActivity.class));
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Tracker tracker = ApplicationContext.getTracker(this);
		tracker.setScreenName(getString(R.string.screen_contact_us));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public boolean isLauncherActivity() {

		return false;
	}
}
