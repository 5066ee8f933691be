/*
 * Describes one event's timing, titles, image and share link, parsed from JSON through the
 * AppController Gson instance, either singly or as a fixed-size list.
 */
package com.ep.dubaisafari.models;

import android.content.Context;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class TopEventModel {

    public String duration, date, start_time, page_heading, title, id, image, share_link;

    public String getBanner(Context context) {
        return AppUtils.isTablet(context) ? image : image;
    }

    public static List<TopEventModel> toObjectArray(String jsonStr) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(jsonStr, TopEventModel[].class));
    }

    public static TopEventModel toObject(String json) {
        return AppController.getInstance().getGsonInstance().fromJson(json, TopEventModel.class);
    }
}
