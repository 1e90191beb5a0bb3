/*
 * Tracks the activity in front in a static field and forwards each lifecycle callback to every
 * listener held by the BaseApplication, passing itself so one listener can follow all activities
 * of the app. Each override runs the superclass step first and then notifies the listeners, except
 * onDestroy, which notifies them before super.onDestroy runs. The static field is shared by all
 * subclasses and is cleared only by the activity it points to.
 */
package com.selnenia.core.common_resources;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnenia.core.common_resources.application_life_cycle_listener.ApplicationLifeCycleListener;

import java.util.List;
import java.util.Locale;

/**
 * Activity base: remembers the activity in front and passes each lifecycle step, with itself, to
 * the listeners registered with the BaseApplication.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one slot is shared by every subclass across the process; it keeps its activity
     * reachable until that activity's own onDestroy runs.
     */
    private static BaseActivity currentActivity;

    /**
     * The activity in front (the last one created or resumed), or null once it is destroyed.
     */
    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * True for the activity that the launcher starts.
     */
    public abstract boolean isLauncherActivity();

    /**
     * The language that this activity reports to the listeners.
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private List<ApplicationLifeCycleListener> getListeners() {
        // Casts the application to BaseApplication, so the app's application class must extend it
        // or each callback throws ClassCastException; the list is fetched anew on every callback.
        return ((BaseApplication) getApplication()).getApplicationLifeCycleListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onCreateActivity(this, savedInstanceState, getIntent(), getLanguage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, so going back to an activity lower on the back stack makes it
        // current again.
        currentActivity = this;
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onResumeActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onPauseActivity(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onPauseActivity(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onSaveInstanceStateActivity(this, outState, null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onRestoreInstanceStateActivity(this, savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        for (ApplicationLifeCycleListener listener : getListeners()) {
            listener.onDestroyActivity(this);
        }
        // Another activity may already be current when this one is destroyed; clearing without
        // this check would drop that newer reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
