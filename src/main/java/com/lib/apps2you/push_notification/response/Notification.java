/*
 * Holds the texts of a push, fixed by the constructor with no setters; Serializable so a Data
 * holding it can be serialized whole.
 */
package com.lib.apps2you.push_notification.response;

import java.io.Serializable;

/**
 * The visible part of a push: its title and body.
 */
public class Notification implements Serializable {

    private String title;
    private String subtitle;
    private String body;

    /**
     * No argument is checked, so any of the three texts may be null.
     */
    public Notification(String title, String subtitle, String body) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
