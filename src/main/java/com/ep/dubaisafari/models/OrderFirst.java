/*
 * Plain order summary set through its constructor; status, date and total stay strings, so
 * formatting or arithmetic needs conversion by the caller.
 */
package com.ep.dubaisafari.models;

public class OrderFirst {
    public String id;
    public String type;
    public String status;
    public String pnr;
    public String transaction_date;
    public String total_amount;

    /**
     * Arguments are all strings and map by position.
     */
    public OrderFirst(String id, String type, String status, String pnr, String transaction_date,
                      String total_amount) {

        this.id = id;
        this.type = type;
        this.status = status;
        this.pnr = pnr;
        this.transaction_date = transaction_date;
        this.total_amount = total_amount;

    }
}
