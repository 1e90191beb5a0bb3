package com.lib.apps2you.push_notification.get_settings;

import com.google.gson.annotations.SerializedName;

/**
 * One setting of a registration on the push server: its id and its value (1 on, 0 off).
 */
public class SettingHeader {

    @SerializedName("RegistrationSettingID")
    private String registrationSettingID;

    @SerializedName("Value")
    private int value;

    public String getRegistrationSettingID() {
        return registrationSettingID;
    }

    public int getValue() {
        return value;
    }
}
