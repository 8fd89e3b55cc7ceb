package com.huawei.petalpay.userapi.api.bindcard;

import android.content.Intent;

import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;

/**
 * PetalPay bind controller to control the behavior of the bind page in hosting page
 */
public interface BindCardController {
    /**
     * Init the controller with the bind page view and the bind params.
     *
     * @param view   Bind page view which should be showed on hosting page.
     * @param params {@link BindCardParam} which is necessary for the bind.
     */
    void onInit(BindCardView view, BindCardParam params);

    /**
     * Bind succeeded with the result code
     *
     * @param code     the result code.
     * @param bankCard the card bound.
     */
    void onSuccess(int code, PetalBankCard bankCard);

    /**
     * Cancel bind
     *
     * @param msg msg of cancel reason
     */
    void onCancel(String msg);

    /**
     * Bind failed with the code and msg.
     *
     * @param code the error code.
     * @param msg  the error msg.
     */
    void onFail(String code, String msg);

    /**
     * Called when activity of bind-page return.
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * onMaintBiEvent
     *
     * @param biEvent: biEvent
     */
    default void onMaintBiEvent(BiEvent biEvent) {
        // An override that does not call proceed() stops the event there. A null biEvent throws
        // here.
        biEvent.proceed();
    }

    /**
     * OnOperBiEvent
     *
     * @param biEvent: biEvent
     */
    default void onOperBiEvent(BiEvent biEvent) {
        // The same rule applies as for onMaintBiEvent: skipping proceed() in an override drops the
        // event.
        biEvent.proceed();
    }

    /**
     * OnCardInfoFinish
     *
     * @param bankCard: bankCard
     */
    default void onCardInfoFinish(PetalBankCard bankCard) {

    }

    /**
     * onCreateSmsCodeView
     *
     * @param smsCodeView: smsCodeView
     */
    default void onCreateSmsCodeView(SmsCodeView smsCodeView) {

    }

    /**
     * onUserInfoChanged
     *
     * @param info      info
     * @param isSuccess isSuccess
     */
    default void onUserInfoChanged(PetalPayUserInfo info, boolean isSuccess) {

    }
}
