package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The activity starts of the transport card pages: SafeStartActivityUtil's starts, under the
 * further names that these pages use.
 */
public class SafeStartTransActivityUtil extends SafeStartActivityUtil
{
    public static void startTransActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void startActivityWithErrorLog(Context context, Intent intent, String errTag) { startActivity(context, intent, errTag); }
    public static void startActivityWithFailLog(Context context, Intent intent, String errTag) { startActivity(context, intent, errTag); }

    public static void startTransActivity(Activity activity, Intent intent, int requestCode) { startActivityForResultPlain(activity, intent, requestCode); }
    public static void startForResult(Activity activity, Intent intent, int requestCode) { startActivityForResultPlain(activity, intent, requestCode); }
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) { startActivityForResultPlain(activity, intent, requestCode); }
    public static void startActivityForResultWithTag(Activity activity, Intent intent, int requestCode, String errTag) { startActivityForResultWithErrTag(activity, intent, requestCode, errTag); }
    public static void startActivityForResultWithErrorLog(Activity activity, Intent intent, int requestCode, String errTag) { startActivityForResultWithErrTag(activity, intent, requestCode, errTag); }
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode, String errTag) { startSupportFragmentForResultWithErrTag(fragment, intent, requestCode, errTag); }
}
