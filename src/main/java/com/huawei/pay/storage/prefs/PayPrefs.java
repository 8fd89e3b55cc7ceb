package com.huawei.pay.storage.prefs;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;

/**
 * The pay settings store (UserCenterPreferences: no-pass switch and limit, last channel and card,
 * version notes) under the names the pay screens fetch it by.
 */
public class PayPrefs {
    protected PayPrefs() {
    }

    public static UserCenterPreferences getInstance(Context context) {
        return UserCenterPreferences.getInstance(context);
    }

    public static UserCenterPreferences get(Context context) {
        return getInstance(context);
    }

    public static UserCenterPreferences getPreferences(Context context) {
        return getInstance(context);
    }

    public static UserCenterPreferences getPayPreferences(Context context) {
        return getInstance(context);
    }

    public static UserCenterPreferences PayPreferences(Context context) {
        return getInstance(context);
    }
}
