/*
 * Holds a page of event details: heading, share link, row count and a list of CalendarItem entries
 * with text, location, time and cover images. Gson builds it from a JSON object via toObject or
 * from an array via toObjectArray, and each CalendarItem's getBanner picks the cover image for the
 * device.
 */
package com.ep.dubaisafari.models;

import android.content.Context;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class NewsEventDetailModel {

    public int row_count;
    public String page_heading;
    public String share_link;

    public List<CalendarItem> results;

    public static List<NewsEventDetailModel> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, NewsEventDetailModel[].class));
    }

    public static NewsEventDetailModel toObject(String response) {
        return AppController.getInstance().getGsonInstance().fromJson(response,
                NewsEventDetailModel.class);
    }

    /**
     * Static nested, unlike the CalendarItem classes in NewsEventModel and NewsEventMonthModel, so
     * it can be built with new and the full constructor without an enclosing instance.
     */
    public static class CalendarItem {


        public String id;
        public String category;
        public String title;
        public String date;
        public String short_description;
        public String description;
        /**
         * Coordinates arrive as strings; parse them before any numeric use.
         */
        public String latitude;
        public String longitude;
        public String image;
        public String cover_phone;
        public String cover_tablet;
        public String share_link;
        public String start_time;
        public String duration;

        /**
         * Every argument is a String and assignment is purely positional, so swapping two
         * arguments compiles but stores values in the wrong fields.
         */
        public CalendarItem(String id, String category, String title, String date,
                            String short_description, String description, String latitude,
                            String longitude, String image, String cover_phone, String cover_tablet, String share_link, String start_time, String duration) {

            this.id = id;
            this.category = category;
            this.title = title;
            this.date = date;
            this.short_description = short_description;
            this.description = description;
            this.latitude = latitude;
            this.longitude = longitude;
            this.image = image;
            this.cover_phone = cover_phone;
            this.cover_tablet = cover_tablet;
            this.share_link = share_link;
            this.start_time = start_time;
            this.duration = duration;
        }

        public String getBanner(Context context) {
            if (AppUtils.isTablet(context)) {
                return cover_tablet;
            } else {
                return cover_phone;
            }
        }
    }
}
