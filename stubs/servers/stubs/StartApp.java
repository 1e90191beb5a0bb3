package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;

import com.selnenia.presidency.MainMenuActivity;
import com.selnenia.presidency.R;
import com.selnenia.presidency.SplashActivity;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.widgets.NewsFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app the way its host does here (not a test: it asserts nothing). Robolectric stands in
 * for the device: the stub servers come up, the launcher SplashActivity opens under
 * ApplicationContext, its hand-off opens the main menu, and what the main menu then shows is printed.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer.start();
        PushServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Opened " + splash.getClass().getSimpleName());
        idle(1200);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        NewsFlipper flipper = menu.findViewById(R.id.main_menu_image_flipper);
        for (int i = 0; i < 100 && flipper.getAdapter() == null; i++) {
            idle(100);
        }
        System.out.println("Screen: " + menu.getClass().getSimpleName());
        System.out.println("Title: " + menu.getSupportActionBar().getTitle());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) flipper.getAdapter();
        if (pages == null) {
            System.out.println("No news arrived from the content server.");
            return;
        }
        System.out.println("News from the content server:");
        for (int i = 0; i < pages.getCount(); i++) {
            News news = pages.getItem(i).getArguments().getParcelable("news");
            System.out.println("  - " + news.getTitle() + " (" + news.getArticleDate() + ")");
        }
        System.out.println("Push registrations on the push server: " + PushServer.registrations().size());
    }

    /** Lets background requests finish and runs what they posted to the main thread. */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
