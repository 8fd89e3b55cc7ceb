/*
 * Builds recommendation texts by formatting a string resource with one or two payment-type
 * descriptions from ContractNavigator, using the context held in ContextHolder2. A null payment
 * type or a resource id of 0 yields an empty string instead of formatted text.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

public final class RecommendTextUtil {
    public static String getPayTypeDesc(Context context, PaymentType paymentType) {
        if (context == null || paymentType == null) {
            LogUtil3.logError("RecommendTextUtil", "getPayTypeDesc but context or paymentType is null", false);
            // A null context or payment type gives "", which the format methods then insert as an
            // empty description.
            return "";
        }
        String payTypeDesc = ContractNavigator.getPayTypeDesc(context, paymentType, false);
        if (TextUtils.isEmpty(payTypeDesc)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(payTypeDesc);
        // A description ending in ")" gets one trailing space, for example "Card (1234)" becomes
        // "Card (1234) ", leaving a gap before whatever the resource places after it.
        if (TextUtils.equals(CommonUtil2.getLastStr(payTypeDesc, 1), ")")) {
            sb.append(" ");
        }
        return sb.toString();
    }

    public static String getTitleInfo(PaymentType paymentType, int i) {
        if (paymentType == null) {
            LogUtil3.logError("RecommendTextUtil", "getTitleInfo but paymentType is null", false);
            return "";
        }
        Context context = ContextHolder2.Holder.INSTANCE.context;
        String payTypeDesc = getPayTypeDesc(context, paymentType);
        if (i != 0) {
            return context.getString(i, new Object[]{payTypeDesc});
        }
        return "";
    }

    public static String getTitleInfoForPair(PaymentType paymentType, PaymentType paymentType2, int i) {
        if (paymentType == null || paymentType2 == null) {
            LogUtil3.logError("RecommendTextUtil", "getTitleInfo but paymentType is null", false);
            return "";
        }
        Context context = ContextHolder2.Holder.INSTANCE.context;
        String payTypeDesc = getPayTypeDesc(context, paymentType);
        String payTypeDesc2 = getPayTypeDesc(context, paymentType2);
        if (i != 0) {
            // The first payment type fills the first format argument and the second fills the
            // next, in that order.
            return context.getString(i, new Object[]{payTypeDesc, payTypeDesc2});
        }
        return "";
    }
}
