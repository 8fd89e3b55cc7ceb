package com.huawei.nfc.carrera.util;

import android.text.TextUtils;

import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses numbers and dictionary items from server data and builds the preference keys that the
 * card flows share.
 */
public final class ParseDataUtil {
    private ParseDataUtil() {
    }

    /** The integer value of the text; 0 when it is empty or not a number. */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseNumber(String value) {
        return parseInt(value);
    }

    /** The key of an issuer's field, such as its invitation code or expiry date. */
    public static String buildSpKey(String issuerId, String field) {
        return issuerId + "_" + field;
    }

    public static String buildInvitationKey(String issuerId, String field) {
        return buildSpKey(issuerId, field);
    }

    /** A key kept apart for each signed-in account. */
    public static String buildKey(String name) {
        return name + "_" + AccountManager.getInstance().getUserId2();
    }

    public static String getKey(String name) {
        return buildKey(name);
    }

    public static String getPrefKey(String name) {
        return buildKey(name);
    }

    /** Whether the list ("a|b", "a,b" or "a;b") names the issuer. */
    public static boolean containsIssuerId(String issuerList, String issuerId) {
        if (TextUtils.isEmpty(issuerList) || TextUtils.isEmpty(issuerId)) {
            return false;
        }
        for (String item : issuerList.split("[|,;]")) {
            if (issuerId.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsIssuer(String issuerList, String issuerId) {
        return containsIssuerId(issuerList, issuerId);
    }

    /** The value of the dictionary item of that name; "" when there is none. */
    public static String getDicItemValue(List<DicItem> items, String name) {
        if (items != null) {
            for (DicItem item : items) {
                if (item != null && TextUtils.equals(name, item.getName())) {
                    return item.getValue();
                }
            }
        }
        return "";
    }

    /** Every dictionary item as prefix + name mapped to its value. */
    public static Map<String, String> parseDicValues(List<DicItem> items, String prefix) {
        Map<String, String> values = new HashMap<>();
        if (items != null) {
            for (DicItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.getName())) {
                    values.put(prefix + item.getName(), item.getValue());
                }
            }
        }
        return values;
    }

    /**
     * The result code the pay screen returned for the order: the "returnCode" extra that
     * CommonBaseActivity.exitPay puts in its result intent. "" when the intent carries none, so
     * callers keep their activity result code.
     */
    public static String parsePayResult(android.content.Intent intent,
            com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder trafficOrder) {
        String returnCode = intent == null ? null : intent.getStringExtra("returnCode");
        com.huawei.wallet.commonbase.log.LogC.i("ParseDataUtil", "parsePayResult returnCode=" + returnCode
                + ", hasOrder=" + (trafficOrder != null), false);
        return returnCode == null ? "" : returnCode;
    }

    /** The pay screen's result code for the order, as parsePayResult reads it. */
    public static String getPayResultCode(android.content.Intent intent,
            com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder trafficOrder) {
        return parsePayResult(intent, trafficOrder);
    }
}
