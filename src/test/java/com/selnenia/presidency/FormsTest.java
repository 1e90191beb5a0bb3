/*
 * Drives the follow-us, individual visit and institution visit forms through their real views.
 * Each test fills fields by id, taps send and inspects the ACTION_SEND intent the form starts,
 * whose body has one "hint: value" line per field in form order. The companion screen is reached
 * through the intent the form starts. Both that intent and the screen's result go through a parcel
 * round trip before being delivered, and the result is handed back with receiveResult. Shared
 * helpers idle the main looper after every click, so dialogs and started activities are visible
 * right away.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** The follow-us and visit-request forms, their required fields and the e-mails they hand on. */
public class FormsTest extends AppTestCase {

    /**
     * The id order here is the order of the values passed to fill and the indices checkRequired
     * reports.
     */
    private static final int[] FOLLOW_US = {R.id.follow_us_name, R.id.follow_us_number, R.id.follow_us_email,
            R.id.follow_us_message};
    /**
     * Seven applicant fields; the same values fill them in two tests, which is why APPLICANT can
     * be shared.
     */
    private static final int[] INDIVIDUALS = {R.id.visiting_palace_full_name, R.id.visiting_palace_home_address,
            R.id.visiting_palace_home_phone_number, R.id.visiting_palace_work_number, R.id.visiting_palace_cell_number,
            R.id.visiting_palace_email, R.id.visiting_palace_recommender};
    /**
     * The companion screen's fields, also used by addCompanion, which derives every value from the
     * name.
     */
    private static final int[] COMPANION = {R.id.visiting_palace_full_name, R.id.visiting_palace_home_address,
            R.id.visiting_palace_phone_number, R.id.visiting_palace_job};
    /**
     * Thirteen fields; the registration date (index 2) and visit date (index 12) are filled by
     * date pickers in the institutions test.
     */
    private static final int[] INSTITUTIONS = {R.id.visiting_palace_institution_name,
            R.id.visiting_palace_institution_registration_number, R.id.visiting_palace_institution_registration_date,
            R.id.visiting_palace_institution_address, R.id.visiting_palace_institution_phone,
            R.id.visiting_palace_institution_title, R.id.visiting_palace_institution_full_name,
            R.id.visiting_palace_institution_home_address, R.id.visiting_palace_institution_home_phone_number,
            R.id.visiting_palace_institution_work_number, R.id.visiting_palace_institution_cell_number,
            R.id.visiting_palace_institution_email, R.id.visiting_palace_institution_visiting_date};
    /**
     * Expected mail text for the INDIVIDUALS values "Rima" … "Sami", one line per field, each
     * ending in a newline.
     */
    private static final String APPLICANT = "Full name: Rima\nHome address: Beirut\nHome phone number: 01 1\n"
            + "Work phone number: 01 2\nMobile number: 03 3\nE-mail: rima@example.org\nRecommended by: Sami\n";

    @Test
    public void followUsMailsOneHintValueLinePerField() {
        FollowUsActivity form = open(FollowUsActivity.class);
        fill(form, FOLLOW_US, "Rima", "01 234", "rima@example.org", "Hello");
        click(form.findViewById(R.id.follow_us_send));
        assertMail(nextStarted(), "contact@example.org", "Message from the Presidency app",
                "Name: Rima\nPhone number: 01 234\nE-mail: rima@example.org\nMessage: Hello\n");
    }

    @Test
    public void individualsMailTheApplicantThenEachCompanion() {
        VisitingFormIndividualsActivity form = open(VisitingFormIndividualsActivity.class);
        fill(form, INDIVIDUALS, "Rima", "Beirut", "01 1", "01 2", "03 3", "rima@example.org", "Sami");
        // Gives "Karim", "Karim's street", "03 Karim" and "Karim's job", which is the block
        // expected after the blank line below.
        addCompanion(form, "Karim");
        click(form.findViewById(R.id.visiting_send));
        assertMail(nextStarted(), "visits@example.org", "Request to visit the Presidential Palace",
                APPLICANT + "\nFull name: Karim\nHome address: Karim's street\nPhone number: 03 Karim\nJob: Karim's job\n");
    }

    @Test
    public void companionRowsFollowTheStaticViewsAndAreEditedAndDeletedByTheirOwnRow() {
        VisitingFormIndividualsActivity form = open(VisitingFormIndividualsActivity.class);
        LinearLayout layout = form.findViewById(R.id.visiting_layout);
        addCompanion(form, "A");
        addCompanion(form, "B");
        addCompanion(form, "C");
        // With three companions the layout holds 9 static views, rows at 9, 10 and 11, then the
        // add link and send.
        assertCompanionRows(layout, "A", "B", "C");

        // Index 10 is the second companion row, "B"; tapping it opens a dialog whose positive
        // button edits that row.
        click(layout.getChildAt(10));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        VisitingFormIndividualsAddActivity edit = companionScreen();
        assertEquals("B", text(edit, R.id.visiting_palace_full_name));
        assertEquals("03 B", text(edit, R.id.visiting_palace_phone_number));
        // Only the name changes; the other fields keep B's values, so the row shows "B2" in the
        // same place.
        fill(edit, new int[]{R.id.visiting_palace_full_name}, "B2");
        close(form, edit, R.id.actionbar_done);
        assertCompanionRows(layout, "A", "B2", "C");

        click(layout.getChildAt(10));
        // The neutral button deletes the tapped row, so "B2" goes and "C" moves up to index 10.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertCompanionRows(layout, "A", "C");

        click(form.findViewById(R.id.visiting_add_companion));
        // Discarding returns without adding a row, so the list stays as it was.
        close(form, companionScreen(), R.id.actionbar_discard);
        assertCompanionRows(layout, "A", "C");

        fill(form, INDIVIDUALS, "Rima", "Beirut", "01 1", "01 2", "03 3", "rima@example.org", "Sami");
        click(form.findViewById(R.id.visiting_send));
        // The mail lists only the remaining companions, A then C, each after a blank line.
        assertEquals(APPLICANT + "\nFull name: A\nHome address: A's street\nPhone number: 03 A\nJob: A's job\n"
                        + "\nFull name: C\nHome address: C's street\nPhone number: 03 C\nJob: C's job\n",
                nextStarted().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void institutionsDatePickersFillTheirOwnFieldsThenTheMailGoes() {
        VisitingInstitutionsFormActivity form = open(VisitingInstitutionsFormActivity.class);
        // The two date fields get "" here so that their pickers open at today's date.
        fill(form, INSTITUTIONS, "Lycee", "R-12", "", "Hamra", "01 5", "Director", "Nada", "Achrafieh", "01 6",
                "01 7", "03 8", "nada@example.org", "");
        TextView registered = form.findViewById(R.id.visiting_palace_institution_registration_date);
        TextView visit = form.findViewById(R.id.visiting_palace_institution_visiting_date);
        Calendar today = Calendar.getInstance();
        // DatePicker months count from 0, so month 0 shows as 1 in the "31/1/2001" text; the day
        // and month are not zero-padded.
        pick(registered, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                2001, 0, 31);
        assertEquals("31/1/2001", registered.getText().toString());
        pick(visit, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                2030, 11, 5);
        assertEquals("5/12/2030", visit.getText().toString());
        // Picking the visit date must leave the registration field untouched, so each picker
        // writes only to its own field.
        assertEquals("31/1/2001", registered.getText().toString());
        // Once set, the field's own date (31 Jan 2001, month 0) is where its picker starts, not
        // today.
        pick(registered, 2001, 0, 31, 2002, 1, 2);
        assertEquals("2/2/2002", registered.getText().toString());

        click(form.findViewById(R.id.visiting_send));
        // A blank line separates the institution block from the block about the person.
        assertMail(nextStarted(), "visits@example.org", "Request to visit the Presidential Palace",
                "Institution name: Lycee\nRegistration number: R-12\nRegistration date: 2/2/2002\n"
                        + "Institution address: Hamra\nInstitution phone number: 01 5\n\nTitle: Director\n"
                        + "Full name: Nada\nHome address: Achrafieh\nHome phone number: 01 6\nWork phone number: 01 7\n"
                        + "Mobile number: 03 8\nE-mail: nada@example.org\nDate of the visit: 5/12/2030\n");
    }

    @Test
    public void anEmptyOrPartlyFilledFormSendsNothingAndMarksEachEmptyField() {
        FollowUsActivity followUs = open(FollowUsActivity.class);
        // Each form's sent check is whether it started anything; for the companion screen it is
        // whether the screen is finishing.
        checkRequired(followUs, followUs.findViewById(R.id.follow_us_send), () -> nextStarted() != null, FOLLOW_US);
        VisitingFormIndividualsActivity individuals = open(VisitingFormIndividualsActivity.class);
        checkRequired(individuals, individuals.findViewById(R.id.visiting_send), () -> nextStarted() != null,
                INDIVIDUALS);
        VisitingInstitutionsFormActivity institutions = open(VisitingInstitutionsFormActivity.class);
        checkRequired(institutions, institutions.findViewById(R.id.visiting_send), () -> nextStarted() != null,
                INSTITUTIONS);
        click(individuals.findViewById(R.id.visiting_add_companion));
        VisitingFormIndividualsAddActivity companion = companionScreen();
        // The companion screen's done button sits in the action bar's custom view, not in the
        // content layout.
        checkRequired(companion, companion.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done),
                companion::isFinishing, COMPANION);
    }

    /** The whole form empty, then each field alone empty: send hands nothing on and marks just the empty fields. */
    private static void checkRequired(Activity form, View send, BooleanSupplier sent, int[] fields) {
        // With n fields this runs n + 1 rounds: round -1 empties every field, and round k empties
        // only field k while the others hold "x".
        for (int empty = -1; empty < fields.length; empty++) {
            for (int i = 0; i < fields.length; i++) {
                TextView field = form.findViewById(fields[i]);
                field.setText(empty == -1 || i == empty ? "" : "x");
                // Errors are cleared first so the check below sees only the marks set by this
                // click.
                field.setError(null);
            }
            click(send);
            assertFalse(sent.getAsBoolean());
            for (int i = 0; i < fields.length; i++) {
                TextView field = form.findViewById(fields[i]);
                assertEquals("field " + i + " with field " + empty + " empty", empty == -1 || i == empty,
                        field.getError() != null);
            }
        }
    }

    /** Adds a companion through the add screen, as the "add" link does. */
    private static void addCompanion(VisitingFormIndividualsActivity form, String name) {
        click(form.findViewById(R.id.visiting_add_companion));
        VisitingFormIndividualsAddActivity add = companionScreen();
        fill(add, COMPANION, name, name + "'s street", "03 " + name, name + "'s job");
        // Done returns the filled companion to the form, which adds it as a row before the add
        // link.
        close(form, add, R.id.actionbar_done);
    }

    /** The companion screen that the form asked for, opened from its intent as it crosses processes. */
    private static VisitingFormIndividualsAddActivity companionScreen() {
        Intent request = nextStarted();
        assertEquals(VisitingFormIndividualsAddActivity.class.getName(), request.getComponent().getClassName());
        // The parcel round trip makes the screen read its extras the way it would when started by
        // the system.
        return open(VisitingFormIndividualsAddActivity.class, crossed(request));
    }

    /** Taps done or discard on the companion screen and hands its result back to the form. */
    private static void close(VisitingFormIndividualsActivity form, VisitingFormIndividualsAddActivity add, int button) {
        click(add.getSupportActionBar().getCustomView().findViewById(button));
        assertTrue(add.isFinishing());
        ShadowActivity result = shadowOf(add);
        // The original request intent goes back with the result so the form can match it, and a
        // null result intent is passed through as it is.
        shadowOf(form).receiveResult(add.getIntent(), result.getResultCode(),
                result.getResultIntent() == null ? null : crossed(result.getResultIntent()));
    }

    private static void assertCompanionRows(LinearLayout layout, String... names) {
        // Nine static views, one row per companion, then the add link and the send button.
        assertEquals(9 + names.length + 2, layout.getChildCount());
        // Child 7 is the last applicant field, which places the companion rows right after the
        // static views.
        assertEquals(R.id.visiting_palace_recommender, layout.getChildAt(7).getId());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) layout.getChildAt(9 + i)).getText().toString());
        }
        assertEquals(R.id.visiting_add_companion, layout.getChildAt(9 + names.length).getId());
        assertEquals(R.id.visiting_send, layout.getChildAt(10 + names.length).getId());
    }

    /** Taps the date field, checks the date its picker starts at, and sets another. */
    private static void pick(TextView field, int year, int month, int day, int newYear, int newMonth, int newDay) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        // Fails if the picker opened at a different date from the one the caller expects.
        assertEquals(year + "/" + month + "/" + day,
                picker.getYear() + "/" + picker.getMonth() + "/" + picker.getDayOfMonth());
        dialog.updateDate(newYear, newMonth, newDay);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void assertMail(Intent mail, String to, String subject, String body) {
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{to}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(body, mail.getStringExtra(Intent.EXTRA_TEXT));
        // Checks that send started exactly one activity, the mail.
        assertNull(nextStarted());
    }

    private static void fill(Activity form, int[] fields, String... values) {
        // values needs at least as many entries as fields; extra values are ignored.
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(values[i]);
        }
    }

    private static String text(Activity form, int field) {
        return ((TextView) form.findViewById(field)).getText().toString();
    }

    private static void click(View view) {
        // performClick returns false when no click listener is set, so this also checks that the
        // view reacts to taps.
        assertTrue(view.performClick());
        // Runs work posted by the click, such as dialogs, result handling or starts, before the
        // test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent as the other activity gets it: written to a parcel and read back. */
    private static Intent crossed(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts from the first byte written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Lets the copy unparcel extras of app classes with the test's class loader.
        copy.setExtrasClassLoader(FormsTest.class.getClassLoader());
        return copy;
    }
}
