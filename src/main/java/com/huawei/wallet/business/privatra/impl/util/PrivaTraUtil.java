/*
 * Static helpers for the pay flow. They route a payment result to the matching screen, format
 * amounts given in hundredths with a currency prefix, pick a card by reference id with a
 * first-card fallback, and set a column's top margin for the folded layout.
 */
package com.huawei.wallet.business.privatra.impl.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResponse;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResult;
import com.huawei.wallet.business.privatra.impl.view.impl.PrivaTraConfirmPayCodeScannedActivity;
import com.huawei.wallet.business.privatra.impl.view.impl.PrivaTraPayResultActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.math.BigDecimal;
import java.util.List;

public final class PrivaTraUtil {
    public static void navigateByResult(Activity activity, PrivaTraPayResult result, PrivaTraPayResponse response) {
        if (activity != null) {
            // A null activity, or any result other than FAILED, SUCCESS or NEED_CONFIRMATION,
            // starts nothing.
            if (result == PrivaTraPayResult.FAILED) {
                PrivaTraPayResultActivity.startFailedResult(activity, response.getExtra(), null);
            } else if (result == PrivaTraPayResult.SUCCESS) {
                PrivaTraPayResultActivity.startSuccessResult(activity, response.getExtra(), formatResponseAmount(response), null);
            } else if (result == PrivaTraPayResult.NEED_CONFIRMATION) {
                // The confirmation screen receives the whole response under the barcodeResponse
                // extra.
                Intent intent = new Intent(activity, PrivaTraConfirmPayCodeScannedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("barcodeResponse", response);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            }
        }
    }

    public static String formatAmount(int amount, String currency) {
        // The amount is divided by 100 and rounded half-up (mode 4) to two places, so 1234 with
        // "EUR" becomes "EUR12.34", and 5 with an empty currency becomes "0.05".
        String amountValue = BigDecimal.valueOf(((double) amount) / 100.0d).setScale(2, 4).toString();
        if (!TextUtils.isEmpty(currency)) {
            return currency + amountValue;
        }
        return amountValue;
    }

    public static String formatResponseAmount(PrivaTraPayResponse response) {
        return formatAmount(response.getErrorCode(), response.getPayUrl());
    }

    /**
     * A null or empty list gives null. An empty id, or an id that matches no card, falls back to
     * the first card: with cards "x" and "y", the id "y" gives the second card and "z" gives the
     * first.
     */
    public static PrivaTraCardInfo findCard(String firstCardId, List<PrivaTraCardInfo> cards) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(firstCardId)) {
            return cards.get(0);
        }
        for (PrivaTraCardInfo card : cards) {
            if (TextUtils.equals(card.getReferenceId4(), firstCardId)) {
                return card;
            }
        }
        return cards.get(0);
    }

    public static void setLayoutMargin(Context context, boolean ifFold, LinearLayout outerColumn) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // In the folded layout the column is pulled up by 35 dp through a negative top margin;
        // otherwise the margin is zero. New MATCH_PARENT params replace any existing ones.
        if (ifFold) {
            params.topMargin = UiUtil.dpToPx(context, -35.0f);
        } else {
            params.topMargin = UiUtil.dpToPx(context, 0.0f);
        }
        outerColumn.setLayoutParams(params);
    }
}
