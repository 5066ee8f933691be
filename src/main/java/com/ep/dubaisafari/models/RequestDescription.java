/*
 * Read-only holder for English text; Gson fills En from JSON.
 */
package com.ep.dubaisafari.models;

public final class RequestDescription {
    private String En;

    public String getEnglishDescription() {
        return En;
    }
}
