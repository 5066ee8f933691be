/*
 * Assembles the plan-your-visit screen from up to four JSON sections: banner results, attractions
 * and facilities, the location map and the book-a-ticket block, plus a row count. The
 * five-argument toObject parses each element that is not JsonNull separately by calling
 * toObject(element, type) with ATTR, LOCATION or BOOK, copies the matching field from that
 * throwaway wrapper into one result, then sets row_count. toObject(String) parses one combined
 * object instead, and the inner classes hold each section's rows.
 */
package com.ep.dubaisafari.models;

import android.util.Log;

import com.ep.dubaisafari.app.AppController;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class PlanYourVisitBannerModel {

    /**
     * Selector keys for toObject(JsonElement, String); they are compared with equals, so their
     * text matters, not their identity.
     */
    static String ATTR = "attr";
    static String LOCATION = "location";
    static String BOOK = "book";

    @SerializedName("results")
    public List<BannerModel> results;
    @SerializedName("attractions_and_facilities")
    public AttractionFacilityModel attractions_and_facilities;
    @SerializedName("location_map")
    public LocationMapModel location_map;
    @SerializedName("book_a_ticket")
    public BookTicketBannerModel book_a_ticket;
    public int row_count;

    public List<BannerModel> getResults() {
        return results;
    }

    public AttractionFacilityModel getAttractions_and_facilities() {
        return attractions_and_facilities;
    }

    public LocationMapModel getLocation_map() {
        return location_map;
    }

    public BookTicketBannerModel getBook_a_ticket() {
        return book_a_ticket;
    }

    public int getRow_count() {
        return row_count;
    }

    /**
     * Every element must be a non-null reference, because isJsonNull is called on each; passing
     * JsonNull.INSTANCE instead skips that section and leaves its field null. For example, a real
     * results array with JsonNull for the other three yields results set,
     * attractions_and_facilities, location_map and book_a_ticket null, and row_count as passed.
     */
    public static PlanYourVisitBannerModel toObject(JsonElement jsonElementResult,
                                                    JsonElement jsonElementAttr,
                                                    JsonElement jsonElementLocationMap,
                                                    JsonElement jsonElementBook, int row_count) {

        // Logs the results element with an empty tag before parsing.
        Log.d("", "jsonElementResult=" + jsonElementResult);

        PlanYourVisitBannerModel planYourVisitBannerModel = new PlanYourVisitBannerModel();

        planYourVisitBannerModel = new PlanYourVisitBannerModel();

        if (planYourVisitBannerModel != null && !jsonElementResult.isJsonNull()) {
            // Must be a JSON array, since it is parsed as BannerModel[].
            planYourVisitBannerModel.results = toObjectArray(jsonElementResult);
        }
        if (planYourVisitBannerModel != null && !jsonElementAttr.isJsonNull()) {
            planYourVisitBannerModel.attractions_and_facilities =
                    toObject(jsonElementAttr, ATTR).attractions_and_facilities;
        }
        if (planYourVisitBannerModel != null && !jsonElementLocationMap.isJsonNull()) {
            planYourVisitBannerModel.location_map =
                    toObject(jsonElementLocationMap, LOCATION).location_map;
        }
        if (planYourVisitBannerModel != null && !jsonElementBook.isJsonNull()) {
            planYourVisitBannerModel.book_a_ticket =
                    toObject(jsonElementBook, BOOK).book_a_ticket;
        }
        planYourVisitBannerModel.row_count = row_count;
        return planYourVisitBannerModel;
    }

    /**
     * Parses the element into exactly one section field of a new wrapper and leaves the rest null:
     * ATTR gives attractions_and_facilities, LOCATION gives location_map, and any other type, BOOK
     * included, gives book_a_ticket. A null type throws NullPointerException at the equals call.
     */
    public static PlanYourVisitBannerModel toObject(JsonElement jsonElement, String type) {
        Log.d("", "jsonelement=" + jsonElement);
        PlanYourVisitBannerModel planYourVisitBannerModel = new PlanYourVisitBannerModel();
        if (type.equals(ATTR)) {
            planYourVisitBannerModel.attractions_and_facilities = AppController.getInstance()
                    .getGsonInstance().fromJson(jsonElement, AttractionFacilityModel.class);
        } else if (type.equals(LOCATION)) {
            planYourVisitBannerModel.location_map = AppController.getInstance()
                    .getGsonInstance().fromJson(jsonElement, LocationMapModel.class);
        } else {
            planYourVisitBannerModel.book_a_ticket = AppController.getInstance()
                    .getGsonInstance().fromJson(jsonElement, BookTicketBannerModel.class);
        }
        return planYourVisitBannerModel;
    }

    public static PlanYourVisitBannerModel toObject(String response) {
        return AppController.getInstance().getGsonInstance().fromJson(response,
                PlanYourVisitBannerModel.class);
    }

    /**
     * Returns a fixed-size list over the parsed BannerModel array.
     */
    public static List<BannerModel> toObjectArray(JsonElement jsonElement) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                jsonElement,
                BannerModel[].class));
    }

    /**
     * Section header with its rows; row_count is read from JSON, not derived from values.
     */
    public class AttractionFacilityModel {

        @SerializedName("page_heading")
        private String page_heading;
        @SerializedName("share_link")
        private String share_link;
        @SerializedName("row_count")
        private int row_count;
        @SerializedName("values")
        private List<AttractionFacilityRow> values;
        @SerializedName("sort_order")
        private int sort_order;

        public int getSort_order() {
            return sort_order;
        }

        public String getPage_heading() {
            return page_heading;
        }

        public String getShare_link() {
            return share_link;
        }

        public int getRow_count() {
            return row_count;
        }

        public List<AttractionFacilityRow> getValues() {
            return values;
        }
    }

    public class AttractionFacilityRow {

        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("icon")
        private String icon;
        @SerializedName("description")
        private String description;
        /**
         * A string here, while the section classes keep sort_order as an int; Gson stores a JSON
         * number in this field as its text, so numeric ordering needs parsing, since the text "10"
         * sorts before "9".
         */
        @SerializedName("sort_order")
        private String sort_order;

        public String getSort_order() {
            return sort_order;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Map section with its places and a pdf_link read from JSON.
     */
    public class LocationMapModel {

        @SerializedName("page_heading")
        private String page_heading;
        @SerializedName("share_link")
        private String share_link;
        @SerializedName("row_count")
        private int row_count;
        @SerializedName("values")
        private List<LocationMapRow> values;
        @SerializedName("pdf_link")
        private String pdf_link;
        @SerializedName("sort_order")
        private int sort_order;

        public int getSort_order() {
            return sort_order;
        }

        public String getPage_heading() {
            return page_heading;
        }

        public String getShare_link() {
            return share_link;
        }

        public int getRow_count() {
            return row_count;
        }

        public List<LocationMapRow> getValues() {
            return values;
        }

        public String getPdf_link() {
            return pdf_link;
        }
    }

    /**
     * One place on the location map, filled by Gson and exposed only through getters.
     */
    public class LocationMapRow {

        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("address")
        private String address;
        /**
         * Coordinates kept as strings as sent; parse them before numeric use.
         */
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        /**
         * Stored as sent, with no parsing or validation.
         */
        @SerializedName("makani")
        private String makani;
        @SerializedName("google_map_link")
        private String google_map_link;

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getMakani() {
            return makani;
        }

        public String getGoogle_map_link() {
            return google_map_link;
        }
    }

}
