/*
 * Generic envelope of every push server reply; Gson fills it from JSON, with Data typed by the
 * caller.
 */
package com.lib.apps2you.push_notification.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The push server's reply: {"Success":true,"Message":"...","Data":...}.
 */
public class ApiResponse<T> {

    /**
     * A reply without Success reads as false, so post treats it as a failure.
     */
    @SerializedName("Success")
    private boolean success;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
