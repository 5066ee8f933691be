/*
 * Describes one banner or page entry read from JSON by Gson, which fills the private fields by
 * reflection since there is no constructor or setter. Callers read it through getters, and
 * getBanner and getCover pick the phone or tablet image URL through AppUtils.isTablet. Lists come
 * from toObjectArray, and ExplorerBannerModel and PlanYourVisitBannerModel embed lists of it.
 */
package com.ep.dubaisafari.models;

import android.content.Context;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class BannerModel {

    private String id;
    private String type;
    private String internal_page_name;
    private String link_to_other;
    private String title;
    private String page_heading;
    private String short_description;
    private String more_info;
    private String description;
    private String share_link;
    private String banner_phone;
    private String banner_tablet;
    private String cover_phone;
    private String cover_tablet;

    private String internal_sub_title;
    /**
     * Stays 0 when the JSON has no sort_order key.
     */
    private int sort_order;


    public int getSort_order() {
        return sort_order;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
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
     * Returns the tablet banner when AppUtils reports a tablet and the phone banner otherwise,
     * with no fallback if the chosen one is null.
     */
    public String getBanner(Context context) {
        if (AppUtils.isTablet(context)) {
            return getBanner_tablet();
        } else {
            return getBanner_phone();
        }
    }

    public String getCover(Context context) {
        if (AppUtils.isTablet(context)) {
            return getCover_tablet();
        } else {
            return getCover_phone();
        }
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

    public static List<BannerModel> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, BannerModel[].class));
    }

}
