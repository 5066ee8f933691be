// Stand-in for Google Analytics v4 (com.google.android.gms.analytics), which no usable registry
// artifact provides here: written from the app's own calls (AppController, MainActivity,
// DasboardActivity, EditProfileActivity). Nothing is sent anywhere; each hit is recorded in memory
// (getSentHits) and logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    static final String TAG = "GAv4";

    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The ga_trackingId read from the configuration resource, or null. */
    public String getTrackingId() {
        return trackingId;
    }

    /** Sets the screen name ("&cd") sent with later hits. */
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Records the hit: the given parameters plus "&tid" (tracking id) and "&cd" (screen name)
     * when known. Sends nothing.
     */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>();
        if (trackingId != null) {
            hit.put("&tid", trackingId);
        }
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        if (params != null) {
            hit.putAll(params);
        }
        sentHits.add(hit);
        Log.i(TAG, "Hit recorded (not sent): " + hit);
    }

    /**
     * A copy of every hit recorded so far, oldest first. A screen view has "&t" = "screenview" and
     * "&cd" = the screen name.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
