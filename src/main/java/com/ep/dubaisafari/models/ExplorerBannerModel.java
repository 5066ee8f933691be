/*
 * Maps the explore screen's JSON: a list of BannerModel results, a star animals section with rows
 * of image and title, and a row count. toObject accepts either raw text or a JsonElement, such as
 * RequestResult.getValue, and runs it through the shared Gson; toObjectArray instead parses a JSON
 * array straight into BannerModel items.
 */
package com.ep.dubaisafari.models;

import com.ep.dubaisafari.app.AppController;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ExplorerBannerModel {

    @SerializedName("results")
    public List<BannerModel> results;

    /**
     * Null when the object lacks an our_star_animals key, so callers must check before calling its
     * getters.
     */
    @SerializedName("our_star_animals")
    public StarAnimalModel our_star_animals;
    @SerializedName("row_count")
    public int row_count;

    public static ExplorerBannerModel toObject(JsonElement jsonElement) {
        Gson gson = AppController.getInstance().getGsonInstance();
        return gson.fromJson(jsonElement,
                ExplorerBannerModel.class);
    }

    public static ExplorerBannerModel toObject(String response) {
        return AppController.getInstance().getGsonInstance().fromJson(response,
                ExplorerBannerModel.class);
    }

    /**
     * Returns BannerModel items, not ExplorerBannerModel, from a top-level JSON array; the list is
     * fixed-size.
     */
    public static List<BannerModel> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response,
                BannerModel[].class));
    }

    /**
     * Inner class filled only by Gson; row_count comes from the server rather than from
     * values.size().
     */
    public class StarAnimalModel {

        @SerializedName("page_heading")
        private String page_heading;
        @SerializedName("share_link")
        private String share_link;
        @SerializedName("row_count")
        private int row_count;
        @SerializedName("values")
        private List<StarAnimalRow> values;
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

        public List<StarAnimalRow> getValues() {
            return values;
        }
    }

    public class StarAnimalRow {

        @SerializedName("id")
        private String id;
        @SerializedName("image")
        private String image;
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getId() {
            return id;
        }

        /**
         * Parses the given element as a StarAnimalModel section; the row it is called on is
         * neither read nor changed.
         */
        public StarAnimalModel toObject(JsonElement jsonElement) {
            Gson gson = AppController.getInstance().getGsonInstance();
            return gson.fromJson(jsonElement,
                    StarAnimalModel.class);

        }

    }

}
