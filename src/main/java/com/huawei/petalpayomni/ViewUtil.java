package com.huawei.petalpayomni;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpayomni.checkout.request.createorder.resp.CashierPaymentType;
import com.huawei.petalpayomni.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpayprepaysdk.entity.promotion.RecMktInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout page's view helpers: its pay-tool lists, the amount text, click debouncing.
 */
public final class ViewUtil {
    private static final String TAG = "ViewUtil";

    /** Size of the currency symbol relative to the amount digits. */
    private static final float SYMBOL_SCALE = 0.6f;

    private ViewUtil() {
    }

    /** true when the view was clicked less than interval ms ago. */
    public static boolean isFastDoubleClick(View view, long interval) {
        return view != null && PetalPayDoubleClickUtil.isDoubleClick(view.getId(), interval);
    }

    /** Whether the server offers Petal Pay for the checkout. */
    public static boolean isPetalSupported(String cacheKey) {
        return OmPayTypeManager.Holder.INSTANCE.getPaymentType(cacheKey, OmPayTypeManager.PETALPAY) != null;
    }

    /** Petal Pay comes preselected when it is offered, available and has an account to pay with. */
    public static boolean isPetalDefault(String cacheKey, CashierPaymentType defaultPayment) {
        PaymentType petal = OmPayTypeManager.Holder.INSTANCE.getPaymentType(cacheKey, OmPayTypeManager.PETALPAY);
        return petal != null && petal.isAvailable() && defaultPayment != null;
    }

    /** The Petal Pay row (its default account), or an empty list when Petal Pay cannot pay. */
    public static List<OmPaymentType> getPetalPayList(String cacheKey) {
        List<OmPaymentType> list = new ArrayList<>();
        CashierPaymentType defaultPayment = OmPayTypeManager.Holder.INSTANCE.getDefaultPayment(cacheKey);
        if (defaultPayment != null) {
            list.add(new OmPaymentType(OmPayTypeManager.PETALPAY, defaultPayment));
        }
        return list;
    }

    /** The available pay tools other than Petal Pay, in the server's order. */
    public static List<OmPaymentType> getOtherPayList(String cacheKey) {
        List<OmPaymentType> list = new ArrayList<>();
        List<PaymentType> types = TextUtils.isEmpty(cacheKey) ? null : OmPayTypeManager.paymentTypesMap.get(cacheKey);
        if (types == null) {
            AnalyticsHelper.log(TAG, "getOtherPayList, but no pay type is cached", false);
            return list;
        }
        for (PaymentType type : types) {
            if (type == null || !type.isAvailable() || OmPayTypeManager.PETALPAY.equals(type.getPaymentTool())) {
                continue;
            }
            List<CashierPaymentType> payments = type.getPaymentTypeList();
            CashierPaymentType payment = AnalyticsHelper.isEmpty(payments) ? null : payments.get(0);
            list.add(new OmPaymentType(type.getPaymentTool(), payment));
        }
        return list;
    }

    /** The first marketing offer recommended for the account, or null. */
    public static RecMktInfo getCurrentRecMktInfo(CashierPaymentType payment) {
        if (payment == null || AnalyticsHelper.isEmpty(payment.getRecMktInfo())) {
            return null;
        }
        return payment.getRecMktInfo().get(0);
    }

    /** Shows the amount text with its currency symbol drawn smaller. */
    public static void setAmountText(Context context, String amountText, String symbol, TextView view) {
        if (view == null) {
            AnalyticsHelper.log(TAG, "setAmountText, but view is null", false);
            return;
        }
        String text = amountText == null ? "" : amountText;
        int start = TextUtils.isEmpty(symbol) ? -1 : text.indexOf(symbol);
        if (start < 0) {
            view.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(SYMBOL_SCALE), start, start + symbol.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }
}
