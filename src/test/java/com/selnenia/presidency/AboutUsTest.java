/*
 * Drives the About us screens under Robolectric. Each entry must start its screen and each content
 * page must show its language's asset and title. The previous presidents' list must lead to a
 * details page and a one-image viewer, and the constitution PDF must be copied and then either
 * opened or offered. The stored language is saved first, because the screens read it when they are
 * created.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.local.objects.PresidentItem;
import com.selnenia.presidency.utilties.PDFUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** About us, the previous presidents and the constitution, with and without a PDF viewer. */
public class AboutUsTest extends AppTestCase {

    /**
     * Saves the language through the shared LocalDataProvider, so it must run before open for the
     * screen to pick, for example, the _en or _fr assets.
     */
    private static void language(String language) {
        LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLanguage(language);
    }

    /**
     * Reads a bundled asset in full and closes it through try-with-resources; these bytes are what
     * the screens' output is compared with.
     */
    private static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /** Asserts that the screen's web view shows the bundled page. */
    private static void assertShows(String asset, Activity screen) throws Exception {
        WebView web = screen.findViewById(R.id.web_view);
        // The page was percent-encoded with '+' turned back into spaces, so decoding restores it:
        // "a b+c" is sent as "a b%2Bc" and decodes to "a b+c".
        String shown = URLDecoder.decode(shadowOf(web).getLastLoadData().data, "utf-8");
        assertEquals(asset, new String(asset(asset), StandardCharsets.UTF_8), shown);
    }

    private static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void eachEntryOpensItsScreenWithItsContent() throws Exception {
        language("en");
        AboutUsActivity about = open(AboutUsActivity.class);
        // entries and screens pair up by index, so an entry added to one array needs its screen at
        // the same place in the other.
        int[] entries = {R.id.about_us_visit_palace, R.id.about_us_presidents_biography, R.id.about_us_first_lady_biography,
                R.id.about_us_speeches, R.id.about_us_inagural_speech, R.id.about_us_duties, R.id.about_us_slogan,
                R.id.about_us_previous_presidents};
        Class<?>[] screens = {VisitingPresidentialPalaceActivity.class, BiographyPresidentActivity.class,
                BiographyFirstLadyActivity.class, SpeechesActivity.class, InaugrationSpeechActivity.class,
                RolesAndAuthoritiesActivity.class, TheLogoActivity.class, PreviousPresidentsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            about.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), startedClass());
        }

        // Each row holds the screen class, its asset prefix and its title resource; with the
        // language set to en, the expected asset is the prefix plus "_en.htm".
        Object[][] pages = {{BiographyPresidentActivity.class, "biography_president", R.string.title_biography_president},
                {BiographyFirstLadyActivity.class, "biography_first_lady", R.string.title_biography_first_lady},
                {InaugrationSpeechActivity.class, "inauguration_speech", R.string.title_inauguration_speech},
                {RolesAndAuthoritiesActivity.class, "roles_and_authorities", R.string.title_roles_and_authorities},
                {TheLogoActivity.class, "the_logo", R.string.title_the_logo}};
        for (Object[] page : pages) {
            // The row is an Object array, so the class needs an unchecked cast back to a
            // ContentPageActivity type.
            @SuppressWarnings("unchecked")
            ContentPageActivity screen = open((Class<ContentPageActivity>) page[0]);
            assertShows(page[1] + "_en.htm", screen);
            assertEquals(screen.getString((Integer) page[2]), screen.getSupportActionBar().getTitle().toString());
        }

        VisitingPresidentialPalaceActivity visit = open(VisitingPresidentialPalaceActivity.class);
        visit.findViewById(R.id.visiting_palace_individuals).performClick();
        assertEquals(VisitingFormIndividualsActivity.class.getName(), startedClass());
        visit.findViewById(R.id.visiting_palace_institutions).performClick();
        assertEquals(VisitingInstitutionsFormActivity.class.getName(), startedClass());
    }

    @Test
    public void previousPresidentsListDetailsPageAndImageViewer() throws Exception {
        language("en");
        PreviousPresidentsActivity presidents = open(PreviousPresidentsActivity.class);
        ListView list = presidents.findViewById(R.id.previous_presidents_list);
        // Twelve presidents are listed; clicking position 1 must start the details screen for the
        // second entry, whose name comes from its string resource.
        assertEquals(12, list.getCount());
        list.performItemClick(null, 1, 1);
        Intent details = nextStarted();
        assertEquals(presidents.getString(R.string.presidents_emile_lahoud),
                ((PresidentItem) details.getParcelableExtra("president")).getName());

        PreviousPresidentsDetailsActivity page = open(PreviousPresidentsDetailsActivity.class, details);
        assertShows("emileLahoud_en.htm", page);
        page.findViewById(R.id.previous_president_details_image).performClick();
        Intent images = nextStarted();
        // The details image click passes exactly one drawable id, the large portrait, as the
        // "images" extra.
        assertEquals(Arrays.asList(R.drawable.president_emile_lahoud_large), images.getIntegerArrayListExtra("images"));

        LocalPhotoGalleryActivity viewer = open(LocalPhotoGalleryActivity.class, images);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.imagespager)).getAdapter().getCount());
        assertEquals("Image Viewer", viewer.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.image_caption_date).getVisibility());
    }

    /** Rule: the PDF goes to a viewer when one is installed, else the dialog offers to get one. */
    @Test
    public void constitutionCopiedForTheLanguageAndViewedOrAViewerOffered() throws Exception {
        language("fr");
        // The static field instance is cleared by reflection so the utility is built afresh for
        // this test instead of being kept from an earlier one.
        Field instance = PDFUtility.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Robolectric now fails any start whose intent no activity resolves, as a device would,
        // which gives the case with no PDF viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // a screen that opened the PDF once and is gone leaves the next one's dialog to the next one
        ActivityController<AboutUsActivity> first = Robolectric.buildActivity(AboutUsActivity.class).setup();
        first.get().findViewById(R.id.about_us_constitution).performClick();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The first screen is paused, stopped and destroyed after its dialog is dismissed, so the
        // next screen's dialog must not attach to it.
        first.pause().stop().destroy();
        AboutUsActivity about = open(AboutUsActivity.class);

        about.findViewById(R.id.about_us_constitution).performClick();
        // The copy is named for the stored language, Constitution_fr.pdf here, in the app's files
        // directory, and must match the asset byte for byte.
        File copy = new File(about.getFilesDir(), "Constitution_fr.pdf");
        assertArrayEquals(asset("Constitution_fr.pdf"), Files.readAllBytes(copy.toPath()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        Context owner = offer.getContext();
        // The dialog's context may be wrapped, so wrappers are peeled until an Activity appears;
        // it must be the live screen, not the destroyed first one.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(about, owner);
        assertNull(nextStarted());
        offer.dismiss();

        ComponentName reader = new ComponentName("org.example.pdf", "org.example.pdf.Reader");
        ShadowPackageManager packages = shadowOf(about.getPackageManager());
        packages.addActivityIfNotPresent(reader);
        // A VIEW filter with the DEFAULT category and the PDF type lets the implicit view intent
        // resolve to the registered reader.
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        packages.addIntentFilterForActivity(reader, pdf);

        about.findViewById(R.id.about_us_constitution).performClick();
        // With a reader present, the click starts a VIEW intent for the copied file's URI with the
        // PDF type.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(copy), view.getData());
        // The same dialog is still the latest one, so this click showed no new offer.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }
}
