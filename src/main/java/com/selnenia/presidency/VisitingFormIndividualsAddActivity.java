/*
 * Edits one companion for the visit form and returns it to the screen that started it. The "type"
 * extra chooses new or edit mode, and edit mode prefills the four fields from the "visitor" extra.
 * A custom action bar with Done and Discard replaces the up button. Done checks that all fields
 * are filled, then returns RESULT_OK with a new VisitorItem under "result", plus the unchanged
 * "position" when editing. Discard finishes without setting a result.
 */
package com.selnenia.presidency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.selnenia.presidency.data.local.objects.VisitorItem;

public class VisitingFormIndividualsAddActivity extends BaseActivity {

    private TextView name;
    private TextView address;
    private TextView phone;
    private TextView job;
    /**
     * Must equal the caller's EDIT_ENTRY, since the "type" extra is compared against it.
     */
    private static final int EDIT_ENTRY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting_individuals_form_add);
        name = (TextView) findViewById(R.id.visiting_palace_full_name);
        address = (TextView) findViewById(R.id.visiting_palace_home_address);
        phone = (TextView) findViewById(R.id.visiting_palace_phone_number);
        job = (TextView) findViewById(R.id.visiting_palace_job);
        setupCustomActionView();
        // Only edit mode prefills; each getter call reads the "visitor" parcelable from the extras
        // again.
        if (EDIT_ENTRY  == getType()) {
            name.setText(getEditVisitorObject().getName());
            address.setText(getEditVisitorObject().getAddress());
            phone.setText(getEditVisitorObject().getPhone());
            job.setText(getEditVisitorObject().getJob());
        }
        getSupportActionBar().setTitle(getString(R.string.contact_us_visit));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupCustomActionView() {

        // Skips setup when the display options are exactly DISPLAY_SHOW_CUSTOM, so a second custom
        // view is not inflated.
        if (getSupportActionBar().getDisplayOptions() == ActionBar.DISPLAY_SHOW_CUSTOM) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) VisitingFormIndividualsAddActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(
                R.layout.actionbar_custom_view_done_discard, null);


        View done = v.findViewById(R.id.actionbar_done);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNotEmpty()) {
                    Intent resultIntent = new Intent();
                    // The position is echoed back only for edits, which is the only case where the
                    // caller reads it.
                    if (EDIT_ENTRY == getType()) {
                        resultIntent.putExtra("position", getPosition());
                    }
                    // Returns a fresh VisitorItem built from the fields, not the object that was
                    // passed in.
                    resultIntent.putExtra("result", returnVisitorInfo());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        });


        View discard = v.findViewById(R.id.actionbar_discard);
        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED, which it ignores.
                finish();
            }
        });

        // Within the mask of home, custom and title, only custom is switched on, so the home icon
        // and title are hidden.
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setCustomView(v,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
                        ActionBar.LayoutParams.FILL_PARENT));
        // Up navigation is turned off because Done and Discard are the only ways out in the bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    /**
     * Needs all four fields non-empty. Otherwise it marks every empty one "Required" and returns
     * false, so Done stays on this screen.
     */
    private boolean checkNotEmpty() {
        if (!name.getText().toString().equals("") && !address.getText().toString().equals("") &&
                !job.getText().toString().equals("") && !phone.getText().toString().equals(""))
        {
            return true;
        } else {
            if(name.getText().toString().equals("")){
                name.setError("Required");
            }
            if(address.getText().toString().equals("")){
                address.setError("Required");
            }
            if(phone.getText().toString().equals("")){
                phone.setError("Required");
            }
            if(job.getText().toString().equals("")){
                job.setError("Required");
            }

            return false;
        }
    }

    private VisitorItem returnVisitorInfo() {
        VisitorItem item = new VisitorItem();
        item.setAddress(address.getText().toString());
        item.setPhone(phone.getText().toString());
        item.setJob(job.getText().toString());
        item.setName(name.getText().toString());
        return item;
    }

    private VisitorItem getEditVisitorObject() {
        return getIntent().getExtras().getParcelable("visitor");
    }

    /**
     * A missing "type" reads as 0, which is not EDIT_ENTRY, so the screen acts as a new entry.
     */
    private int getType() {
        return getIntent().getExtras().getInt("type");
    }

    private int getPosition() {
        return getIntent().getExtras().getInt("position");
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
