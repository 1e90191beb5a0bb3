package com.selnenia.core.common_resources;

import android.app.Application;
import android.content.Context;

import com.selnenia.core.common_resources.application_life_cycle_listener.ApplicationLifeCycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the running instance and tells the registered listeners about the
 * application's and the activities' lifecycle steps.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private final List<ApplicationLifeCycleListener> listeners = new ArrayList<>();

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Only the listeners registered so far hear this.
        for (ApplicationLifeCycleListener listener : getApplicationLifeCycleListeners()) {
            listener.onAttachBaseContext(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onPreCreate();
        for (ApplicationLifeCycleListener listener : getApplicationLifeCycleListeners()) {
            listener.onApplicationCreated(this);
        }
    }

    /**
     * Runs in onCreate, once the base context is attached and before any activity starts.
     */
    protected void onPreCreate() {
    }

    public void registerForApplicationLifeCycleListener(ApplicationLifeCycleListener listener) {
        listeners.add(listener);
    }

    /**
     * A copy, so that a listener may register another while the list is walked.
     */
    public List<ApplicationLifeCycleListener> getApplicationLifeCycleListeners() {
        return new ArrayList<>(listeners);
    }
}
