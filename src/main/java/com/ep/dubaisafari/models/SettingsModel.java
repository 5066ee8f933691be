/*
 * Maps a settings JSON object whose contact_us, privacy_policy and about_us entries each become a
 * SettingsRow of heading, content and share link, beside a plain mobile_app string.
 */
package com.ep.dubaisafari.models;

import com.ep.dubaisafari.app.AppController;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

public class SettingsModel {

    public class SettingsRow {

        private String page_heading, content, share_link;

        public String getContent() {
            return content;
        }

        public String getPage_heading() {
            return page_heading;
        }

        public String getShare_link() {
            return share_link;
        }
    }

    public String mobile_app;

    public SettingsRow contact_us, privacy_policy, about_us;

    /**
     * Both toObject overloads use the same AppController Gson instance, one for an already-parsed
     * tree and one for raw text.
     */
    public static SettingsModel toObject(JsonElement jsonElement) {
        return AppController.getInstance().getGsonInstance().fromJson(jsonElement, SettingsModel.class);
    }

    public static SettingsModel toObject(String json) {
        return AppController.getInstance().getGsonInstance().fromJson(json, SettingsModel.class);
    }

    /**
     * Expects a JSON array and returns a fixed-size list backed by the parsed array.
     */
    public static List<SettingsModel> toObjectArray(String jsonStr) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(jsonStr, SettingsModel[].class));
    }
}
