/*
 * Turns an app name into a launch URL. The name is looked up in APP_URLS, with ":" and the version
 * appended first when the option carries one. If a URL is found, the argument's query string is
 * added to it; if not, "" is returned.
 */
package com.huawei.wallet.commonbase.fastapp;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.ConcurrentHashMap;

class UrlManager {
    public static final String TAG = "UrlManager";

    public static ConcurrentHashMap<String, String> APP_URLS;

    public UrlManager() {

    }

    static {
        APP_URLS = new ConcurrentHashMap<>();
        APP_URLS.put("walletCoupon", "hwfastapp://com.huawei.wallet.coupon");
    }

    /**
     *
     * @param appName appName
     * @param option option
     * @param argument argument
     * @return String
     */
    public static String buildAppUrl(String appName, CallAppOption option, CallAppArgument argument) {
        String version = null;

        // With version 2, walletCoupon becomes walletCoupon:2. The built-in table lacks that key,
        // so this call logs an error and returns "".
        if (option != null && !TextUtils.isEmpty(option.getVersion())) {
            version = option.getVersion();
            appName = appName + ":" + version;
        }
        // A null appName with no version reaches ConcurrentHashMap.get, which throws
        // NullPointerException for null keys.
        String url = getAppUrl(appName);
        if (url == null) {
            LogC.errorWithFlag(TAG, "Failed to get app url for url == null", false);
            return "";
        }
        if (argument != null) {
            url = url + argument.toQueryString();
        }
        LogC.infoWithFlag(TAG, "Succeed to get app url", false);
        return url;
    }

    public static String getAppUrl(String key){
        if(APP_URLS != null) {
            return APP_URLS.get(key);
        }
        return null;
    }
}
