/*
 * Life-service navigation calls: start a life service by type and page code or by package name,
 * start a native activity, or open a web site.
 */
package com.huawei.oto.api;

import android.content.Context;
import android.webkit.JavascriptInterface;

public interface OTOLifeService {
    public static final String ACTION_OTO_HOME = "com.huawei.oto.intent.action.OTO_HOME";
    public static final String ACTION_OTO_ORDER_LIST = "com.huawei.oto.intent.action.ORDER_LIST";
    public static final String ACTION_START_LIFESERVICE = "com.huawei.oto.intent.action.START_LIFESERVICE";

    void startLifeService(Context context, int type, String pageCode, boolean isLoginCheck);

    void startLifeService(Context context, String packageName);

    @JavascriptInterface
    void startLifeService(int type, String pageCode, boolean isLoginCheck);

    void startLifeService(String packageName);

    void startNativeActivity(Context context, String packageName, String activityName, String action);

    void startNativeActivity(String packageName, String activityName, String action);

    void startWebSite(Context context, String name, String url);

    void startWebSite(String name, String url);
}
