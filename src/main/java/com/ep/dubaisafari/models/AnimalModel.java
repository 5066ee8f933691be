/*
 * Holds one animal group parsed from a JSON array: each AnimalModel carries a featured StarAnimal,
 * a group image and its ListItemModel entries. toObjectArray feeds the whole response string to
 * the shared Gson and wraps the resulting array, and StarAnimal.getBanner then picks the cover
 * image for the device size.
 */
package com.ep.dubaisafari.models;

import android.content.Context;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class AnimalModel {

    public StarAnimal star_animal;
    public String group_image;
    public int row_count;
    public String group;
    public List<ListItemModel> animals;

    /**
     * Returns a fixed-size list backed by the parsed array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<AnimalModel> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, AnimalModel[].class));
    }

    public class StarAnimal {

        public String page_heading;
        public String share_link;
        public String cover_phone;
        public String cover_tablet;
        public String image;
        public String title;
        public String description;
        public List<ImageRow> gallery;

        public String getBanner(Context context) {
            if (AppUtils.isTablet(context)) {
                return cover_tablet;
            } else {
                return cover_phone;
            }
        }

    }

    public class ImageRow {

        public int id;
        public String image;
    }

}
