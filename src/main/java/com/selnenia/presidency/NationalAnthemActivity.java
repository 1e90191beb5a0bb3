/*
 * Plays the Anthem.mp3 asset with a play/stop toggle. A non-null player means playback is running
 * or paused, and stopSound releases it and nulls the field so the next tap starts afresh. Playback
 * pauses in onPause, resumes in onResume and is released in onDestroy. A second view counts taps
 * and opens EasterEggActivity on every seventh.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class NationalAnthemActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Static, so the tap count survives leaving and reopening this screen within the same process.
     */
    private static int easterEggCounter = 0;

    private MediaPlayer player;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_anthem);
        image = (ImageView) findViewById(R.id.national_anthem_image);

        // setting action bar title
        getSupportActionBar().setTitle(getString(R.string.title_national_anthem));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new player from the asset's file descriptor range and closes the descriptor once
     * setDataSource has it; prepare runs synchronously. On completion the listener calls
     * stopSound, so the icon resets to play.
     */
    public void preparePlayer() throws IOException {
        player = new MediaPlayer();

        AssetFileDescriptor afd = getAssets().openFd("Anthem.mp3");
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopSound();
            }
        });

        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        afd.close();
        player.prepare();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.national_anthem_play:
                if(player != null) {
                    stopSound();
                }
                else {
                    startSound();
                }
                break;

            case R.id.easter_egg:
                easterEggCounter++;
                // The seventh tap resets the count to 0 and opens EasterEggActivity; taps one to
                // six do nothing.
                if(easterEggCounter == 7) {
                    easterEggCounter = 0;
                    Intent intent = new Intent(NationalAnthemActivity.this, EasterEggActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * If preparing fails, the stack trace is printed and playback never starts, so the icon stays
     * on play.
     */
    public void startSound() {
        try {
            preparePlayer();
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }

        player.start();
        image.setBackgroundResource(R.drawable.anthem_stop_icon);
    }

    /**
     * Requires a non-null player; onClick checks for one first, and the completion listener only
     * fires for a live player.
     */
    private void stopSound() {
        player.release();
        player = null;
        image.setBackgroundResource(R.drawable.anthem_play_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null) {
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(player != null) {
            player.start();
        }
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
