package com.huawei.pay.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.server.uniwallet.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Small screen and text helpers of the pay screens.
 */
public class DensityUtils {
    protected DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return UiUtil.convertDpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Whether the pay app may update itself: only an app installed by the user; a system app is
     * updated with the system.
     */
    public static boolean isUpdateSupported(Context context) {
        return context != null && (context.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The card number without the spaces that group its digits. */
    public static String normalizeCardNumber(String cardNumber) {
        return cardNumber == null ? "" : cardNumber.replaceAll("\\s", "");
    }

    /** An amount in fen shown in yuan with two decimals. */
    public static String formatAmount(long fen) {
        return MoneyUtils.getFormatAmountFromCents(fen);
    }

    /** The locale as "language_country" in lower case, such as "zh_cn". */
    public static String getLanguage(Context context) {
        return Util.getLocaleTag(context);
    }

    /** The message text of a server return code. */
    public static String getErrorMessage(Context context, String returnCode) {
        return ReturnCodeStatus.getErrorMessage(context, returnCode, null);
    }

    public static String formatErrorMessage(Context context, String errorCode) {
        return getErrorMessage(context, errorCode);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The order fields as "key=value" pairs joined by "&", the form an order string is signed in. */
    public static String getSignData(Map<String, String> params) {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (data.length() > 0) {
                data.append('&');
            }
            data.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return data.toString();
    }

    /**
     * "key={value}" pairs split by separator as a JSON object; braces around a value are dropped.
     */
    public static JSONObject parseToJson(String text, String separator) {
        JSONObject json = new JSONObject();
        for (String pair : text.split(separator)) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String value = pair.substring(index + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            try {
                json.put(pair.substring(0, index).trim(), value);
            } catch (JSONException e) {
                PayLog.warn("parseToJson: bad key", false);
            }
        }
        return json;
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    public static String getTimestamp() {
        return getCurrentTime();
    }

    /** A value stored encrypted in the preferences, in plain text ("" when it cannot be read). */
    public static String decode(String stored) {
        String plain = TextUtils.isEmpty(stored) ? null : PayAesManager.getInstance().decrypt(stored);
        return plain == null ? "" : plain;
    }

    /** An amount in yuan ("12.5") in fen (1250). */
    public static long toCents(String yuan) {
        return isBlank(yuan) ? 0 : new BigDecimal(yuan.trim()).movePointRight(2).longValue();
    }
}
