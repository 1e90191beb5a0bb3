/*
 * Opens the Lebanese flag screen and checks that its list shows the six flag entries in order.
 * Each row must have its period and text strings and an image, and the screen's title must be set.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The Lebanese flag screen lists the six flags, in order, each with its period and text. */
public class LebaneseFlagTest extends AppTestCase {

    @Test
    public void listsTheSixFlagEntries() {
        LebaneseFlagActivity flag = open(LebaneseFlagActivity.class);
        ListView list = flag.findViewById(R.id.lebanese_flag_list);
        // Each pair is a row's period string and its text string, in the order the list must show
        // them.
        int[][] entries = {{R.string.lebanese_flag_1516, R.string.lebanese_flag_1516_message},
                {R.string.lebanese_flag_1698, R.string.lebanese_flag_1698_message},
                {R.string.lebanese_flag_1842, R.string.lebanese_flag_1842_message},
                {R.string.lebanese_flag_1918, R.string.lebanese_flag_1918_message},
                {R.string.lebanese_flag_1920, R.string.lebanese_flag_1920_message},
                {R.string.lebanese_flag_1943, R.string.lebanese_flag_1943_message}};
        assertEquals(entries.length, list.getCount());
        for (int i = 0; i < entries.length; i++) {
            // A null convertView builds a fresh row for position i.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(flag.getString(entries[i][0]), ((TextView) row.findViewById(R.id.flag_date)).getText().toString());
            assertEquals(flag.getString(entries[i][1]), ((TextView) row.findViewById(R.id.flag_desc)).getText().toString());
            // The image only has to be set; which drawable it is goes unchecked.
            assertNotNull(((ImageView) row.findViewById(R.id.flag_image)).getDrawable());
        }
        assertEquals(flag.getString(R.string.title_lebanese_flag), flag.getSupportActionBar().getTitle().toString());
    }
}
