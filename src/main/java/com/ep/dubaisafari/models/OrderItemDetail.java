/*
 * Holds one order's header fields and its result rows, each giving a product, media code, QR code
 * URL and validity dates. toObject maps a JsonElement, such as RequestResult.getValue, while
 * toObjectArray parses a text array.
 */
package com.ep.dubaisafari.models;

import com.ep.dubaisafari.app.AppController;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

public class OrderItemDetail {

    public String id;
    public String status;
    /**
     * Set from JSON, not computed from results; stays 0 if absent.
     */
    public int row_count;
    public String pnr;
    public String transaction_datetime;
    public String total_amount;
    public String user_name;

    public List<OrderItemDetailRow> results;

    public static OrderItemDetail toObject(JsonElement jsonElement) {
        return AppController.getInstance().getGsonInstance().fromJson(jsonElement,
                OrderItemDetail.class);
    }

    public static List<OrderItemDetail> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, OrderItemDetail[].class));
    }

    public class OrderItemDetailRow {

        public String product_name;
        public String media_code;
        public String qr_code_url;
        public String valid_date_from;
        public String valid_date_to;

    }
}
