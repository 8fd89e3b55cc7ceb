/*
 * Supplies the texts and button setup used when a payment type's balance falls short. Each text
 * formats a fixed string resource with the description of the first payment type through
 * RecommendTextUtil.getTitleInfo, and the second payment type argument is not read.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

public final class BalanceNotEnoughStrategy extends PaymentTextProvider {
    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getPaymentDesc(PaymentType paymentType, PaymentType paymentType2) {
        return RecommendTextUtil.getTitleInfo(paymentType, R.string.petalpay_status_error_and_verify_content);
    }

    @Override
    public String getPaymentTip(PaymentType paymentType, PaymentType paymentType2) {
        return RecommendTextUtil.getTitleInfo(paymentType, R.string.petalpay_credit_limit_not_enough_and_verify_content);
    }

    @Override
    public String getPaymentTitle(PaymentType paymentType, PaymentType paymentType2) {
        return RecommendTextUtil.getTitleInfo(paymentType, R.string.petalpay_balance_not_enough_and_verify_content);
    }

    @Override
    public ButtonConfig getPayConfig() {
        ButtonConfig buttonConfig = new ButtonConfig();
        buttonConfig.secondaryButtonRes = R.string.petalpay_pay_select_back;
        return buttonConfig;
    }
}
