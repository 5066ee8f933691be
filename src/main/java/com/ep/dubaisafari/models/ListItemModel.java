/*
 * Represents one list entry with text, rating, cover images and an optional list of related
 * Animals. Gson fills it via toObjectArray, and it implements Serializable so the whole item can
 * be written with Java serialization.
 */
package com.ep.dubaisafari.models;

import android.content.Context;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.utils.AppUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ListItemModel implements Serializable {

    public String id;
    public String title;
    public String image;
    public String cover_phone;
    public String cover_tablet;
    public String short_description;
    public String description;
    /**
     * Rating values stay strings as sent; convert them before comparing or averaging.
     */
    public String rating_count;
    public String rating;
    private List<Animals> animals;
    public String share_link;


    public static List<ListItemModel> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, ListItemModel[].class));
    }

    /**
     * Picks cover_tablet on tablets per AppUtils.isTablet, else cover_phone.
     */
    public String getBanner(Context context) {
        if (AppUtils.isTablet(context)) {
            return cover_tablet;
        } else {
            return cover_phone;
        }
    }

    public List<Animals> getAnimals() {
        return animals;
    }

    /**
     * Static and Serializable so the item's animals list can be serialized with it; a
     * non-serializable element would make that fail.
     */
    public static class Animals implements Serializable {
        private String id;
        private String image;
        private String title;
        private String description;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

}
