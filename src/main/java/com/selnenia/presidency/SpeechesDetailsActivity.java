/*
 * Shows one speech received as the "speech" parcelable extra. Title, date and body are rendered
 * from HTML, and a thumbnail is loaded through the app's shared image buffer. Tapping the
 * thumbnail opens the speech's video address with ACTION_VIEW. getSpeech reads the extra again on
 * every call instead of keeping it.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selnenia.presidency.data.server.objects.Speech;
import com.selnenia.presidency.utilties.UrlUtils;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

/**
 * Shows the details of a speech item
 *
 * @see com.selnenia.presidency.SpeechesActivity
 * @see com.selnenia.presidency.data.server.objects.Speech
 */
public class SpeechesDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_details);

        LazyImage image = (LazyImage) findViewById(R.id.speech_details_image);
        TextView title = (TextView) findViewById(R.id.speech_details_title);
        TextView date = (TextView) findViewById(R.id.speech_details_date);
        TextView discription = (TextView) findViewById(R.id.speech_details_description);
        image.setOnClickListener(this);

        // Each field goes through Html.fromHtml, so markup in the server text is rendered, not
        // shown as tags.
        title.setText(Html.fromHtml(getSpeech().getTitle()));
        date.setText(Html.fromHtml(getSpeech().getArticleDate()));
        discription.setText(Html.fromHtml(getSpeech().getBody()));

        // The thumbnail address is passed through UrlUtils.encodeUrl before loading.
        image.loadBitmap(((ApplicationContext) getApplicationContext()).getBufferProvider().getImageBuffer(),
                UrlUtils.encodeUrl(getSpeech().getThumbnail()));

        getSupportActionBar().setTitle(getString(R.string.about_us_speeches));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the Speech put in by SpeechesActivity's row click.
     */
    public Speech getSpeech() {
        return getIntent().getExtras().getParcelable("speech");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speech_details_image:
                // The thumbnail is the only view wired to this listener; the video address is
                // parsed as it is.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getSpeech().getVideo())));
                break;
        }
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
