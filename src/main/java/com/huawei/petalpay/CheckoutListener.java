/*
 * Receives checkout events from the payment dialogs: cancellation, payment-type and promotion
 * choices, sub-order details, completion with PayAuth results, fragment display requests,
 * collection errors, and password outcomes.
 */
package com.huawei.petalpay;

import androidx.fragment.app.DialogFragment;

import com.huawei.petalpay.checkout.request.common.PayAuth;

import java.util.List;

public interface CheckoutListener {
    void onCancel();

    void updatePaymentType();

    void onSubOrderDetail();

    void onSelectPayType();

    void onSelectPromotion();

    void onSelectPromotionUnbindCard();

    void onCompleted(List<PayAuth> payAuths);

    void showFragment(DialogFragment fragment);

    void onCollectError();

    void onResetPwdSuccess();

    void onResetPwdFailed();

    void onPwdFreeSuccess();
}
