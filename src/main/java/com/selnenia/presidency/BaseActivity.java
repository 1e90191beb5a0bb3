package com.selnenia.presidency;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.selnenia.presidency.data.local.LocalDataProvider;

import java.util.Locale;

/**
 * Base of the app's screens: the stored language's locale is applied before the screen inflates,
 * the action bar shows the up arrow, and the up arrow closes the screen.
 */
public abstract class BaseActivity extends com.selnenia.core.common_resources.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored language is read directly, because some screens report another value through
        // getLanguage.
        setLocale(LocalDataProvider.getInstance(this).getLanguage());
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    public String getLanguage() {
        return LocalDataProvider.getInstance(this).getLanguage();
    }

    private void setLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
