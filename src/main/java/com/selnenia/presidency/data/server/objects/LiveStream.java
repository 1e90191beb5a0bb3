/*
 * Plain holder for the live stream reply: whether streaming is enabled and started, the stream URL
 * and a message. checkLiveStream returns it wrapped in a ServerResponse.
 */
package com.selnenia.presidency.data.server.objects;

/**
 * Live stream status from server
 */
public class LiveStream {

    boolean Enabled;
    boolean Started;
    String Url;
    String Msg;

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        this.Enabled = enabled;
    }

    public boolean isStarted() {
        return Started;
    }

    public void setStarted(boolean started) {
        this.Started = started;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }
}
