// Stand-in for Google Analytics v4 (com.google.android.gms.analytics), which no usable registry
// artifact provides here: written from the app's own calls (AppController, MainActivity,
// DasboardActivity, EditProfileActivity). Nothing is sent anywhere; hits are recorded in memory on
// the Tracker and logged.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /**
     * A tracker configured from an XML resource such as res/xml/global_tracker.xml:
     * a resources element holding a string named ga_trackingId (the tracking id). A missing or
     * unreadable resource gives a tracker without a tracking id.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            try {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                            && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                        trackingId = parser.nextText().trim();
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            Log.w(Tracker.TAG, "Could not read the tracker configuration " + configResId, e);
        }
        return new Tracker(trackingId);
    }
}
