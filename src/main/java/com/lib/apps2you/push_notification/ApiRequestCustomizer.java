package com.lib.apps2you.push_notification;

import com.lib.apps2you.push_notification.api.http_handler.RequestParams;

/**
 * Sees each push server request's header and body parameters before it is sent, to add or change
 * them: onAllAPIs for every request, then the hook of that request. All hooks do nothing here.
 */
public abstract class ApiRequestCustomizer {

    public void onAllAPIs(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onRegisterPush(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onZoneRequest(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onSetZoneRequest(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onRegisterPushSync(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onUnRegisterPush(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onGetLanguage(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onGetRegistrationSettings(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onSetRegistrationSettings(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onSetPushStatus(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onSetPushStatusList(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onSetPushStatusListSync(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onCheckVersionControl(RequestParams headerParams, RequestParams bodyParams) {
    }

    public void onSetUserInfo(RequestParams headerParams, RequestParams bodyParams) {
    }
}
