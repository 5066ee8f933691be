/*
 * Plain holder for a ticket count and product name, with optional display values for colour, image
 * and type.
 */
package com.ep.dubaisafari.models;

public class TicketSecond {
    public String count;
    public String product_name;
    public int bgColor;
    public int img;
    public String type;

    public TicketSecond(String count, String product_name, int bgColor, int img, String type) {
        this.count = count;
        this.product_name = product_name;
        this.bgColor = bgColor;
        this.img = img;
        this.type = type;
    }

    /**
     * Leaves bgColor and img at 0 and type null, so readers must not treat them as set.
     */
    public TicketSecond(String count, String product_name) {
        this.count = count;
        this.product_name = product_name;
    }
}
