/*
 * Binds ContentPageActivity to the biography_president asset, its action bar title and its
 * analytics screen name.
 */
package com.selnenia.presidency;

/**
 * The president's biography.
 */
public class BiographyPresidentActivity extends ContentPageActivity
{
    public BiographyPresidentActivity()
    {
        super("biography_president", R.string.title_biography_president, R.string.screen_biography_president);
    }
}
