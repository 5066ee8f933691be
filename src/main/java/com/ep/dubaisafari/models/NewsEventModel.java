/*
 * Parses the event calendar overview: a heading, share link, row count and CalendarItem entries
 * whose date field holds a list of date strings rather than one date, along with a repeat value.
 */
package com.ep.dubaisafari.models;

import com.ep.dubaisafari.app.AppController;

import java.util.Arrays;
import java.util.List;

public class NewsEventModel {

    public String page_heading;
    public int row_count;
    public String share_link;
    public List<CalendarItem> results;


    public static List<NewsEventModel> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, NewsEventModel[].class));
    }

    public static NewsEventModel toObject(String response) {
        return AppController.getInstance().getGsonInstance().fromJson(response,
                NewsEventModel.class);
    }

    /**
     * Inner class with no constructor, filled only by Gson.
     */
    public class CalendarItem {


        public String id;
        public String category;
        public String title;
        public String repeat;
        public List<String> date;


    }


}
