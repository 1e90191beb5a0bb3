/*
 * Holds one received push as a bean of mutable fields, each set and read through its own accessor.
 * Because it implements Serializable, default Java serialization writes every field, the nested
 * Notification included, which is why Notification is Serializable too.
 */
package com.lib.apps2you.push_notification.response;

import java.io.Serializable;

/**
 * A received push. It travels as an intent extra under
 * PushNotificationController.RECEIVED_NOTIFICATION.
 */
public class Data implements Serializable {

    /**
     * Serialized together with the enclosing Data, so its type must stay Serializable; a field of
     * another type here would make writing the object throw NotSerializableException.
     */
    private Notification notification;
    private String dataPayload;
    private String pushID;
    /**
     * Kept as an int rather than a boolean; the setter stores any value unchecked.
     */
    private int isBroadcast;
    private String refId;
    private String pushVersion;
    private boolean enableStatistics;
    private boolean closeOnClick;

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public String getDataPayload() {
        return dataPayload;
    }

    public void setDataPayload(String dataPayload) {
        this.dataPayload = dataPayload;
    }

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public int getIsBroadcast() {
        return isBroadcast;
    }

    public void setIsBroadcast(int isBroadcast) {
        this.isBroadcast = isBroadcast;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getPushVersion() {
        return pushVersion;
    }

    public void setPushVersion(String pushVersion) {
        this.pushVersion = pushVersion;
    }

    public boolean getEnableStatistics() {
        return enableStatistics;
    }

    public void setEnableStatistics(boolean enableStatistics) {
        this.enableStatistics = enableStatistics;
    }

    public void setCloseOnClick(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
    }
}
