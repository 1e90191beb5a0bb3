/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), whose implementation no
 * registry serves: it hands out trackers that record and log each screen view and send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out the trackers.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * @param trackingId The property the hits would go to
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
