/*
 * Acts as a contact form with four required fields, which are bound in onCreate. When the send
 * view is clicked, checkNotEmpty validates the fields and buildEmailMessage reads them to compose
 * a plain-text email. The email goes to whichever app the user picks through ACTION_SEND.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

public class FollowUsActivity extends BaseActivity implements View.OnClickListener {

	EditText name, number, email, message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_us);

		name = (EditText) findViewById(R.id.follow_us_name);
		number = (EditText) findViewById(R.id.follow_us_number);
		email = (EditText) findViewById(R.id.follow_us_email);
		message = (EditText) findViewById(R.id.follow_us_message);

		getSupportActionBar().setTitle(getString(R.string.title_follow_us));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.follow_us_send:
			// The email is composed only when all four fields have text.
			if (checkNotEmpty())
				writeEmail();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home)
			finish();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Checks every field instead of stopping at the first empty one, so all empty fields get a
	 * "Required" error at once. Text made only of spaces counts as filled.
	 */
	private boolean checkNotEmpty() {
		if (name.getText().toString().equals("") || number.getText().toString().equals("") || email.getText().toString().equals("")
				|| message.getText().toString().equals("")) {

			if (name.getText().toString().equals(""))
				name.setError("Required");
			if (number.getText().toString().equals(""))
				number.setError("Required");
			if (email.getText().toString().equals(""))
				email.setError("Required");
			if (message.getText().toString().equals(""))
				message.setError("Required");

			return false;
		}
		return true;
	}

	private void writeEmail() {
		// ACTION_SEND with type text/plain lets the user choose any app that handles text.
		// EXTRA_EMAIL fills in the contact address as the recipient.
		Intent i = new Intent(Intent.ACTION_SEND);
		String[] to = { getString(R.string.contact_us_email) };
		String subject = getString(R.string.email_contact);
		i.putExtra(Intent.EXTRA_EMAIL, to);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, buildEmailMessage());
		startActivity(i);
	}

	/**
	 * Writes one line per field as hint, colon, then text. A field with hint "Name" and text "abc"
	 * adds "Name: abc" and a newline, so the hints must be set in the layout or getHint() returns
	 * null.
	 */
	private String buildEmailMessage() {
		String str = "";
		str += name.getHint().toString() + ": " + name.getText().toString() + '\n';
		str += number.getHint().toString() + ": " + number.getText().toString() + '\n';
		str += email.getHint().toString() + ": " + email.getText().toString() + '\n';
		str += message.getHint().toString() + ": " + message.getText().toString() + '\n';
		return str;
	}

	@Override
	public boolean isLauncherActivity() {

		return false;
	}

}
