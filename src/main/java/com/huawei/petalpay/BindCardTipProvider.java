/*
 * Supplies bind-card prompt text for a payment type. Title, tip and description each format the
 * payment type through RecommendTextUtil.getTitleInfo with a different string resource and ignore
 * the recommended payment. The button config pairs an add-bank-card primary action with a back
 * secondary action.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

public final class BindCardTipProvider extends PaymentTextProvider {
    @Override
    public final String getPaymentTitle(PaymentType paymentType, PaymentType recommendPayment) {
        return RecommendTextUtil.getTitleInfo(paymentType, R.string.petalpay_balance_not_enough_and_bind_content);
    }

    @Override
    public final int getVersion() {
        return 2;
    }

    @Override
    public final String getPaymentTip(PaymentType paymentType, PaymentType recommendPayment) {
        return RecommendTextUtil.getTitleInfo(paymentType, R.string.petalpay_credit_limit_not_enough_and_bind_content);
    }

    @Override
    public final String getPaymentDesc(PaymentType paymentType, PaymentType recommendPayment) {
        return RecommendTextUtil.getTitleInfo(paymentType, R.string.petalpay_status_error_and_bind_content);
    }

    @Override
    public final ButtonConfig getPayConfig() {
        // A new ButtonConfig is built on each call, so a caller may change the returned fields
        // without affecting later calls.
        ButtonConfig config = new ButtonConfig();
        config.primaryButtonRes = R.string.petalpay_capture_add_bankcard;
        config.secondaryButtonRes = R.string.petalpay_pay_select_back;
        return config;
    }
}
