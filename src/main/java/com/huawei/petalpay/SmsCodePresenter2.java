/*
 * Keeps mutable SMS verification dialog state on top of BaseVerifyHelper, and takes its orderId
 * from the PayDialogState tag at construction. sendCollectCancel packs a verify token and scene
 * into a VerifyPassEventData marked with the collect-cancel message type and passes it to onEvent.
 */
package com.huawei.petalpay;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.pay.common.fragment.SmsCodeDialogFragment;

/**
 * SmsCodePresenter
 */
public final class SmsCodePresenter2 extends BaseVerifyHelper implements SmsCodeDialogFragment.SmsCodeCallback, SmsCodeDialogFragment.ProgressState {
    public boolean resendEnabled;
    public String orderId;
    public String smsCode;
    public boolean verifying;
    public boolean loading;
    public boolean isErrorTip;
    public String tipsText;
    public String smsType;
    public String verifyItem;

    public SmsCodePresenter2(@NonNull PayDialogState p) {
        super(p);
        this.orderId = p.getTag();
    }

    /**
     * send collect cancel button
     *
     * @param verifyToken verify token
     * @param verifyScene verify Scene
     */
    public final void sendCollectCancel(String verifyToken, String verifyScene) {
        VerifyPassEventData eventData = new VerifyPassEventData();
        eventData.setMessageType("type_collect_cancel");
        eventData.verifyToken = verifyToken;
        eventData.verifyScene = verifyScene;
        onEvent(eventData);
    }
}
