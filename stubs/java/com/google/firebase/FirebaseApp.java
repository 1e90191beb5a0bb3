/*
 * Stand-in for Firebase's FirebaseApp, for the Firebase Cloud Messaging stand-in beside it (real
 * FCM needs Google Play services and Google's servers, which this build does not have). It only
 * keeps the application context that FirebaseMessaging stores its token with. Members the app
 * calls only.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Creates the default app on the first call; later calls return it. A process has one
     * application; a new one (as a test host makes for each test) gets a new default app.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null || defaultApp.applicationContext != context.getApplicationContext()) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
