/*
 * Carries one month's events from JSON: heading, share link, row count and CalendarItem entries
 * with descriptions, a single date, time, location and cover images. toObject reads a JSON object
 * and toObjectArray an array, both through the shared Gson.
 */
package com.ep.dubaisafari.models;

import android.content.Context;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class NewsEventMonthModel {

    public String page_heading;
    public int row_count;
    public String share_link;

    public List<CalendarItem> results;

    public static List<NewsEventMonthModel> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, NewsEventMonthModel[].class));
    }

    public static NewsEventMonthModel toObject(String response) {
        return AppController.getInstance().getGsonInstance().fromJson(response,
                NewsEventMonthModel.class);
    }

    /**
     * Non-static inner class, so unlike NewsEventDetailModel.CalendarItem it cannot be built with
     * new outside an enclosing NewsEventMonthModel.
     */
    public class CalendarItem {

        public String id;
        public String category;
        public String title;
        public String short_description;
        public String description;
        public String date;
        public String duration;
        public String start_time;
        public String latitude;
        public String longitude;
        public String image;
        public String cover_phone;
        public String cover_tablet;
        public String share_link;

        /**
         * Returns cover_tablet on tablets per AppUtils.isTablet and cover_phone otherwise.
         */
        public String getBanner(Context context) {
            if (AppUtils.isTablet(context)) {
                return cover_tablet;
            } else {
                return cover_phone;
            }
        }
    }
}
