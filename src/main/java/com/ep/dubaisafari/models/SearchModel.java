/*
 * Holds one search result, filled from JSON by the shared Gson instance from AppController and
 * read back only through getters, since no setters exist. Images come in phone and tablet
 * variants; getBanner and getCover ask AppUtils.isTablet which variant fits the given Context, so
 * callers need not branch on device type themselves.
 */
package com.ep.dubaisafari.models;

import android.content.Context;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class SearchModel {

    private String id;

    private String title;

    private String page_heading;

    private String short_description;

    private String description;

    private String more_info;


    /**
     * These string fields are declared together and, like the rest, are set only by Gson during
     * parsing, because the class has no constructor or setters that assign them.
     */
    private String banner_phone,
            banner_tablet,
            cover_phone,
            cover_tablet,
            link_to_other,
            internal_page_name,
            share_link,
            internal_sub_title;

    public String getInternal_sub_title() {
        return internal_sub_title;
    }

    public String getInternal_page_name() {
        return internal_page_name;
    }

    public String getTitle() {
        return title;
    }

    public String getPage_heading() {
        return page_heading;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getMore_info() {
        return more_info;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getBanner_phone() {
        return banner_phone;
    }

    public String getBanner_tablet() {
        return banner_tablet;
    }

    /**
     * For example, where isTablet reports true this returns banner_tablet, otherwise banner_phone;
     * either may be null when the JSON lacked that key.
     */
    public String getBanner(Context context) {
        return AppUtils.isTablet(context) ? getBanner_tablet() : getBanner_phone();
    }

    /**
     * Chooses between cover_tablet and cover_phone in the same way getBanner does.
     */
    public String getCover(Context context) {
        return AppUtils.isTablet(context) ? getCover_tablet() : getCover_phone();
    }

    public String getCover_phone() {
        return cover_phone;
    }

    public String getCover_tablet() {
        return cover_tablet;
    }

    public String getLink_to_other() {
        return link_to_other;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Parses a JSON array of results; the list from Arrays.asList is fixed-size, so adding or
     * removing items throws.
     */
    public static List<SearchModel> toObjectArray(String jsonStr) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(jsonStr, SearchModel[].class));
    }
}
