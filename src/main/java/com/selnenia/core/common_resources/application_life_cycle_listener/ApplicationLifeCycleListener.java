package com.selnenia.core.common_resources.application_life_cycle_listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.core.common_resources.BaseApplication;

/**
 * Receives the lifecycle steps of the application and of every BaseActivity, once registered with
 * BaseApplication.registerForApplicationLifeCycleListener.
 */
public interface ApplicationLifeCycleListener {

    void onAttachBaseContext(BaseApplication application);

    void onApplicationCreated(BaseApplication application);

    /**
     * @param language the activity's getLanguage()
     */
    void onCreateActivity(BaseActivity activity, Bundle savedInstanceState, Intent intent, String language);

    void onResumeActivity(BaseActivity activity);

    void onPauseActivity(BaseActivity activity);

    /**
     * Called with the result of a permission request.
     */
    void onPauseActivity(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceStateActivity(BaseActivity activity, Bundle outState, PersistableBundle outPersistentState);

    void onRestoreInstanceStateActivity(BaseActivity activity, Bundle savedInstanceState);

    void onDestroyActivity(BaseActivity activity);

    default void onNewIntent(BaseActivity activity, Intent intent) {
    }

    default void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
    }
}
