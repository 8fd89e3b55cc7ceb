/*
 * Looks up Android resource IDs by name and type through Resources.getIdentifier, using the
 * package name of the app. The Resources object and the package name are cached in static fields
 * from the first context that reaches them, and all later lookups reuse those cached values.
 * getString resolves an ID this way and turns a failed lookup into an empty string.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public final class ResourceHelper {
    /**
     * Set once from the first context and never refreshed afterwards.
     */
    private static String packageName;
    private static Resources resources;

    public static int getColorId(Context context, String str) {
        return getIdentifier(context, str, "color");
    }

    private static int getIdentifier(Context context, String str, String str2) {
        if (resources == null) {
            resources = context.getResources();
        }
        // Android's getIdentifier returns 0 when no resource of that name and type exists.
        return resources.getIdentifier(str, str2, getPackageName(context));
    }

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getDrawableId(Context context, String str) {
        return getIdentifier(context, str, "drawable");
    }

    public static int getViewId(Context context, String str) {
        return getIdentifier(context, str, "id");
    }

    public static int getLayoutId(Context context, String str) {
        return getIdentifier(context, str, "layout");
    }

    public static int getStringId(Context context, String str) {
        return getIdentifier(context, str, "string");
    }

    public static String getString(Context context, String str) {
        try {
            // An unknown name yields ID 0, which makes getString throw NotFoundException; that is
            // caught below, logged, and turned into "".
            return context.getResources().getString(ResourceHelper.getStringId(context, str));
        } catch (Resources.NotFoundException e) {
            Log.e("UpdateSDK", "recource get error name: " + str);
            return "";
        }
    }
}
