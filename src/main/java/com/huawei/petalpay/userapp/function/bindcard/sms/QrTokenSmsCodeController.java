/*
 * Handles the SMS step of a QR-token card binding for the code-entry page. Resend restarts the
 * bind through QrTokenBindStrategy with its stored card, and confirm submits the code together
 * with the transaction password from SmsCodeParam. onCreate must attach the view before either
 * call, because both call into it. Success passes the card to bindCallback and finishes the view
 * unless the parameters ask to keep it open; failures go to the view's showErrorTips.
 */
package com.huawei.petalpay.userapp.function.bindcard.sms;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeController;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeParam;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeView;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.strategy.QrTokenBindStrategy;

public class QrTokenSmsCodeController implements
    SmsCodeController {

    private static final String TAG = "DefaultSmsCodeController";

    private BindCardController bindCardController;

    private SmsCodeView smsView;

    private QrTokenBindStrategy bindStrategy;

    private Caller.One<PetalBankCard> bindCallback;

    private SmsCodeParam smsCodeParam;

    public QrTokenSmsCodeController(@NonNull QrTokenBindStrategy bindStrategy,
        @NonNull SmsCodeParam smsCodeParam, @NonNull Caller.One<PetalBankCard> bindCallback) {
        this.bindStrategy = bindStrategy;
        this.smsCodeParam = smsCodeParam;
        this.bindCallback = bindCallback;
    }

    @Override
    public void onCreate(SmsCodeView smsView) {
        this.smsView = smsView;
    }

    @Override
    public void onReSendSmsCode() {
        LogPetalPay.info(TAG, "onReSendSmsCode");
        // When the bind restarts successfully, the view restarts its resend countdown.
        bindStrategy.startBind(smsView.getActivity(), bindStrategy.getCard(), this::startCountdown, smsView::showErrorTips);
    }

    @Override
    public void onConfirmSmsCode(String smsCode) {
        LogPetalPay.info(TAG, "onConfirmSmsCode");
        bindStrategy.submitBind(smsView.getActivity(), smsCode, smsCodeParam.getTransPwd(),
            this::onBindSuccess, smsView::showErrorTips);
    }

    private void startCountdown() {
        smsView.showCountDown();
    }

    public void setBindCardController(BindCardController ctrl) {
        bindCardController = ctrl;
    }

    /**
     * Results are forwarded only after a BindCardController has been set through
     * setBindCardController.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (bindCardController != null) {
            bindCardController.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onBindSuccess(PetalBankCard card) {
        LogPetalPay.info(TAG, "qrToken onBindSuccess");
        // The callback runs before the view is finished, and it runs even when the page is held
        // open.
        bindCallback.onCall(card);
        if (!smsCodeParam.isHoldActivityOnFinish()) {
            smsView.finishWithOK();
        }
    }
}
