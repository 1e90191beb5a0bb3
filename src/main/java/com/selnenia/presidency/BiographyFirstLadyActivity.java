/*
 * Binds ContentPageActivity to the biography_first_lady asset, its action bar title and its
 * analytics screen name.
 */
package com.selnenia.presidency;

/**
 * The first lady's biography.
 */
public class BiographyFirstLadyActivity extends ContentPageActivity
{
    public BiographyFirstLadyActivity()
    {
        super("biography_first_lady", R.string.title_biography_first_lady, R.string.screen_biography_first_lady);
    }
}
