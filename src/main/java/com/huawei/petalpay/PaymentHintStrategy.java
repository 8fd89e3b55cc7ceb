/*
 * Provides the version 3 texts for a selected and a recommended payment type. The tip, description
 * and title each pass the pair and one string resource to RecommendTextUtil. The button config
 * pairs a continue-payment string with a select-another-payment-type string.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

/**
 * 余额不足，额度不足，冻结失败三个场景
 *
 */
public final class PaymentHintStrategy extends PaymentTextProvider {
    @Override
    public int getVersion() {
        return 3;
    }
    @Override
    public String getPaymentTip(PaymentType selectPayType, PaymentType recommendPayType) {
        // The tip uses the credit-limit resource, the description the status-error resource and
        // the title the balance resource, each filled from the same pair.
        return RecommendTextUtil.getTitleInfoForPair(selectPayType, recommendPayType,
            com.huawei.petalpay.checkout.R.string.petalpay_credit_limit_not_enough_and_pay_content);
    }

    @Override
    public String getPaymentDesc(PaymentType selectPayType, PaymentType recommendPayType) {
        return RecommendTextUtil.getTitleInfoForPair(selectPayType, recommendPayType,
            com.huawei.petalpay.checkout.R.string.petalpay_status_error_and_pay_content);
    }

    @Override
    public String getPaymentTitle(PaymentType selectPayType, PaymentType recommendPayType) {
        return RecommendTextUtil.getTitleInfoForPair(selectPayType, recommendPayType,
            com.huawei.petalpay.checkout.R.string.petalpay_balance_not_enough_and_pay_content);
    }

    @Override
    public ButtonConfig getPayConfig() {
        ButtonConfig buttonConfig = new ButtonConfig();
        buttonConfig.primaryButtonRes = com.huawei.petalpay.checkout.R.string.petalpay_leave_pay_continue;
        buttonConfig.secondaryButtonRes =
            com.huawei.petalpay.checkout.R.string.petalpay_bankcard_not_enough_select_other_pay_type;
        return buttonConfig;
    }
}
