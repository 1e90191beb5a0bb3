/*
 * Opens the contact screen and checks its six rows, in order, by their text. It then taps each row
 * and asserts what each tap asked for: a dial, nothing for the fax row, the follow-us form, two
 * browser views and the visit screen.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The contact rows, each tapped. */
public class ContactUsTest extends AppTestCase {

    @Test
    public void rowsDialBrowseAndOpenTheMailFormAndTheVisit() {
        ContactUsActivity screen = open(ContactUsActivity.class);
        ListView list = screen.findViewById(R.id.contact_us_list);
        // Order matters: index i must match the adapter's position i, and the started array below
        // is read by the same index.
        String[] texts = {"+961 1 000 000", screen.getString(R.string.contact_us_fax), "contact@example.org",
                "http://www.example.org", screen.getString(R.string.contact_us_subscribe),
                screen.getString(R.string.contact_us_visit)};
        assertEquals(texts.length, list.getAdapter().getCount());
        Intent[] started = new Intent[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // A null convertView makes the adapter inflate a fresh row, so the text checked is
            // what position i would show.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.row_contact_text);
            assertEquals(texts[i], row.getText().toString());
            list.performItemClick(row, i, i);
            // nextStarted takes the intent off the queue, so each slot holds only what that tap
            // started, or null if it started nothing.
            started[i] = nextStarted();
        }

        assertEquals(Intent.ACTION_DIAL, started[0].getAction());
        assertEquals("tel:+961 1 000 000", started[0].getDataString());
        assertNull("the fax row does nothing", started[1]);
        assertEquals(FollowUsActivity.class.getName(), started[2].getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started[3].getAction());
        assertEquals("http://www.example.org", started[3].getDataString());
        assertEquals(Intent.ACTION_VIEW, started[4].getAction());
        assertEquals("http://www.example.org/newsletter", started[4].getDataString());
        assertEquals(VisitingPresidentialPalaceActivity.class.getName(), started[5].getComponent().getClassName());
    }
}
