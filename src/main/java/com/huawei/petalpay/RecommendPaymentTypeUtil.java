/*
 * Maps the payment type currently selected for a key in PayTypeManager to a code: 1 for account
 * balance or a fast-payment bank card whose card tag is in PayTypeSets.cardBindTypes, 16 for a new
 * bank card, and 17 for anything else, including no selection.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

import java.util.concurrent.ConcurrentHashMap;

public final class RecommendPaymentTypeUtil {
    public static int checkRecommendPaymentType(String str) {
        ConcurrentHashMap paymentTypeCache = PayTypeManager.selectedPaymentTypes;
        PaymentType selectedPaymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(str);
        if (selectedPaymentType == null) {
            LogUtil3.logError("RecommendPaymentTypeUtil", "current select paymentType is null", false);
            return 17;
        } else if (TextUtils.equals(selectedPaymentType.getCustPayType(), "AcctBalance") || (TextUtils.equals(selectedPaymentType.getCustPayType(), "BankFastPayment") && PayTypeSets.cardBindTypes.contains(selectedPaymentType.getCardTag()))) {
            return 1;
        } else {
            if (TextUtils.equals(selectedPaymentType.getCustPayType(), "NewBankCard")) {
                return 16;
            }
            LogUtil3.logError("RecommendPaymentTypeUtil", "recommend not account or bankcard", false);
            return 17;
        }
    }
}
