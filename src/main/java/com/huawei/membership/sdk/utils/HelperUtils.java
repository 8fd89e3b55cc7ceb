/*
 * Static helpers for Android package and content lookups: whether an app is installed, the app's
 * manifest meta-data, version codes, locale-fixed formatting, and turning a content or file URI
 * into a path. Lookup failures are logged and turned into null or 0 rather than thrown.
 */
package com.huawei.membership.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.util.LogsUtil;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class HelperUtils {
    private static final String TAG = "HelperUtils";

    public static boolean appExist(Context context, String packageName) {
        // Installed means a version code above 0, so a package that is not found, or one whose
        // version code is 0, counts as absent.
        return context != null && !TextUtils.isEmpty(packageName) && getVersionCode(context, packageName) > 0;
    }

    @Nullable
    public static String format(String str, Object... args) {
        try {
            // Locale.ENGLISH keeps the output independent of the device locale, e.g. %.1f with 1.5
            // gives 1.5 rather than 1,5. A bad pattern or a mismatched argument, such as %d with a
            // String, yields null.
            return String.format(Locale.ENGLISH, str, args);
        } catch (IllegalFormatException e) {
            LogsUtil.e(TAG, "getFormat IllegalFormatException");
            return null;
        }
    }

    @Nullable
    public static String getMateData(Context context, String key) {
        String res = null;
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Reads the meta-data of this app's own manifest entry through SafeBundle; the result
            // stays null when the package lookup fails.
            res = new SafeBundle(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData).getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            LogsUtil.d(TAG, format("get mate data fail:NameNotFoundException", new Object[0]));
        }
        return res;
    }

    public static long getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        long res = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info == null) {
                return 0;
            }
            // From API 28 the long code is used, which can carry a major version in its high 32
            // bits; older releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return (long) info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogsUtil.d(TAG, "get the app versioncode fail, NameNotFoundException");
            return res;
        }
    }

    /**
     * Expects a non-null context; appExist checks it before calling. Returns 0 when the package
     * isn't installed.
     */
    public static long getVersionCode(Context context, String packageName) {
        long res = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info == null) {
                return 0;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return (long) info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogsUtil.d(TAG, "get the app versioncode fail:NameNotFoundException");
            return res;
        }
    }

    @Nullable
    public static String uriToPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String path = null;
        try {
            if ("content".equals(uri.getScheme())) {
                // Content URIs are resolved by asking the provider for the _data column of the
                // first row.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                try {
                    // A null cursor or an empty result throws here and ends in the outer catch,
                    // which returns null because path is still unset.
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                // Any other scheme, such as http, yields null.
                LogsUtil.d(TAG, "uri scheme is not content or file");
                return null;
            }
            return path;
        } catch (Exception e) {
            LogsUtil.d(TAG, "uri to path failed:" + e.getClass().getName());
        }
        return path;
    }
}
