/*
 * Formats an amount with a currency symbol through the petalpay_normal_pay string resource. The
 * symbol is "¥" when the code is empty, null or "CNY", and an empty string for every other code.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.usercommon.R;

public class CurrencyUtil {
    public static final String STRING_CONFIRM = "string_confirm";
    public static final String STRING_DISCOUNT = "string_discount";
    public static final String STRING_NORMAL = "string_normal";
    private static final String TAG = "CurrencyUtil";
    public static final String CURRENCY_CNY = "CNY";
    public static final String FORCE_LTR = "\u200e";
    public static final String CNY_CURRENCY = "¥";

    public static String obtainCurrencyAmount(Context context, String amount, String currency) {
        // The symbol and the amount are passed as format arguments in that order; with "USD" the
        // symbol is empty, so only the amount text is filled in.
        return context.getString(R.string.petalpay_normal_pay, parseCurrencySymbol(currency), amount);
    }

    public static String parseCurrencySymbol(String currency) {
        return (TextUtils.isEmpty(currency) || CURRENCY_CNY.equals(currency)) ? CNY_CURRENCY : "";
    }
}
