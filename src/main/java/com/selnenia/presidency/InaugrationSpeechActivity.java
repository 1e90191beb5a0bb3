/*
 * Binds ContentPageActivity to the inauguration_speech asset, its action bar title and its
 * analytics screen name.
 */
package com.selnenia.presidency;

/**
 * The president's inauguration speech.
 */
public class InaugrationSpeechActivity extends ContentPageActivity
{
    public InaugrationSpeechActivity()
    {
        super("inauguration_speech", R.string.title_inauguration_speech, R.string.screen_inauguration_speech);
    }
}
