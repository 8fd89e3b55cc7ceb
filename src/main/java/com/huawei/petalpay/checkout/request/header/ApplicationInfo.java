/*
 * Builds the application JSON header for a request identified by a cache key.
 * getApplicationInfoStr creates an instance, sets its only field, accessMode, and serializes it
 * with Gson. The mode depends on two things looked up by the same key: the scene type from
 * ContractNavigator and the appSecret of the InnerParams cached in CacheStore.
 */
package com.huawei.petalpay.checkout.request.header;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.InnerParams;

public class ApplicationInfo {
    // APP(包括小程序、快应用、安卓/iOS APP等）
    private static final String ACCESS_MODE_APP = "APP";

    private static final String ACCESS_MODE_QA = "QUICK_APP";

    private static final String ACCESS_MODE_H5 = "H5";

    private static final String ACCESS_MODE_WEB = "WEB";

    private static final String SCHEME_LAUNCH_ACCESS_MODE_PC = "PC";

    private static final String DEFAULT_LAUNCH_ACCESS_MODE_QA = "QA";

    // 应用接入方式
    private String accessMode;

    // Returns application information in string format.
    public static String getApplicationInfoStr(String key) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        // The key is passed through unchanged, so the scene lookup and the cached params both
        // refer to the same checkout session.
        applicationInfo.accessMode = getAccessMode(key);
        return new Gson().toJson(applicationInfo);
    }

    // Get the access mode
    private static String getAccessMode(String key) {
        String sceneType = ContractNavigator.getSceneTypeByCacheKey(key);
        // A SCHEME_PAY scene yields WEB or H5. Every other scene type, including null since
        // TextUtils.equals tolerates it, yields QUICK_APP or APP.
        if (TextUtils.equals(sceneType, "SCHEME_PAY")) {
            return getSchemePayAccessMode(key);
        } else {
            return getDefaultSceneAccessMode(key);
        }
    }

    private static String getDefaultSceneAccessMode(String key) {
        InnerParams innerParams =
                CacheStore.getPetalInnerParams(key);
        if (innerParams != null) {
            // appSecret is used as a launch marker here: only the exact value QA selects
            // QUICK_APP. A missing params entry, an empty value or any other string falls through
            // to APP.
            if (!TextUtils.isEmpty(innerParams.appSecret) && TextUtils.equals(innerParams.appSecret,
                    DEFAULT_LAUNCH_ACCESS_MODE_QA)) {
                return ACCESS_MODE_QA;
            }
        }
        return ACCESS_MODE_APP;
    }

    private static String getSchemePayAccessMode(String key) {
        InnerParams innerParams =
                CacheStore.getPetalInnerParams(key);
        if (innerParams != null) {
            // Only an appSecret equal to PC selects WEB. For example, PC gives WEB, while null
            // params, an empty value or QA give H5.
            if (!TextUtils.isEmpty(innerParams.appSecret) && TextUtils.equals(innerParams.appSecret,
                    SCHEME_LAUNCH_ACCESS_MODE_PC)) {
                return ACCESS_MODE_WEB;
            }
        }
        return ACCESS_MODE_H5;
    }
}
