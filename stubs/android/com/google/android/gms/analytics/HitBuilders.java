// Stand-in for Google Analytics v4 (com.google.android.gms.analytics), which no usable registry
// artifact provides here: written from the app's own calls (AppController, MainActivity,
// DasboardActivity, EditProfileActivity). Nothing is sent anywhere; see Tracker.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        /** A new hit map with the hit type "&t" = "screenview". */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
