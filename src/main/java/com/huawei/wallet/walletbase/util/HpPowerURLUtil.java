/*
 * Extracts one query parameter from a URL, first from the normal query string and then from a
 * query written inside the fragment. getQueryParamFromUrl and getQueryParameter accept only
 * network URLs and hand the parsed Uri to getQueryParamFromUri. Each path that finds no value ends
 * by returning an empty string rather than null, so callers need only an isEmpty check.
 */
package com.huawei.wallet.walletbase.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.wallet.commonbase.log.LogC;

public class HpPowerURLUtil {
    public static final String logTag = "HpPowerURLUtil";

    public static String getQueryParamFromUrl(String url, String param) {
        // URLUtil.isNetworkUrl accepts only http and https strings, so custom schemes and plain
        // text return "" without being parsed.
        if (URLUtil.isNetworkUrl(url)) {
            Uri uri = Uri.parse(url);
            return getQueryParamFromUri(uri, param);
        } else {
            return "";
        }
    }

    public static String getQueryParamFromUri(Uri uri, String key) {
        try {
            String param;
            if (uri == null) {
                LogC.errorWithFlag("HpPowerURLUtil", "uri is null...", false);
                return "";
            }

            if (TextUtils.isEmpty(key)) {
                LogC.errorWithFlag("HpPowerURLUtil", "key of params is empty...", false);
                return "";
            }

            param = uri.getQueryParameter(key);
            // An empty value is treated like an absent one, so "id=" in the normal query still
            // leads to the fragment lookup.
            if (!TextUtils.isEmpty(param)) {
                LogC.debugWithFlag("HpPowerURLUtil", "get param of uri success...", false);
                return param;
            }
            // Parameters may sit behind the hash, so the fragment is re-parsed as a path with a query
            Uri hashUri = uri.buildUpon().encodedPath(uri.getFragment()).clearQuery().fragment("").build();
            uri = Uri.parse(hashUri.toString());

            try {
                param = uri.getQueryParameter(key);
            } catch (UnsupportedOperationException unsupportedOperationException) {
                LogC.errorWithFlagRaw("HpPowerURLUtil", "getQueryParameterNames UnsupportedOperationException", false);
            }

            if (!TextUtils.isEmpty(param)) {
                LogC.debugWithFlag("HpPowerURLUtil", "get param of uri in hash success...", false);
                return param;
            }
        } catch (UnsupportedOperationException e) {
            LogC.error("HpPowerURLUtil", "getQueryParameterNames has exception");
        }

        return "";
    }

    public static String getQueryParameter(String url, String param) { return getQueryParamFromUrl(url, param); }
}
