/*
 * Models the ticket booking section: banner and cover images, VIP text, a booking link and a list
 * of ticket rows, each holding detail entries with age, type and price. Gson fills it from JSON,
 * either through toObjectArray or, as PlanYourVisitBannerModel does, from the book_a_ticket
 * element. Every field names its JSON key with @SerializedName, so the keys stay fixed whatever
 * naming policy the shared Gson uses.
 */
package com.ep.dubaisafari.models;

import android.content.Context;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class BookTicketBannerModel {

    @SerializedName("id")
    private String id;
    @SerializedName("internal_page_name")
    private String internal_page_name;
    @SerializedName("title")
    private String title;
    @SerializedName("page_heading")
    private String page_heading;
    @SerializedName("short_description")
    private String short_description;
    @SerializedName("more_info")
    private String more_info;
    @SerializedName("description")
    private String description;
    @SerializedName("share_link")
    private String share_link;
    @SerializedName("banner_phone")
    private String banner_phone;
    @SerializedName("banner_tablet")
    private String banner_tablet;
    @SerializedName("cover_phone")
    private String cover_phone;
    @SerializedName("cover_tablet")
    private String cover_tablet;
    /**
     * Count sent by the server alongside values; nothing here checks it against the size of that
     * list.
     */
    @SerializedName("row_count")
    private int row_count;
    /**
     * Null when the JSON has no values key, so callers iterating getValues need a null check.
     */
    @SerializedName("values")
    private List<TicketRow> values;
    @SerializedName("vip_text")
    private String vip_text;
    @SerializedName("book_now_link")
    private String book_now_link;
    @SerializedName("link_to_other")
    private String link_to_other;
    @SerializedName("sort_order")
    private int sort_order;
    @SerializedName("internal_sub_title")
    private String internal_sub_title;

    public int getSort_order() {
        return sort_order;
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
     * Tablet devices get banner_tablet, others banner_phone, as decided by AppUtils.isTablet.
     */
    public String getBanner(Context context) {
        if (AppUtils.isTablet(context)) {
            return getBanner_tablet();
        } else {
            return getBanner_phone();
        }
    }

    /**
     * Same device test as getBanner, applied to the cover images.
     */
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

    public List<TicketRow> getValues() {
        return values;
    }

    public String getVip_text() {
        return vip_text;
    }

    public String getBook_now_link() {
        return book_now_link;
    }

    /**
     * Expects a JSON array; the result is a fixed-size list view of the parsed array.
     */
    public static List<BookTicketBannerModel> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, BookTicketBannerModel[].class));
    }

    /**
     * Non-static inner class, so other code cannot create one with new without an enclosing
     * BookTicketBannerModel; Gson builds them while parsing values.
     */
    public class TicketRow {

        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("catalog_code")
        private String catalog_code;
        @SerializedName("row_count")
        private int row_count;
        /**
         * The row's price tiers; null if the row has no details key.
         */
        @SerializedName("details")
        private List<TicketRowDetail> details;

        public String getTitle() {
            return title;
        }

        public List<TicketRowDetail> getDetails() {
            return details;
        }
    }

    /**
     * One priced entry within a TicketRow.
     */
    public class TicketRowDetail {

        @SerializedName("title")
        private String title;
        @SerializedName("age")
        private String age;
        @SerializedName("type")
        private String type;
        /**
         * Price is kept as the server's text, so any arithmetic needs parsing first; Gson also
         * turns a JSON number here into its text.
         */
        @SerializedName("price")
        private String price;
        @SerializedName("description")
        private String description;

        public String getTitle() {
            return title;
        }

        public String getAge() {
            return age;
        }

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }
    }

}
