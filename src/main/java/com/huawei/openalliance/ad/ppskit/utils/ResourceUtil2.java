/*
 * Resolves a drawable's resource id by name within the context's own package;
 * Resources.getIdentifier returns 0 when no match exists.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

public class ResourceUtil2 {
    public static int getDrawableId(Context context, String str) {
        return getResourceId(context, str, "drawable");
    }

    private static int getResourceId(Context context, String str, String str2) {
        return context.getResources().getIdentifier(str, str2, context.getPackageName());
    }
}
