package com.huawei.wallet.idcard.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.PhoneRootUtils;

import java.util.UUID;

/**
 * Identity card helpers: repeated-tap guard, number masking, session ids, environment checks and
 * the logging of missing configuration.
 */
public final class CtidUtil {
    private static final String TAG = "IDCard:CtidUtil";
    private static final long CLICK_INTERVAL = 600L;
    private static long lastClickTime;

    private CtidUtil() {
    }

    /** True when at least intervalMillis have passed since the last accepted tap. */
    public static synchronized boolean whetherResponseClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMillis && now >= lastClickTime) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean whetherResponseClick() {
        return whetherResponseClick(CLICK_INTERVAL);
    }

    public static boolean isNotRapidClick() {
        return whetherResponseClick();
    }

    public static boolean isNotFastClick() {
        return whetherResponseClick();
    }

    public static boolean isValidClick() {
        return whetherResponseClick();
    }

    public static boolean canClick() {
        return whetherResponseClick();
    }

    public static boolean canJump() {
        return whetherResponseClick();
    }

    public static boolean isJumpAllowed() {
        return whetherResponseClick();
    }

    /** Keeps the first and the last character, every other one becomes '*'. */
    public static String maskAsterisks(String value) {
        if (TextUtils.isEmpty(value) || value.length() <= 2) {
            return value;
        }
        StringBuilder sb = new StringBuilder().append(value.charAt(0));
        for (int i = 1; i < value.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(value.charAt(value.length() - 1)).toString();
    }

    /** Groups an 18-character id number as 6 8 4 for reading; other lengths stay as they are. */
    public static String formatIdNumber(String idNumber) {
        if (idNumber == null) {
            return "";
        }
        String number = idNumber.trim();
        if (number.length() != 18) {
            return number;
        }
        return number.substring(0, 6) + " " + number.substring(6, 14) + " " + number.substring(14);
    }

    public static String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** eID is not opened on a rooted device outside the whitelist. */
    public static boolean canOpenEid(Context context) {
        if (context == null || PhoneRootUtils.isRootedAndNotInWhiteList()) {
            LogC.errorWithFlagRaw(TAG, "canOpenEid false, environment not safe", false);
            return false;
        }
        return true;
    }

    public static boolean checkEnvironment(Activity activity) {
        return activity != null && !activity.isFinishing() && canOpenEid(activity);
    }

    public static void reportMissingDicUrl(String tag, String group, String key) {
        report("dic url missing", tag, group, key);
    }

    public static void reportQueryFail(String tag, String group, String key) {
        report("query fail", tag, group, key);
    }

    public static void reportQueryUrlFail(String tag, String group, String key) {
        reportQueryFail(tag, group, key);
    }

    public static void reportCfgUrlError(String tag, String group, String key) {
        reportQueryFail(tag, group, key);
    }

    public static void logConfigMissing(String tag, String group, String key) {
        reportMissingDicUrl(tag, group, key);
    }

    public static void reportGrsUrlNull(String cmdName, String moduleName, String addressName) {
        report("grs url null", cmdName, moduleName, addressName);
    }

    private static void report(String what, String where, String group, String key) {
        LogC.errorWithFlagRaw(TAG, what + ", at " + where + ", " + group + ": " + key, false);
    }
}
