/*
 * Tests the anthem screen's player and the easter egg counter, using Robolectric's
 * ShadowMediaPlayer. registerAnthem runs before each test and registers the bundled asset as a 90
 * s sound, which lets the shadow player load it. It also appends each created player's shadow to
 * players in creation order, so the tests read the states of the first and later players by index.
 * The easter egg test spreads its taps over two instances of the screen and expects the count to
 * restart after the egg opens.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The anthem played, stopped and paused with the screen; the easter egg. */
public class NationalAnthemTest extends AppTestCase {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The host's part: the bundled Anthem.mp3 (known by its place in the package) is a 90 s sound. */
    @Before
    public void registerAnthem() throws Exception {
        // The key is built from the offset alone, so the descriptor the activity opens and the one
        // opened here map to the same DataSource.
        DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
        AssetFileDescriptor anthem = RuntimeEnvironment.getApplication().getAssets().openFd("Anthem.mp3");
        // MediaInfo(90_000, 0) gives a duration of 90000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(anthem.getFileDescriptor(), anthem.getStartOffset(),
                anthem.getLength()), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void playStopsAndPausesWithTheScreenAndStopsAtTheEnd() {
        ActivityController<NationalAnthemActivity> controller =
                Robolectric.buildActivity(NationalAnthemActivity.class).setup();
        NationalAnthemActivity screen = controller.get();
        screen.findViewById(R.id.national_anthem_play).performClick();
        assertEquals(1, players.size());
        assertEquals(State.STARTED, players.get(0).getState());
        assertIcon(screen, R.drawable.anthem_stop_icon);

        // Pausing the activity pauses the same player, and resuming starts it again; no new player
        // is created.
        controller.pause();
        assertEquals(State.PAUSED, players.get(0).getState());
        controller.resume();
        assertEquals(State.STARTED, players.get(0).getState());

        screen.findViewById(R.id.national_anthem_play).performClick();
        // The second tap stops playback. The player reaches END, the shadow's state after release,
        // and the icon goes back to play.
        assertEquals(State.END, players.get(0).getState());
        assertIcon(screen, R.drawable.anthem_play_icon);

        // A new player is created after the release, so this one is players.get(1).
        screen.findViewById(R.id.national_anthem_play).performClick();
        assertEquals(State.STARTED, players.get(1).getState());
        // 91 s of looper time passes the 90 s duration, so completion fires; the player ends and
        // the play icon returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(State.END, players.get(1).getState());
        assertIcon(screen, R.drawable.anthem_play_icon);
        // The controller is driven to destroy so that the screen's teardown also runs on a started
        // player.
        controller.pause().stop().destroy();
    }

    @Test
    public void sevenTapsOnTheEasterEggOpenItCountedAcrossVisits() {
        NationalAnthemActivity first = open(NationalAnthemActivity.class);
        // Three taps here and three on a second instance do not open the egg, but the seventh
        // does, so the count lives outside each activity instance.
        for (int i = 0; i < 3; i++) {
            first.findViewById(R.id.easter_egg).performClick();
        }
        NationalAnthemActivity second = open(NationalAnthemActivity.class);
        for (int i = 0; i < 3; i++) {
            second.findViewById(R.id.easter_egg).performClick();
        }
        assertNull(nextStarted());
        second.findViewById(R.id.easter_egg).performClick();
        Intent egg = nextStarted();
        assertEquals(EasterEggActivity.class.getName(), egg.getComponent().getClassName());
        // The egg screen hides its action bar.
        assertFalse(open(EasterEggActivity.class, egg).getSupportActionBar().isShowing());

        // Once the egg has opened, six more taps start nothing and the seventh starts it again.
        for (int i = 0; i < 6; i++) {
            second.findViewById(R.id.easter_egg).performClick();
        }
        assertNull("the count starts again after the egg", nextStarted());
        second.findViewById(R.id.easter_egg).performClick();
        assertEquals(EasterEggActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void assertIcon(NationalAnthemActivity screen, int icon) {
        assertEquals(icon, shadowOf(screen.findViewById(R.id.national_anthem_image).getBackground())
                .getCreatedFromResId());
    }
}
