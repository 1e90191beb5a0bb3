package com.selnenia.presidency;

/**
 * The presidency's logo and what it stands for.
 */
public class TheLogoActivity extends ContentPageActivity
{
    public TheLogoActivity()
    {
        super("the_logo", R.string.title_the_logo, R.string.screen_the_logo);
    }
}
