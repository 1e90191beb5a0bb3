package com.lib.apps2you.push_notification.api.http_handler;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * The header or body fields of one push server request, in the order they were added.
 */
public class RequestParams {

    private final ArrayList<BasicNameValuePair> params = new ArrayList<>();

    /**
     * A null value is sent as an empty string.
     */
    public RequestParams add(String name, String value) {
        params.add(new BasicNameValuePair(name, value == null ? "" : value));
        return this;
    }

    public ArrayList<BasicNameValuePair> getParams() {
        return params;
    }
}
