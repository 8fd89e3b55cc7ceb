/*
 * Opens or checks links. jumpUri sends https URLs to the in-app web activity and other URIs to any
 * activity that handles ACTION_VIEW. resolveUri treats the H5 and fast app types as resolvable and
 * checks other types against installed activities.
 */
package com.huawei.petalpay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.petalpay.checkout.pay.bankcard.webview.PetalPayWebActivity;

import java.util.List;

/**
 * 界面跳转操作类
 *
 */
public final class UriUtil2 {
    private static final String TAG = "UriUtil";

    /**
     * 界面跳转
     *
     * @param uriString uri
     * @param context context
     * @throws ActivityNotFoundException No Activity found to handle Intent
     * @throws IllegalArgumentException setData
     */
    public static void jumpUri(String uriString, Context context)
        throws ActivityNotFoundException, IllegalArgumentException {
        PetalPayLogger.logWithTag(TAG, "come in jumpUri", false);
        // A null context or empty string only logs and returns; nothing is thrown.
        if (context == null || TextUtils.isEmpty(uriString)) {
            LogUtil3.logError(TAG, "jumpUri context or link is empty", false);
            return;
        }
        // 判断该uri是否属于https url
        if (URLUtil.isHttpsUrl(uriString)) {
            Intent i = new Intent(context, PetalPayWebActivity.class);
            i.putExtra("intent_bundle_url", uriString);
            context.startActivity(i);
            return;
        }

        Uri uri = Uri.parse(uriString);
        Intent resolveIntent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        // The activity query runs first, so the intent is started only when at least one activity
        // matches. With no match, nothing opens and only an error is logged.
        List activities = packageManager.queryIntentActivities(resolveIntent, 0);
        boolean resolved = !activities.isEmpty();
        if (resolved) {
            resolveIntent.setData(uri);
            resolveIntent.setSelector(null);
            context.startActivity(resolveIntent);
        } else {
            LogUtil3.logError(TAG, "activities is empty", false);
        }
    }

    /**
     * resolve Uri
     *
     * @param context Context
     * @param type type
     * @param uriString uri
     * @return boolean
     */
    public static boolean resolveUri(Context context, String type, String uriString) {
        boolean resolved = false;
        if (context == null || TextUtils.isEmpty(uriString)) {
            LogUtil3.logError(TAG, "resolveUri but context or uriString is empty", false);
            return resolved;
        }

        Uri uri = Uri.parse(uriString);
        // 判断appType，APP类型的需要解析uri
        if ("H5".equals(type) || "FAST_APP".equals(type)) {
            resolved = true;
        } else {
            Intent resolveIntent = new Intent(Intent.ACTION_VIEW, uri);
            PackageManager packageManager = context.getPackageManager();
            List activities = packageManager.queryIntentActivities(resolveIntent, 0);
            resolved = !activities.isEmpty();
        }
        return resolved;
    }
}
