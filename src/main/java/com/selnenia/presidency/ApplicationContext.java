/*
 * Serves as the application object, kept in a static field so code holding any Context can reach
 * it. It also lazily creates the shared analytics tracker and the BufferProvider. The constructor
 * records itself as the instance, and getInstance and getTracker go through that instance.
 * onPreCreate starts the push-notification controller with this object as its version listener and
 * app-proceed handler, and registers what init returns as a lifecycle listener. Every
 * version-check callback and every lifecycle callback declared here is empty.
 */
package com.selnenia.presidency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.multidex.MultiDex;

import com.selnenia.core.common_resources.BaseApplication;
import com.selnenia.core.common_resources.application_life_cycle_listener.ApplicationLifeCycleListener;
import com.selnenia.presidency.push_notification_implementation.DefaultPushNotificationIoc;
import com.selnenia.presidency.push_notification_implementation.DefaultPushNotificationReceiver;
import com.selnenia.presidency.storage.BufferProvider;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lib.apps2you.push_notification.ApiRequestCustomizer;
import com.lib.apps2you.push_notification.DefaultCheckVersionListener;
import com.lib.apps2you.push_notification.ProceedToApp;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.api.http_handler.RequestParams;
import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.OnActionTaken;

public class ApplicationContext extends BaseApplication implements CheckVersionListener, ProceedToApp, ApplicationLifeCycleListener {

	/**
	 * The analytics property that the single tracker is created for.
	 */
	private static final String PROPERTY_ID = "UA-00000000-0";

	private Tracker mTracker;

	private BufferProvider mProvider;

	/**
	 * Assigned by the constructor, so it holds the most recently constructed instance, normally
	 * the one the platform creates.
	 */
	private static ApplicationContext instance;

	public ApplicationContext() {
		instance = this;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Enables loading of secondary dex files where the platform lacks native multidex support,
		// before anything else of the app is loaded.
		MultiDex.install(this);
	}

	/**
	 * The context argument is not used. A new object is built only when no instance has been
	 * constructed yet.
	 */
	public static ApplicationContext getInstance(Context context) {
		if (instance == null) {
			instance = new ApplicationContext();
		}
		return instance;
	}

	/**
	 * Built on the first call from the application context and reused after that.
	 */
	public BufferProvider getBufferProvider() {
		if (mProvider == null) {
			mProvider = new BufferProvider(getApplicationContext());
		}
		return mProvider;
	}

	/**
	 * Synchronized so that concurrent first calls create only one tracker. The context matters
	 * only on the call that creates it.
	 */
	public synchronized Tracker getGoogleTracker(Context context) {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(context).newTracker(PROPERTY_ID);
		}
		return mTracker;
	}

	/**
	 * The static shortcut the activities call from onStart before setting a screen name and
	 * sending a hit.
	 */
	public static Tracker getTracker(Context context) {
		return getInstance(context).getGoogleTracker(context);
	}

	@Override
	protected void onPreCreate() {
		// The object returned by init is the one registered for application lifecycle events.
		registerForApplicationLifeCycleListener(
				PushNotificationController.getInstance().init(new DefaultPushNotificationReceiver(), new DefaultCheckVersionListener(this), DefaultPushNotificationIoc.getInstance(), this));
		PushNotificationController.getInstance().setApiRequestCustomizer(new ApiRequestCustomizer() {
			@Override
			public void onAllAPIs(RequestParams params, RequestParams mainParams) {
				super.onAllAPIs(params, mainParams);
				// Adds the app version as "AppVersion" to every API request, after the default
				// parameters set by super.
				params.add("AppVersion", PushNotificationController.getInstance().getApplicationVersion());
			}
		});
	}

	/**
	 * The version-check results (proceed, forced or optional update, allow or deny access,
	 * failure) are received but nothing is done with them, and OnActionTaken is not called.
	 */
	@Override
	public void proceedToApp() {

	}

	@Override
	public void forceUpdate(String message, OnActionTaken onActionTaken) {

	}

	@Override
	public void optionalUpdate(String message, OnActionTaken onActionTaken) {

	}

	@Override
	public void allowAccess(String message, OnActionTaken onActionTaken) {

	}

	@Override
	public void denyAccess(String message, OnActionTaken onActionTaken) {

	}

	@Override
	public void failure(String s) {

	}

	/**
	 * The lifecycle hooks from ApplicationLifeCycleListener are all empty.
	 */
	@Override
	public void onAttachBaseContext(BaseApplication baseApplication) {

	}

	@Override
	public void onApplicationCreated(BaseApplication baseApplication) {

	}

	@Override
	public void onCreateActivity(com.selnenia.core.common_resources.BaseActivity baseActivity, Bundle savedInstanceState, Intent intent, String className) {

	}

	@Override
	public void onResumeActivity(com.selnenia.core.common_resources.BaseActivity baseActivity) {

	}

	@Override
	public void onSaveInstanceStateActivity(com.selnenia.core.common_resources.BaseActivity baseActivity, Bundle data, PersistableBundle persistentData) {

	}

	@Override
	public void onRestoreInstanceStateActivity(com.selnenia.core.common_resources.BaseActivity baseActivity, Bundle savedInstanceState) {

	}

	@Override
	public void onPauseActivity(com.selnenia.core.common_resources.BaseActivity baseActivity) {

	}

	@Override
	public void onPauseActivity(com.selnenia.core.common_resources.BaseActivity baseActivity, int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onDestroyActivity(com.selnenia.core.common_resources.BaseActivity baseActivity) {

	}
}
