/*
 * Collects an institution's details and a contact person's details for a visit, then hands them to
 * an email app as a plain-text message. onCreate binds thirteen EditText fields and makes the two
 * date fields open a DatePickerDialog instead of taking typed input. A picked date is stored
 * twice: as "d/m/yyyy" text for display and as a DateItem tag, so the picker reopens on that date.
 * A click on the view with id visiting_send runs checkNotEmpty, and only if every field has text
 * does writeEmail build the body and start an ACTION_SEND intent. onStart reports a screen view to
 * analytics.
 */
package com.selnenia.presidency;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.selnenia.presidency.data.local.objects.DateItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

public class VisitingInstitutionsFormActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form inputs bound once in onCreate; every method below reads them, so none may run before
     * setContentView and the lookups.
     */
    private EditText institutionname, registrationnumber, registrationdate,
            address, phone, title, fullname, homeaddress, homenumber, worknumber, cellnumber, email, dateofvisit;

    /**
     * Codes passed to setDate to choose which date field the picker fills; both switches use them
     * as case labels, so they must stay distinct compile-time constants.
     */
    private final static int registerDate = 0, visitDate = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting_institutions_form);
        institutionname = (EditText) findViewById(R.id.visiting_palace_institution_name);
        registrationnumber = (EditText) findViewById(R.id.visiting_palace_institution_registration_number);
        registrationdate = (EditText) findViewById(R.id.visiting_palace_institution_registration_date);
        address = (EditText) findViewById(R.id.visiting_palace_institution_address);
        phone = (EditText) findViewById(R.id.visiting_palace_institution_phone);
        title = (EditText) findViewById(R.id.visiting_palace_institution_title);
        fullname = (EditText) findViewById(R.id.visiting_palace_institution_full_name);
        homeaddress = (EditText) findViewById(R.id.visiting_palace_institution_home_address);
        homenumber = (EditText) findViewById(R.id.visiting_palace_institution_home_phone_number);
        worknumber = (EditText) findViewById(R.id.visiting_palace_institution_work_number);
        cellnumber = (EditText) findViewById(R.id.visiting_palace_institution_cell_number);
        email = (EditText) findViewById(R.id.visiting_palace_institution_email);
        dateofvisit = (EditText) findViewById(R.id.visiting_palace_institution_visiting_date);

        // TYPE_NULL keeps the keyboard from editing the field, so text only comes from the picker,
        // which also sets the matching tag that setDate relies on.
        registrationdate.setInputType(InputType.TYPE_NULL);
        registrationdate.setOnClickListener(this);
        dateofvisit.setInputType(InputType.TYPE_NULL);
        dateofvisit.setOnClickListener(this);
        getSupportActionBar().setTitle(getString(R.string.contact_us_visit));
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes the form; the item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: the two date fields open the picker with their type code, and
        // the send view triggers validation and then the email.
        switch (v.getId()) {
            case R.id.visiting_palace_institution_registration_date:
                setDate(registerDate);
                break;
            case R.id.visiting_palace_institution_visiting_date:
                setDate(visitDate);
                break;
            case R.id.visiting_send:
                // writeEmail runs only when all thirteen fields are non-empty; otherwise
                // checkNotEmpty has already flagged the blank ones.
                if (checkNotEmpty())
                    writeEmail();
                break;
            default:
                break;
        }

    }

    /**
     * Opens a date picker for the field chosen by type (registerDate or visitDate), starting on
     * today's date unless that field already holds a picked date.
     */
    public void setDate(final int type) {
        // Today's day, month and year are the defaults; month here is zero-based, the same scale
        // DatePickerDialog expects.
        int yearSet = Calendar.getInstance().get(Calendar.YEAR);
        int monthSet = Calendar.getInstance().get(Calendar.MONTH);
        int daySet = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // Start from the previously picked date, if any
        switch (type) {
            case registerDate:
                // The stored date is reused only when the field has text and a DateItem tag; the
                // tag is set only in onDateSet, so a field never picked falls back to today.
                if (!registrationdate.getText().toString().equals("") && registrationdate.getTag() != null) {
                    daySet = ((DateItem) registrationdate.getTag()).getDayOfMonth();
                    monthSet = ((DateItem) registrationdate.getTag()).getMonth();
                    yearSet = ((DateItem) registrationdate.getTag()).getYear();
                }
                break;
            case visitDate:
                if (!dateofvisit.getText().toString().equals("") && dateofvisit.getTag() != null) {
                    daySet = ((DateItem) dateofvisit.getTag()).getDayOfMonth();
                    monthSet = ((DateItem) dateofvisit.getTag()).getMonth();
                    yearSet = ((DateItem) dateofvisit.getTag()).getYear();
                }
                break;
        }
        // The listener captures the final type so the picked date goes to the same field that
        // opened the dialog.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                switch (type) {
                    case registerDate:
                        // DatePicker months are zero-based, so the text adds 1 while the tag keeps
                        // the raw value: month index 2 shows as "3" and is stored as 2, ready to
                        // seed the picker again.
                        registrationdate.setText(day + "/" + (month + 1) + "/" + year);
                        registrationdate.setTag(new DateItem(day, month, year));
                        break;
                    case visitDate:
                        dateofvisit.setText(day + "/" + (month + 1) + "/" + year);
                        dateofvisit.setTag(new DateItem(day, month, year));
                        break;
                }

            }
        }, yearSet, monthSet, daySet);
        dialog.show();
    }

    /**
     * Returns true only if all thirteen fields have text. An empty field gets the error
     * "Required"; every blank one is marked, not just the first. Only the exact empty string
     * fails, so a field holding just spaces passes.
     */
    private boolean checkNotEmpty() {
        if (institutionname.getText().toString().equals("") || registrationnumber.getText().toString().equals("")
                || registrationdate.getText().toString().equals("") || address.getText().toString().equals("")
                || phone.getText().toString().equals("") || title.getText().toString().equals("")
                || fullname.getText().toString().equals("") || homeaddress.getText().toString().equals("")
                || homenumber.getText().toString().equals("") || worknumber.getText().toString().equals("")
                || cellnumber.getText().toString().equals("") || email.getText().toString().equals("")
                || dateofvisit.getText().toString().equals("")) {
            //Show errors
            if (institutionname.getText().toString().equals(""))
                institutionname.setError("Required");
            if (registrationnumber.getText().toString().equals(""))
                registrationnumber.setError("Required");
            if (registrationdate.getText().toString().equals(""))
                registrationdate.setError("Required");
            if (address.getText().toString().equals(""))
                address.setError("Required");
            if (phone.getText().toString().equals(""))
                phone.setError("Required");
            if (title.getText().toString().equals(""))
                title.setError("Required");
            if (fullname.getText().toString().equals(""))
                fullname.setError("Required");
            if (homeaddress.getText().toString().equals(""))
                homeaddress.setError("Required");
            if (homenumber.getText().toString().equals(""))
                homenumber.setError("Required");
            if (worknumber.getText().toString().equals(""))
                worknumber.setError("Required");
            if (cellnumber.getText().toString().equals(""))
                cellnumber.setError("Required");
            if (email.getText().toString().equals(""))
                email.setError("Required");
            if (dateofvisit.getText().toString().equals(""))
                dateofvisit.setError("Required");
            return false;
        }
        return true;
    }

    /**
     * Sends the form as a plain-text ACTION_SEND intent; the recipient address and subject come
     * from string resources, and the body from buildEmailMessage.
     */
    private void writeEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        String[] to = {getString(R.string.open_door_email)};
        String subject = getString(R.string.email_visit);
        i.putExtra(Intent.EXTRA_EMAIL, to);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, buildEmailMessage());

        startActivity(i);
    }

    /**
     * Builds one "hint: value" line per field, using each EditText's hint as its label, so every
     * field must have a hint set or getHint().toString() fails. For example, hint "Phone" with
     * text "123" gives "Phone: 123\n".
     */
    private String buildEmailMessage() {
        String message;

        message = "" + institutionname.getHint().toString() + ": " + institutionname.getText().toString() + "\n";
        message += registrationnumber.getHint().toString() + ": " + registrationnumber.getText().toString() + "\n";
        message += registrationdate.getHint().toString() + ": " + registrationdate.getText().toString() + "\n";
        message += address.getHint().toString() + ": " + address.getText().toString() + "\n";
        message += phone.getHint().toString() + ": " + phone.getText().toString() + "\n";
        // A blank line separates the institution block (name to phone) from the contact person
        // block (title to visit date).
        message += "\n";
        message += title.getHint().toString() + ": " + title.getText().toString() + "\n";
        message += fullname.getHint().toString() + ": " + fullname.getText().toString() + "\n";
        message += homeaddress.getHint().toString() + ": " + homeaddress.getText().toString() + "\n";
        message += homenumber.getHint().toString() + ": " + homenumber.getText().toString() + "\n";
        message += worknumber.getHint().toString() + ": " + worknumber.getText().toString() + "\n";
        message += cellnumber.getHint().toString() + ": " + cellnumber.getText().toString() + "\n";
        message += email.getHint().toString() + ": " + email.getText().toString() + "\n";
        message += dateofvisit.getHint().toString() + ": " + dateofvisit.getText().toString() + "\n";

        return message;
    }

    /**
     * Sends a screen-view hit each time the activity becomes visible again, including on return
     * from the email app.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Tracker mTracker = ApplicationContext.getTracker(this);
        mTracker.setScreenName(getString(R.string.screen_visit_presidency_entersprise));
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }


}
