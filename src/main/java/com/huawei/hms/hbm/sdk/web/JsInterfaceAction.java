package com.huawei.hms.hbm.sdk.web;

import android.app.Activity;

/**
 * The web page host behind JsInterfaceHbm: the activity showing the page, and a way to run
 * JavaScript callbacks in it.
 */
public interface JsInterfaceAction {
    Activity getHostActivity();

    void loadUrl(String url);
}
