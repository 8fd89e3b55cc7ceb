/*
 * Static helpers for the assets section: Gson-based object storage and boolean access in
 * UserCenterPreferences, a check combining account, device, service and elder-mode state, tolerant
 * number parsing and two-decimal formatting, a leading-digit test, and analytics reporting.
 * getObjectFromSp reads back, as JSON under the same key, what putObjectToSp wrote.
 */
package com.huawei.wallet.usercenter.main.mine.assets;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public class MineAssetsUtils {

    public static final String TAG = "MineAssetsUtils";

    public static <T> T getObjectFromSp(Context context, String key, Class<T> cls) {
        UserCenterPreferences preferences = UserCenterPreferences.getInstance(context);
        String spJson = preferences.getString(key, "");
        // Missing or empty stored text, like malformed JSON below, yields null, so callers must
        // null-check the result.
        if (TextUtils.isEmpty(spJson)) {
            return null;
        }
        try {
            return new Gson().fromJson(spJson,cls);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "getDataList JsonSyntaxException", false);
        }
        return null;
    }

    public static boolean isAssetsEnabled(Context context) {
        // True when any one holds: an account exists but is not valid, the device is restricted,
        // extended services are off, or elder mode is on.
        boolean isAssets = (AccountManager.getInstance().hasAccountInfo(context) && !AccountComonUtil.isAccountValid())
                || PhoneDeviceUtil.isRestrictedDevice()
                || !ExtendServiceUtil.getInstance(context).isExtendServiceEnabled()
                || ElderModeUtil.isElderMode();
        LogC.info(TAG, "isAssets = " + isAssets);
        return isAssets;
    }

    public static double parseNumber(String number) {
        // Null, empty or unparsable text all give 0.0, so a failed parse looks the same as a real
        // zero; "12.5" gives 12.5.
        if (TextUtils.isEmpty(number)) {
            return 0.0;
        }
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            LogC.info(TAG, "NumberFormatException getNumbers");
            return 0.0;
        }
    }

    public static String formatAmount(double amount) {
        // The pattern keeps exactly two decimals and HALF_UP rounds ties away from zero: 0.125
        // gives "0.13" and 12.5 gives "12.50"; the decimal separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(amount);
    }

    public static boolean getBooleanFromSp(Context context, String key, boolean defaultValue) {
        return UserCenterPreferences.getInstance(context).getBoolean(key, defaultValue);
    }

    public static void putBooleanToSp(Context context, String key, boolean value) {
        UserCenterPreferences.getInstance(context).saveBoolean(key, value);
    }

    public static boolean startsWithDigit(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        // Only the first character is tested, so "12.30" gives true and a text such as
        // PENDING_QUERY_TEXT gives false.
        return Character.isDigit(amount.toCharArray()[0]);
    }

    public static void reportAssetsEvent(String eventId, String detail) {
        // LinkedHashMap keeps event_id ahead of the detail entry, in insertion order.
        LinkedHashMap<String, String> paraMap = new LinkedHashMap<>();
        paraMap.put("event_id", eventId);
        paraMap.put(MineAssetsConstants.ASSETS_DESC_KEY, detail);
        WalletHiAnalytics.reportOperationEventForVoc(0, MineAssetsConstants.ASSETS_SCENE_ID_KEY, paraMap);
    }

    public static <T> void putObjectToSp(Context context, String key, T data) {
        // A null object is ignored, leaving any earlier value under the key in place.
        if (data != null) {
            String spJson = new Gson().toJson(data);
            UserCenterPreferences.getInstance(context).saveString(key, spJson);
        }
    }

}
