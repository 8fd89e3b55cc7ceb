// Stand-in for com.torderix.sdk.qrcode.store.SdkPreferences (the partner's ride-code SDK): the
// SDK's stored keys and flags, in the app's shared preferences.
package com.torderix.sdk.qrcode.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torderix.sdk.qrcode.BwtRideCodeSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SdkPreferences {
    private SdkPreferences() {
    }

    static SharedPreferences prefs() {
        return BwtRideCodeSdk.getInstance().getContext().getSharedPreferences("bwt_ride_code", Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }

    public static void savePublicKey(String key) {
        prefs().edit().putString("public_key", key).apply();
    }

    public static void savePrivateKey(String key) {
        prefs().edit().putString("private_key", key).apply();
    }

    public static void saveAppId(String appId) {
        prefs().edit().putString("app_id", appId).apply();
    }

    public static void saveVoucherNoList(List<String> voucherNos) {
        prefs().edit().putString("voucher_no_list", TextUtils.join(",", voucherNos)).apply();
    }

    public static String getSignType() {
        return prefs().getString("sign_type", "RSA3");
    }

    public static void markLogUploaded() {
        prefs().edit().putString("log_uploaded_day", today()).apply();
    }

    public static boolean isLogUploadedToday() {
        return today().equals(prefs().getString("log_uploaded_day", ""));
    }
}
