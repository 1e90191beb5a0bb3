/*
 * Gathers a visit request for one visitor and any number of companions, then passes it to an email
 * app. Companions are added or edited in VisitingFormIndividualsAddActivity, started for a result
 * with request code NEW_ENTRY or EDIT_ENTRY, and come back as a parcelable VisitorItem under
 * "result". items and the layout's child views are kept in step: companion i is child i +
 * NUMBER_OF_STATIC_VIEWS. The add link and send button are moved back to the end after every add
 * or remove. Sending needs all seven main fields filled, and the email body lists each field, then
 * each companion.
 */
package com.selnenia.presidency;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenia.presidency.data.local.objects.VisitorItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class VisitingFormIndividualsActivity extends BaseActivity implements View.OnClickListener {

    private Button send;
    private LinearLayout layout;
    private TextView addTextView;
    /**
     * Companions in display order; an item's index here plus NUMBER_OF_STATIC_VIEWS must be its
     * row's child index in layout.
     */
    private ArrayList<VisitorItem> items = new ArrayList<>();
    private EditText name;
    private EditText address;
    private EditText homenumber;
    private EditText cellnumber;
    private EditText worknumber;
    private EditText recommender;
    private EditText email;
    /**
     * Request codes that are also sent as the "type" extra, so the add screen knows whether to
     * prefill the form; EDIT_ENTRY must equal the value the add screen compares against.
     */
    private static final int NEW_ENTRY = 0;
    private static final int EDIT_ENTRY = 1;
    /**
     * Children of layout that come before the first companion row. For example, the companion at
     * items index 2 is child 11.
     */
    private static final int NUMBER_OF_STATIC_VIEWS = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting_individuals_form);
        layout = (LinearLayout) findViewById(R.id.visiting_layout);
        addTextView = (TextView) findViewById(R.id.visiting_add_companion);
        send = (Button) findViewById(R.id.visiting_send);
        name = (EditText) findViewById(R.id.visiting_palace_full_name);
        address = (EditText) findViewById(R.id.visiting_palace_home_address);
        homenumber = (EditText) findViewById(R.id.visiting_palace_home_phone_number);
        worknumber = (EditText) findViewById(R.id.visiting_palace_work_number);
        cellnumber = (EditText) findViewById(R.id.visiting_palace_cell_number);
        email = (EditText) findViewById(R.id.visiting_palace_email);
        recommender = (EditText) findViewById(R.id.visiting_palace_recommender);
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitingFormIndividualsActivity.this, VisitingFormIndividualsAddActivity.class);
                // A new companion comes back in onActivityResult under NEW_ENTRY and is appended
                // by addCompanion.
                intent.putExtra("type", NEW_ENTRY);
                startActivityForResult(intent, NEW_ENTRY);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.contact_us_visit));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a read-only companion row. It is not focusable and has input type TYPE_NULL, so a tap opens
     * the edit/delete dialog instead of the keyboard.
     */
    public EditText createEditText(VisitorItem object) {
        EditText editText = new EditText(this);
        editText.setBackgroundResource(R.drawable.settings_selector);
        editText.setText(object.getName());
        editText.setTag(object);
        editText.setFocusable(false);
        editText.setTextColor(getResources().getColor(R.color.blue_text));
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from the tag rather than from the captured object, so after
                // editCompanion swaps the tag the dialog acts on the edited item.
                deleteEditAlertdialog((VisitorItem) editText.getTag());

            }
        });

        editText.setInputType(InputType.TYPE_NULL);

        return editText;
    }

    /**
     * Offers edit, cancel and delete for one companion row; cancel does nothing but close the
     * dialog.
     */
    private void deleteEditAlertdialog(final VisitorItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert_dialog_visiting_title));
        builder.setMessage(getString(R.string.alert_dialog_visiting_message));
        builder.setPositiveButton(getString(R.string.alert_dialog_visiting_edit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(VisitingFormIndividualsActivity.this, VisitingFormIndividualsAddActivity.class);
                intent.putExtra("type", EDIT_ENTRY);
                // The index is sent out and echoed back by the add screen, so editCompanion knows
                // which row and list slot to replace.
                intent.putExtra("position", items.indexOf(item));
                intent.putExtra("visitor", item);
                startActivityForResult(intent, EDIT_ENTRY);
            }
        });

        builder.setNegativeButton(getString(R.string.alert_dialog_visiting_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNeutralButton(getString(R.string.alert_dialog_visiting_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeCompanion(item);
            }
        });

        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The dialog can be closed with back, because it is cancelable, but not by a tap outside
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Takes the add link and send button off the end, removes the companion's row, then puts the
     * two back last. items.remove runs last because the row index is worked out from the item's
     * index before removal.
     */
    public void removeCompanion(VisitorItem item) {
        layout.removeView(addTextView);
        layout.removeView(send);
        layout.removeViewAt(items.indexOf(item) + NUMBER_OF_STATIC_VIEWS); // companions follow the static form views
        layout.addView(addTextView);
        layout.addView(send);
        items.remove(item);
    }

    /**
     * Appends a row with a 10 px top margin between the companions and the trailing add link and
     * send button. For example, with two companions already present the new row becomes child 11
     * and items index 2.
     */
    public void addCompanion(VisitorItem object) {
        layout.removeView(addTextView);
        layout.removeView(send);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        layout.addView(createEditText(object), layoutParams);
        items.add(object);
        layout.addView(addTextView);
        layout.addView(send);

    }

    /**
     * Replaces the text and tag of the existing row at position + NUMBER_OF_STATIC_VIEWS and the
     * item at the same index; no views are moved.
     */
    public void editCompanion(VisitorItem object, int position) {
        ((TextView) layout.getChildAt(position + NUMBER_OF_STATIC_VIEWS)).setText(object.getName());
        ((TextView) layout.getChildAt(position + NUMBER_OF_STATIC_VIEWS)).setTag(object);
        items.set(position, object);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A discarded or cancelled add screen returns without RESULT_OK and is ignored, so data is
        // read only when a result was set.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case NEW_ENTRY:
                    addCompanion(data.getExtras().getParcelable("result"));
                    break;
                case EDIT_ENTRY:
                    editCompanion(data.getExtras().getParcelable("result"), data.getExtras().getInt("position"));
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visiting_send:
                // The email is only composed when every required field has text.
                if (checkNotEmpty()) {
                    writeEmail();
                }
                break;
        }
    }

    /**
     * Returns true only if all seven fields are non-empty. Otherwise it marks every empty field
     * "Required" at once rather than stopping at the first. Text made only of spaces counts as
     * filled.
     */
    private boolean checkNotEmpty() {
        if (!name.getText().toString().equals("") && !address.getText().toString().equals("") && !homenumber.getText().toString().equals("") && !worknumber.getText().toString().equals("") && !cellnumber.getText().toString().equals("")
                && !email.getText().toString().equals("") && !recommender.getText().toString().equals("")) {
            return true;
        } else {
            if (name.getText().toString().equals("")) {
                name.setError("Required");
            }
            if (address.getText().toString().equals("")) {
                address.setError("Required");
            }
            if (homenumber.getText().toString().equals("")) {
                homenumber.setError("Required");
            }
            if (worknumber.getText().toString().equals("")) {
                worknumber.setError("Required");
            }
            if (cellnumber.getText().toString().equals("")) {
                cellnumber.setError("Required");
            }
            if (email.getText().toString().equals("")) {
                email.setError("Required");
            }
            if (recommender.getText().toString().equals("")) {
                recommender.setError("Required");
            }
            return false;
        }
    }

    /**
     * Sends a plain-text ACTION_SEND intent with the address and subject taken from string
     * resources; it starts directly without a chooser.
     */
    private void writeEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String[] to = {getString(R.string.open_door_email)};
        String email_subject = getString(R.string.email_visit);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, email_subject);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, buildEmailMessage());
        startActivity(emailIntent);

    }

    /**
     * Each main field gives one line labelled with that field's hint. Each companion then adds a
     * blank line and four labelled lines, so two companions give 7 + 2 × 5 = 17 lines.
     */
    private String buildEmailMessage() {
        String message = "";
        message += name.getHint().toString() + ": " + name.getText().toString() + "\n";
        message += address.getHint().toString() + ": " + address.getText().toString() + "\n";
        message += homenumber.getHint().toString() + ": " + homenumber.getText().toString() + "\n";
        message += worknumber.getHint().toString() + ": " + worknumber.getText().toString() + "\n";
        message += cellnumber.getHint().toString() + ": " + cellnumber.getText().toString() + "\n";
        message += email.getHint().toString() + ": " + email.getText().toString() + "\n";
        message += recommender.getHint().toString() + ": " + recommender.getText().toString() + "\n";
        for (int i = 0; i < items.size(); i++) {
            message += "\n";
            message += getString(R.string.visiting_palace_full_name) + ": " + items.get(i).getName() + "\n";
            message += getString(R.string.visiting_palace_home_address) + ": " + items.get(i).getAddress() + "\n";
            message += getString(R.string.visiting_palace_phone_number) + ": " + items.get(i).getPhone() + "\n";
            message += getString(R.string.visiting_palace_job) + ": " + items.get(i).getJob() + "\n";
        }
        return message;

    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker t = ApplicationContext.getTracker(VisitingFormIndividualsActivity.this);
        // The screen name sent here tells this form apart from other screens in the analytics
        // reports.
        t.setScreenName(getString(R.string.screen_visit_presidency_individuals));
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
