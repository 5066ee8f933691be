/*
 * Inner payload of a request, holding language and command; RequestParent serializes it to JSON.
 */
package com.ep.dubaisafari.models;

public class RequestObject {

    private String lang;
    private String command;

    public RequestObject(String lang, String command) {
        this.lang = lang;
        this.command = command;
    }
}
