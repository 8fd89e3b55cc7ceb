/*
 * Static helpers that start activities for a URI, an app described by an IntentInfo, or a store
 * listing, plus a bitmap recycler. openActionView, quickApp and openMarket catch every exception,
 * so a failed launch does nothing. quickApp's failure path and the IntentInfo overload both route
 * into openMarket(Context, String), which gives up unless the store package is present.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CommonUtil {
    private CommonUtil() {
    }

    /**
     * open action view
     *
     * @param context
     * @param url     url
     */
    public static void openActionView(Context context, String url) {
        // An unparsable URI or a missing handler, such as an ActivityNotFoundException, is caught,
        // and the call then does nothing.
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
        }
    }

    /**
     * quick app
     *
     * @param context
     * @param url     url
     */
    public static void quickApp(Context context, String url) {
        // Same launch as openActionView. The difference is that a failure falls back to opening a
        // store page for a fixed package.
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            openMarket(context,
                    "com.huawei.fastapp");
        }
    }

    /**
     * startActivity App
     *
     * @param context
     * @param intentInfo intent info
     * @param idSming id
     */
    public static void openApp(Context context, IntentInfo intentInfo, String idSming, String url) {
        Intent intent = new Intent();
        // A non-empty activity name targets that component explicitly. Otherwise the launch intent
        // of the package is used, which the package manager returns as null when the package is
        // missing or has no launcher entry.
        if (!intentInfo.getActivity().isEmpty()) {
            ComponentName componentName = new ComponentName(intentInfo.getPackageName(), intentInfo.getActivity());
            intent.setComponent(componentName);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(intentInfo.getPackageName());
        }
        // Only the launch-intent branch can yield null; the method then returns without starting
        // anything.
        if (intent == null) {
            return;
        }
        // extra holds a JSON object, and only the member named by extraValueKey is forwarded. For
        // example, extra {"k":"v"} with key "k" adds the string extra k=v.
        if (!TextUtils.isEmpty(intentInfo.getExtra())) {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject) jsonParser.parse(intentInfo.getExtra());
            String extraValue = jsonObject.get(intentInfo.getExtraValueKey()).getAsString();
            intent.putExtra(intentInfo.getExtraValueKey(), extraValue);
        }
        // setFlags replaces any earlier flags before SINGLE_TOP is added. NEW_TASK lets a
        // non-activity Context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    public static void openMarket(Context context, IntentInfo intentInfo) {
        openMarket(context, intentInfo.getPackageName());
    }

    public static void openMarket(Context context, String packageName) {
        try {
            // When FoundEnvironment.existPackage reports the store app absent, nothing is
            // launched.
            if (!FoundEnvironment.existPackage("com.huawei.appmarket")) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.huawei.appmarket");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * recycle bitmap
     *
     * @param bitmap bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Accepts null and skips a bitmap that is already recycled, so calling it twice is
        // harmless.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
