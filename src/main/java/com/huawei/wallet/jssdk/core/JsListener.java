/*
 * Listener contract dispatched by JsListenerCenter. getApi is matched against a filter list, and
 * both callbacks receive a business identifier.
 */
package com.huawei.wallet.jssdk.core;

import android.content.Context;

import org.json.JSONObject;

public interface JsListener {
    String getApi();

    void onCompletedConfig(Context context, String biz, String id, String name, JSONObject jsParams);

    void onDestroy(String biz);
}
