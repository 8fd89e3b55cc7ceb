package com.huawei.wallet.logic.bi;

import android.content.Context;

import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

/**
 * Operation events of the payment settings, gesture password, bills and Huawei coin pages. Every
 * event carries the common parameters and the caller's own key-value pairs.
 */
public final class WalletAnalytics {
    public static final String KEY_USER = "userId";

    public static final String KEY_STATUS = "status";

    private WalletAnalytics() {
    }

    /**
     * keyValues alternate keys and values.
     */
    private static void send(Context context, String eventId, String... keyValues) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        WalletHiAnalytics.addCommonParams(params, context);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        WalletHiAnalytics.reportBiEvent(WalletHiAnalytics.EVENT_TYPE_OPERATION, eventId, params);
    }

    /**
     * A payment method switched on ("01") or off ("02") in the payment settings.
     */
    public static void onEvent(Context context, String userId, String status) {
        send(context, "wallet_pay_setting_switch", KEY_USER, userId, KEY_STATUS, status);
    }

    public static void reportSwitchChange(Context context, String code, String status) {
        send(context, "wallet_pay_setting_switch", "code", code, KEY_STATUS, status);
    }

    public static void reportPayMethod(Context context, String userId, String status) {
        send(context, "wallet_pay_method_setting", KEY_USER, userId, KEY_STATUS, status);
    }

    public static void reportFingerprintSetting(Context context, String userId, String status) {
        send(context, "wallet_fingerprint_setting", KEY_USER, userId, KEY_STATUS, status);
    }

    public static void reportFingerOpen(Context context, String userId, String status) {
        reportFingerprintSetting(context, userId, status);
    }

    public static void reportPayStatus(Context context, String userId, String status) {
        reportFingerprintSetting(context, userId, status);
    }

    public static void reportGesturePasswordSet(Context context, String userId, String status) {
        send(context, "wallet_gesture_password", KEY_USER, userId, KEY_STATUS, status);
    }

    public static void onReportForOpenOrCloseGesturePwd(Context context, String userId, String status) {
        reportGesturePasswordSet(context, userId, status);
    }

    public static void report(Context context, String userId, String status) {
        reportGesturePasswordSet(context, userId, status);
    }

    public static void reportBillClick(Context context, String userId) {
        send(context, "wallet_bill_click", KEY_USER, userId);
    }

    public static void reportBillDuration(Context context, String userId, String duration) {
        send(context, "wallet_bill_duration", KEY_USER, userId, "duration", duration);
    }

    public static void onReportForHcoinItemClick(Context context, String item, String userId, String callerPackage) {
        send(context, "wallet_hcoin_item_click", "item", item, KEY_USER, userId, "caller", callerPackage);
    }

    public static void onReportForHcoinObtain(Context context, String from, String amount, String userId,
        String callerPackage) {
        send(context, "wallet_hcoin_obtain", "from", from, "amount", amount, KEY_USER, userId, "caller", callerPackage);
    }
}
