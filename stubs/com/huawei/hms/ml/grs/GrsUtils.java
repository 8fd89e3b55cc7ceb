// Stand-in for the ML kit's address-lookup helper: vision search addresses from the GRS client
// (the app's own route files), service "com.huawei.cloud.mlkit.visionsearch".
package com.huawei.hms.ml.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GrsUtils {
    private static final String VISION_SEARCH_SERVICE = "com.huawei.cloud.mlkit.visionsearch";

    private GrsUtils() {
    }

    /** A client for the given service country, or null when no country is given. */
    public static GrsClient initGrsVisionSearchClientWithCountry(Context context, String country) {
        if (TextUtils.isEmpty(country)) {
            return null;
        }
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(country);
        return new GrsClient(context, info);
    }

    public static List<String> getVisionSearchUrls(GrsClient client) {
        List<String> urls = new ArrayList<>();
        Map<String, String> served = client.synGetGrsUrls(VISION_SEARCH_SERVICE);
        if (served != null) {
            for (String url : served.values()) {
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }

    /** Prefixes "https://" to every address that names no scheme. */
    public static List<String> addHttpsHeaders(List<String> urls) {
        List<String> result = new ArrayList<>();
        for (String url : urls) {
            result.add(url.contains("://") ? url : "https://" + url);
        }
        return result;
    }
}
