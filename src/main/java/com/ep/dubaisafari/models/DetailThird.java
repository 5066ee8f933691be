package com.ep.dubaisafari.models;

/**
 * Plain holder for an id, media codes, QR code and background colour, built directly by its
 * constructors rather than parsed from JSON.
 */
public class DetailThird {
    public String id;
    public String media_codes;
    public String qr_code;
    public int bgColor;

    /**
     * Leaves bgColor at 0.
     */
    public DetailThird(String id, String media_codes, String qr_code) {
        this.id = id;
        this.media_codes = media_codes;
        this.qr_code = qr_code;
    }

    public DetailThird(String id, String media_codes, String qr_code, int bgColor) {
        this.id = id;
        this.media_codes = media_codes;
        this.qr_code = qr_code;
        this.bgColor = bgColor;
    }
}
