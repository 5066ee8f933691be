/*
 * Wraps a server reply: parse the text with toObject, check isOK, then hand the raw JsonElement
 * from getValue to a model's toObject.
 */
package com.ep.dubaisafari.models;

import com.ep.dubaisafari.app.AppController;
import com.google.gson.JsonElement;

public final class RequestResult {

    private static final int STATUS_OK = 200;
    private int status;
    private String message;
    private JsonElement value;

    public int getStatus() {
        return status;
    }


    public JsonElement getValue() {
        return value;

    }

    /**
     * A reply with no status key leaves status at 0, so isOK returns false.
     */
    public boolean isOK() {
        return status == STATUS_OK;
    }

    public static RequestResult toObject(String response) {
        return AppController.getInstance().getGsonInstance().fromJson(response,
                RequestResult.class);
    }
}
