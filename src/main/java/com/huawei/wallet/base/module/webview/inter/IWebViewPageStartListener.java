/*
 * Serializable callback told of a page start with its URL and hosting activity.
 */
package com.huawei.wallet.base.module.webview.inter;

import android.app.Activity;

import java.io.Serializable;

public interface IWebViewPageStartListener extends Serializable {
    void onPageStart(String url, Activity activity);
}
