/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics): builds the hit
 * that the stand-in Tracker records.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the hits that a Tracker sends.
 */
public class HitBuilders {

    static final String HIT_TYPE = "hitType";

    /**
     * A screen view hit.
     */
    public static class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put(HIT_TYPE, "appview");
            return hit;
        }
    }
}
