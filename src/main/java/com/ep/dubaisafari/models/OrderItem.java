/*
 * One row of an order list, with status, PNR, time, amount and user name as strings. toObjectArray
 * parses a JSON array of them into a fixed-size list.
 */
package com.ep.dubaisafari.models;

import com.ep.dubaisafari.app.AppController;

import java.util.Arrays;
import java.util.List;

public class OrderItem {
    public String id;
    public String status;
    public String qid;
    public String pnr;
    public String transaction_datetime;
    public String total_amount;
    public String user_name;

    public static List<OrderItem> toObjectArray(String response) {
        return Arrays.asList(AppController.getInstance().getGsonInstance().fromJson(
                response, OrderItem[].class));
    }

}
