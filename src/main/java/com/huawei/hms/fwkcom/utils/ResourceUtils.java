/*
 * Looks up resources by name at run time: strings and drawables of the core app package, and
 * strings of the platform's own android package. Failed lookups are logged and yield an empty
 * string or, for drawables, null.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * Resource operation.
 */
public class ResourceUtils {
    private static final String TAG = "ResourceUtils";

    public static String getHostAppString(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            Logger.w(TAG, "String resource name is null");
            return "";
        }

        Context context = CoreApplication.getCoreBaseContext();
        Resources resources = context.getResources();

        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // NotFoundException, which is mapped to "".
            return resources.getString(resources.getIdentifier(resourceName, "string", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "resource not found for text,String resource name " + resourceName);
            return "";
        }
    }

    /**
     * Unlike the string lookups there is no empty-name check; an empty or unknown name gives id 0
     * and ends in the NotFoundException branch, returning null.
     */
    public static Drawable getHostDrawable(String resourceName) {
        try {
            Context context = CoreApplication.getCoreBaseContext();
            String hostPackageName = context.getPackageName();
            int resourceId = context.getResources().getIdentifier(resourceName, "drawable", hostPackageName);
            return context.getResources().getDrawable(resourceId);
        } catch (NullPointerException e) {
            Logger.e(TAG, "context or resource is null!", e);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "Resource does not exist.");
        }
        return null;
    }

    public static String getSystemString(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            Logger.w(TAG, "String resource name is null");
            return "";
        }

        // Resources.getSystem only sees framework resources, so names are resolved in the android
        // package, not in the app's.
        Resources resources = Resources.getSystem();
        try {
            return resources.getString(resources.getIdentifier(resourceName, "string", "android"));
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "resource not found for text,String resource name " + resourceName);
            return "";
        }
    }
}
