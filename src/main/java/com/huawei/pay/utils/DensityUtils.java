package com.huawei.pay.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.server.uniwallet.util.NetworkUtil;

/**
 * Small screen and text helpers of the pay screens.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return UiUtil.convertDpToPx(context, dp);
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
}
