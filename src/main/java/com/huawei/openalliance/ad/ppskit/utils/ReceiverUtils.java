package com.huawei.openalliance.ad.ppskit.utils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.ConsentManager2;
import com.huawei.openalliance.ad.ppskit.activity.TransparencyStatementActivity;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Receiver registration, clock and date text, screen measures and link opening for the kit.
 */
public final class ReceiverUtils {
    /** Font scale from which the user reads with the largest text sizes. */
    private static final float ELDERLY_FONT_SCALE = 1.75f;

    /** Smallest screen width in dp of a tablet-sized screen. */
    private static final int LARGE_SCREEN_DP = 600;

    private ReceiverUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    public static long getTimestamp() {
        return currentTimeMillis();
    }

    /** The current time in the pattern, e.g. "yyyy-MM-dd". */
    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    public static String formatCurrentDate(String pattern) {
        return formatCurrentTime(pattern);
    }

    public static String formatDate(String pattern) {
        return formatCurrentTime(pattern);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static boolean isLargeScreen(Context context) {
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_DP;
    }

    public static boolean isElderlyMode(Context context) {
        Configuration config = context == null ? null : context.getResources().getConfiguration();
        return config != null && config.fontScale >= ELDERLY_FONT_SCALE;
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiver(context, receiver, filter, null, null);
    }

    /** Registers for broadcasts that other apps and the system may send. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
            String permission, Handler handler) {
        if (context == null || receiver == null || filter == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, permission, handler, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, permission, handler);
    }

    /** Whether the content behind the address can be opened. */
    public static boolean isUriValid(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            return in != null;
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Opens the link with the app that handles it; false where none does. */
    public static boolean openLink(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The package (process name) the kit runs in. */
    public static String getCurrentPkg() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }
    /** The moment the given number of days before date. */
    public static Date getDateBefore(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }

    /** Whether the kit holds the permission. */
    public static boolean isAccessAllowed(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the kit may read the device's accounts. */
    public static boolean isAccountQueryAllowed(Context context) {
        return isAccessAllowed(context, "android.permission.GET_ACCOUNTS");
    }

    /** Whether the kit may list the installed apps. */
    public static boolean isInsAppQueryAllowed(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || isAccessAllowed(context, "android.permission.QUERY_ALL_PACKAGES");
    }

    /** Whether the kit runs on the maker's own device. */
    public static boolean isInnerDevice(Context context) {
        return ConsentManager2.isHuaweiDevice(context);
    }

    /** Whether an ad may send the user to the Play Store: only where the store is installed. */
    public static boolean isAllowGpAction(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether a stored ad can be shown: it must be there and have a content id. */
    public static boolean isValidContent(ContentRecord record) {
        return record != null && !TextUtils.isEmpty(record.getContentId());
    }

    /**
     * Whether the ad's information can be opened from this view: the kit's features run on the
     * device, and the ad turns its click switch on with a click configuration.
     */
    public static boolean canShowAdHere(boolean supported, String clickConfig, int clickSwitch) {
        return supported && clickSwitch != 0 && !TextUtils.isEmpty(clickConfig);
    }

    /** Shows the ad's transparency statement, when the ad names one. */
    public static void showAdInfo(Context context, AdContentData contentData) {
        if (context == null || contentData == null || TextUtils.isEmpty(contentData.getDsaUrl())) {
            return;
        }
        Intent intent = new Intent(context, TransparencyStatementActivity.class);
        intent.putExtra("dsa_url", contentData.getDsaUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLogger.warn("ReceiverUtils", "no screen for the ad info");
        }
    }
}
