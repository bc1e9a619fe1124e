package com.gs.android.base.net.model;

import copy.google.json.JsonElement;

/**
 * The envelope of every server answer: code 0 is success, data holds the payload.
 */
public class BaseJsonResponse {
    private int code;
    private String message;
    /**
     * Its shape depends on the request: object, array or primitive, and it may be null.
     */
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
