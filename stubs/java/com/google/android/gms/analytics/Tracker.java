/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): each hit's screen
 * name is kept in SENT_SCREEN_NAMES and logged; nothing is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one property, with the screen name last set.
 */
public class Tracker {

    /**
     * The screen name of every hit sent in this process, oldest first.
     */
    public static final List<String> SENT_SCREEN_NAMES = Collections.synchronizedList(new ArrayList<String>());

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * @param hit A hit from one of the HitBuilders
     */
    public void send(Map<String, String> hit) {
        SENT_SCREEN_NAMES.add(screenName);
        Log.i("Analytics", trackingId + " " + hit.get(HitBuilders.HIT_TYPE) + ": " + screenName);
    }
}
