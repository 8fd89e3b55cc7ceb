package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.Locale;

/**
 * Common helpers for the access card module.
 */
public final class Utils {

    public static final String TAG = "Utils";

    /**
     * Minimum interval between two handled clicks, in milliseconds.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500;

    /**
     * dip to px
     *
     * @param context context
     * @param dp dp
     * @return px
     */
    public static int dipToPx(Context context, float dp) {
        return UiUtil.dipToPx(context, dp);
    }

    /** The inverse of dipToPx: a pixel size in dp at the screen's density, rounded. */
    public static int px2dip(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * format a duration in milliseconds as h:mm:ss or mm:ss
     *
     * @param time time in milliseconds
     * @return String
     */
    public static String formatDuration(int time) {
        // Example: 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, so "1:02:05". 65000 ms
        // gives "01:05". Leftover milliseconds are truncated.
        int timeSeconds = time / 1000;
        int timeHour = (timeSeconds / 60) / 60;
        int timeMinute = (timeSeconds / 60) % 60;
        int timeddSecond = timeSeconds % 60;

        if (timeHour > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", timeHour, timeMinute, timeddSecond);
        } else {
            return String.format(Locale.ROOT, "%02d:%02d", timeMinute, timeddSecond);
        }
    }

    /**
     * Builds an address from the configured one: a trailing oldEnv is replaced by signName,
     * otherwise signName is appended.
     *
     * @param context context
     * @param signName signName
     * @param name address name
     * @param oldEnv oldEnv
     * @return String
     */
    public static String buildAddressDisplayName(Context context, String signName, String name, String oldEnv) {
        AddressNameMgr.getInstance();
        String addressName = AddressNameMgr.getAddress(context, name);
        // An empty address skips the replace and just gets signName appended. The configured
        // suffix is added in both branches. With oldEnv "-a" and signName "-b", "svc-a" becomes
        // "svc-b" and "svc" becomes "svc-b".
        if (!TextUtils.isEmpty(addressName) && addressName.endsWith(oldEnv)) {
            addressName = addressName.substring(0, addressName.length() - oldEnv.length()) + signName;
        } else {
            addressName = addressName + signName;
        }
        return addressName + AddressNameMgr.getAddressSuffix();
    }

    /**
     * judge portrait
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * judge whether a click is not a double click
     *
     * @return boolean
     */
    public static boolean shouldHandleClick() {
        // Every caller passes the same key, TAG.
        return !WalletDoubleClickUtil.isDoubleClick(TAG, DOUBLE_CLICK_INTERVAL_MS);
    }

    public static boolean whetherResponseClick() {
        return shouldHandleClick();
    }
}
