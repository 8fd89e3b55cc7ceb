/*
 * Stand-in for the service message kit's link helpers: the kinds of link by scheme, and an
 * HBM deep link (hmscore://...?action=...&key=value) turned into a page request whose extras
 * are the link's other query parameters.
 */
package com.huawei.hms.hbm.api.utils;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.hbm.api.bean.req.HbmIntent;

public final class HbmLinkUtils {
    private HbmLinkUtils() {
    }

    private static boolean hasScheme(String link, String scheme) {
        return link != null && scheme.equalsIgnoreCase(Uri.parse(link).getScheme());
    }

    public static boolean isHapLink(String link) {
        return hasScheme(link, "hap");
    }

    public static boolean isHwFastAppLink(String link) {
        return hasScheme(link, "hwfastapp");
    }

    public static boolean isHmsCoreAppLink(String link) {
        return hasScheme(link, "hmscore");
    }

    public static boolean isHmsLink(String link) {
        return hasScheme(link, "hms");
    }

    public static HbmIntent parse(Context context, String link) {
        Uri uri = Uri.parse(link);
        HbmIntent intent = HbmIntent.create(context, uri.getQueryParameter("action"));
        for (String name : uri.getQueryParameterNames()) {
            if (!"action".equals(name)) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        return intent;
    }
}
