/*
 * Builds a request body with the key at the top level and lang and command nested under request,
 * then serializes it in toJson through the shared Gson.
 */
package com.ep.dubaisafari.models;

import com.ep.dubaisafari.app.AppController;

public class RequestParent {

    private RequestObject request;
    private String key;

    public RequestParent(String key, String lang, String command) {
        this.key = key;
        this.request = new RequestObject(lang, command);
    }

    public String toJson() {
        return AppController.getInstance().getGsonInstance().toJson(this);
    }

}
