/*
 * Reads the device's current connection through ConnectivityManager and turns it into a short
 * label such as "wifi", "4g" or "no". It also checks whether any network is available and opens
 * the system wireless settings screen. getNetworkType builds on getActiveNetworkInfo2, mapping the
 * connection first to an integer code and then to a string; the other two methods stand alone.
 * Every method logs and returns a neutral result for a null context instead of throwing.
 */
package com.huawei.petalpay;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.PermissionChecker;

/**
 * NetworkUtil
 *
 */
public final class NetworkUtil2 {
    /**
     * Returns null when the context is null, when ACCESS_NETWORK_STATE has not been granted, or
     * when the connectivity service is unavailable, so callers must treat null as having no
     * network info.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        if (context == null) {
            LogUtil3.logError("NetworkUtil", "getActiveNetworkInfo but context is null", false);
            return null;
        }
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
            return manager != null ? manager.getActiveNetworkInfo() : null;
        }
        return null;
    }

    /**
     * 获取网络类型
     *
     * @param context 上下文
     * @return 网络类型(如无网络则获取失败)
     */
    public static String getNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        // Stays -1 when there is no active or available network, and the final switch turns that
        // into "no".
        int type = -1; // 获取错误
        if (networkInfo != null && networkInfo.isAvailable()) {
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                type = 1;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile connections are graded by radio subtype: 2G kinds give 2, 3G kinds give
                // 3, and LTE and IWLAN give 4.
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 电信的2g
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 联通的2g
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 移动和联通的2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
                    case TelephonyManager.NETWORK_TYPE_GSM: // 2G
                        type = 2; // gprs
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信的3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // 3G
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // 3G
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // 3G
                        type = 3; // 3g
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        type = 4; // 4g
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        String subTypeName = networkInfo.getSubtypeName();
                        // An unlisted subtype is still graded 3 when its name matches one of the
                        // three 3G standards, ignoring case; otherwise it gets 5. Example: the
                        // subtype name "wcdma" gives 3 and so "3g".
                        if (subTypeName != null && ("TD-SCDMA".equalsIgnoreCase(subTypeName)
                            || "WCDMA".equalsIgnoreCase(subTypeName)
                            || "CDMA2000".equalsIgnoreCase(subTypeName))) {
                            type = 3; // 3g
                        } else {
                            type = 5;
                        }
                        break;
                }
            } else {
                // A connection that is neither Wi-Fi nor mobile is reported as "unknown".
                type = 5;
            }
        }
        // Codes map to labels: 1 is wifi, 2 gprs, 3 3g, 4 4g, 5 unknown, and anything else, which
        // here can only be -1, is "no".
        switch (type) {
            case 1:
                return "wifi";
            case 2:
                return "gprs";
            case 3:
                return "3g";
            case 4:
                return "4g";
            case 5:
                return "unknown";
            default:
                return "no";
        }
    }

    /**
     * 是否有网络
     *
     * @param context 上下文
     * @return 是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            LogUtil3.logError("NetworkUtil", "isNetworkAvailable but context is null", false);
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        // True only for an active network that reports itself available.
        return activeNetwork != null && activeNetwork.isAvailable();
    }

    /**
     * 跳转到网络设置页面
     *
     * @param context 上下文
     */
    public static void jumpToSettings(Context context) {
        if (context == null) {
            LogUtil3.logError("NetworkUtil", "jumpToSettings but context is null", false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            LogUtil3.logError("NetworkUtil", "context is not Activity", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A device with no screen for the wireless settings action throws
        // ActivityNotFoundException, which is logged and otherwise ignored.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil3.logError("NetworkUtil",
                "jumpToSettings, but an activityNotFoundException occurs", false);
        }
    }

}
