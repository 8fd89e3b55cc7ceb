/*
 * Stand-in for the on-device AI engine's provider check: the URI's provider must be installed
 * in a system app.
 */
package com.huawei.hiai.pdk.dataservice.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;

public final class SecurityUtil {
    private SecurityUtil() {
    }

    public static boolean isUriValid(Uri uri, Context context) {
        if (uri == null || uri.getAuthority() == null) {
            return false;
        }
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        return provider != null && provider.applicationInfo != null
            && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
