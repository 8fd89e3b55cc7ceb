/*
 * Runs the SMS verification step of binding a card as a QR token. It takes the parameters and the
 * pre-bind result that the QrTokenBindManager singleton already holds, and shows either layout 0
 * for entering the code or layout 1 for entering a phone number. A resend goes through preBind and
 * ends in showSendResult. A submit goes through bindRegister and ends in dealSubmitResponse. Both
 * results are handled on the UI thread. Each exit this class triggers calls
 * bindManager.onFlowResult: 1 with a tokenId on success, 2 with errorCode/errorMsg on failure, or
 * 3 on cancel or back.
 */
package com.huawei.petalpay.userapp.function.bindcard.combine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenBindRegisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenPreBindRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenBindRegisterResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenPreBindResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.errorcode.UnionPayCode;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.ui.widget.custom.AfterTextChangeWatcher;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

/**
 * 绑卡短信验证
 */
public class QrTokenSmsActivity extends PetalCommonSmsActivity {
    private static final String TAG = "QrTokenSmsActivity";

    /**
     * Set when a bind request is sent and cleared only on a retryable error. While it is set,
     * onCountDownFinished leaves the resend button alone.
     */
    private boolean submitting = false;
    private QrTokenParam qrTokenParam;
    private QrTokenBindManager bindManager;

    /**
     * Loaded in onCreate and replaced by each resend. Its isSuccess drives the layout choice, the
     * submit button and the preSignNo that gets submitted.
     */
    private QrTokenPreBindResponse preBindResponse;
    /**
     * Kept so the final error branch can copy its code and message into the failure bundle.
     */
    private QrTokenBindRegisterResponse bindRegisterResponse;

    /**
     * These defaults are replaced in initData by the param's channel values when those are
     * non-empty.
     */
    @ReportField(name = "channel")
    protected String mChannel = "HUAWEI_PAY";

    @ReportField(name = "channelPage")
    protected String mChannelPage = "HUAWEI_PAY_205_03";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindManager = QrTokenBindManager.getInstance();
        qrTokenParam = bindManager.getParam();
        preBindResponse = bindManager.getPreBindResponse();

        // Both objects are dereferenced throughout, so without them the flow ends with result 2
        // and code 900001. The return skips initData, so no listener is ever registered on the
        // missing data.
        if (qrTokenParam == null || preBindResponse == null) {
            LogPetalPay.error(TAG, "can not fin param or preResponse");
            Bundle resultBundle = new Bundle();
            resultBundle.putString("errorCode", "900001");
            resultBundle.putString("errorMsg", getString(R.string.petalpay_common_system_error));
            QrTokenBindManager.getInstance().onFlowResult(2, resultBundle);
            finish();
            return;
        }
        initData();
    }

    private void initData() {
        mChannel = TextUtils.isEmpty(qrTokenParam.getChannel()) ? mChannel : qrTokenParam.getChannel();
        mChannelPage = TextUtils.isEmpty(qrTokenParam.getChannelPage()) ? mChannelPage : qrTokenParam.getChannelPage();
        // A failed pre-bind means no code was sent, so layout 1 is shown and focus moves to the
        // phone field.
        if (preBindResponse.isSuccess()) {
            switchLayout(0);
        } else {
            switchLayout(1);
            requestInputFocus(mobileNoEdit);
        }
        sendSmsNotify.setText(getString(R.string.petalpay_code_has_sent,
                PetalCommonUtil.anonymousMobile(qrTokenParam.getMobileNo())));
        smsCodeText.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The error tip is cleared only after a successful pre-bind and once the code
                // field is empty again.
                if (preBindResponse.isSuccess() && StringUtil.isEmpty(getSmsCode(), true)) {
                    showErrorTip(null);
                }
                updateSubmitButton();
            }
        });
        mobileNoEdit.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNumber = getPhoneNumber();
                // Both checks must pass, so a 10-digit entry keeps the send button disabled.
                boolean enable = phoneNumber.length() == 11 && AccountUtil.isValidAllPhoneNumber(phoneNumber);
                setButtonEnabled(sendSmsButton, enable);
                if (enable) {
                    requestInputFocus(smsCodeText);
                }
            }
        });
        confirmButton.setOnClickListener(new SingleClickWrapper(v -> onSubmitClick()));
        cancelButton.setOnClickListener(new SingleClickWrapper(v -> {
            bindManager.onFlowResult(3, null);
            finish();
        }));
        // The confirm button stays off until updateSubmitButton sees a six-digit code.
        setButtonEnabled(confirmButton, false);
        // Reports the pre-bind result that was passed in. With isFirstInit set, a failure only
        // disables the send button and does not end the flow.
        showSendResult(true);
    }

    @Override
    public void onResendRequested() {
        showLoadingState();
        QrTokenPreBindRequest request = qrTokenParam.buildPreBindRequest();
        String phoneNumber = getPhoneNumber();
        // The typed number is added only if it is valid and 11 characters long. Otherwise the
        // request keeps whatever buildPreBindRequest set.
        if (AccountUtil.isValidAllPhoneNumber(phoneNumber) && phoneNumber.length() == 11) {
            // 补充手机号信息
            request.setMobileNo(phoneNumber);
        }

        new QrTokenBindTask(this).preBind(request, response -> onPreBindResponse(response));
    }


    /**
     * The callback may arrive off the main thread, so the response is stored first and the views
     * are updated on the UI thread. onSendSmsFailed just calls showSendResult(false), which
     * handles success and failure alike.
     */
    private void onPreBindResponse(QrTokenPreBindResponse response) {
        preBindResponse = response;
        UIUtil.runOnUIThread(this::onSendSmsFailed);
    }

    @Override
    public void onCountDownTick(int leftCount, String leftCountText) {
        // During the countdown the button shows the remaining text and ignores taps.
        sendSmsButton.setClickable(false);
        sendSmsButton.setText(leftCountText);
    }

    @Override
    public void onCountDownFinished() {
        if (!submitting) {
            sendSmsButton.setClickable(true);
            sendSmsButton.setText(R.string.petalpay_open_account_code_again_btn);
        }
    }

    @Override
    public void onSmsCodeReady() {
        if (null != smsControl && null != qrTokenParam) {
            // The timestamp from the param is passed as the reference for reading the latest SMS.
            smsControl.readLastSms(qrTokenParam.getTimeStamp());
        }
    }

    /**
     * 显示重新发送短信的结果
     */
    private void onSendSmsFailed() {
        showSendResult(false);
    }

    private void onSubmitClick() {
        LogPetalPay.info(TAG, "onSubmit");
        submitting = true;
        showLoadingState();
        QrTokenBindRegisterRequest request = new QrTokenBindRegisterRequest();
        request.setVerifyCode(getSmsCode());
        // Uses the preSignNo of the latest pre-bind, which may come from a resend.
        request.setPreSignNo(preBindResponse.getPreSignNo());
        // The stored bind token is decrypted with PetalPayAegisAESUtil and sent as the transaction
        // password.
        request.setTransPwd(PetalPayAegisAESUtil.descryptAegisPersistent(qrTokenParam.getBindToken()));
        request.setChannel(mChannel);
        request.setChannelPage(mChannelPage);
        new QrTokenBindTask(this).bindRegister(request, response -> onBindRegisterResponse(response));
    }

    private void onBindRegisterResponse(QrTokenBindRegisterResponse response) {
        LogPetalPay.info(TAG, "bindRegister response code: " + response.getResultCode());
        bindRegisterResponse = response;
        // dealSubmitResponse changes views and may finish the activity, so it is posted to the UI
        // thread.
        runOnUiThread(() -> onBindRegisterResult(response));
    }

    @ReportEvent(event = "PetalPay_qrtoken_bind_result", eventGroup = "PetalPay_qrtoken_combine_bind")
    private void dealSubmitResponse(QrTokenBindRegisterResponse response) {
        String promotionResult;
        Bundle resultBundle;
        // On success the flow ends with result 1, the token id, and the promotion text when there
        // is any.
        if (response.isSuccess()) {
            resultBundle = new Bundle();
            promotionResult = getPromotionMessage(response);
            if (!TextUtils.isEmpty(promotionResult)) {
                resultBundle.putString("promotionResult", promotionResult);
            }
            resultBundle.putString("tokenId", response.getQrTokenId());
            bindManager.onFlowResult(1, resultBundle);
            finish();
        } else if (UnionPayCode.isVerifyCodeNeedRetry(response.getResultCode(), response.getNextOperation())
                || BaseResponse.isNetworkConnectionError(response.getResultCode())) {
            // A retryable code error or a network error keeps the user on the page. The tip shows
            // the server message and submitting is cleared.
            LogPetalPay.warn(TAG, "sms error");
            // 输入错误后允许重试
            showErrorTip(response.getDisplayMsg());
            submitting = false;
            restoreButtons();
            // onCountDownFinished was skipped while submitting was set, so if the countdown has
            // already stopped it is called now to re-enable resending.
            if (smsControl != null && !smsControl.isCounting()) {
                onCountDownFinished(); // 倒计时已结束，允许重新点获取验证码
            }
            postOnce("sceneResult_flag", "1");
        } else {
            LogPetalPay.info(TAG, "other error");
            resultBundle = new Bundle();
            // This is the same response object, since onBindRegisterResponse stores it before this
            // runs.
            if (bindRegisterResponse != null) {
                resultBundle.putString("errorCode", bindRegisterResponse.getResultCode());
                resultBundle.putString("errorMsg", bindRegisterResponse.getDisplayMsg());
            }
            bindManager.onFlowResult(2, resultBundle);
            finish();
        }
        // These report fields are posted for every branch, including the ones that have already
        // called finish.
        postOnce("resultCode", response.getResultCode());
        postOnce("scene_result", response.isSuccess() ? "0" : "-1");
        postOnce("event_result", response.getResultCode());
        postOnce("event_result_des", response.getDisplayMsg());
    }

    private String getPromotionMessage(QrTokenBindRegisterResponse response) {
        PromotionBasicInfo basicInfo = response.getPromotionBasicInfo();
        // An empty string here keeps promotionResult out of the success bundle.
        return basicInfo == null ? "" : basicInfo.getShowFullMsg();
    }


    private void onBindRegisterResult(QrTokenBindRegisterResponse response) {
        dealSubmitResponse(response);
    }

    @NonNull
    public String getPhoneNumber() {
        return mobileNoEdit.getText().toString();
    }

    @Override
    public void onCodeInput(String code) {
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // Both conditions must hold. For example, five digits after a successful pre-bind still
        // leaves the button disabled.
        boolean canSubmit = preBindResponse.isSuccess() && getSmsCode().length() == 6;
        setButtonEnabled(confirmButton, canSubmit);
    }

    @ReportField(name = "bankCode")
    public String getBankCode() {
        // Returns an empty string while qrTokenParam is missing, so reporting never dereferences
        // null.
        return qrTokenParam != null ? qrTokenParam.getBankCode() : "";
    }

    @ReportField(name = "cardType")
    public String getCardType() {
        return qrTokenParam != null ? qrTokenParam.getCardType() : "";
    }

    @ReportEvent(event = "PetalPay_request_qrtoken_bind_sms", eventGroup = "PetalPay_qrtoken_combine_bind")
    private void showSendResult(boolean isFirstInit) {
        // The report fields always describe the current preBindResponse, whether it came from the
        // first request or a resend.
        postOnce("scene_result", preBindResponse.isSuccess() ? "0" : "-1");
        postOnce("event_result", preBindResponse.getResultCode());
        postOnce("event_result_des", preBindResponse.getDisplayMsg());
        postOnce("resultCode", preBindResponse.getResultCode());
        restoreButtons();
        if (preBindResponse.isSuccess()) {
            // A successful send starts the countdown, clears old errors and moves focus to the
            // code field.
            smsControl.startDefaultCountDown();
            showErrorTip(null);
            requestInputFocus(smsCodeText);
        } else {
            if (isFirstInit) {
                // On first display the phone layout is already shown, so the resend stays off
                // until a valid number is typed.
                setButtonEnabled(sendSmsButton, false);
            } else {
                // Two result codes are shown under the phone field: UNP200055 shows the server
                // message, and UNP200009 shows the "too fast" string.
                if ("UNP200055".equals(preBindResponse.getResultCode())) {
                    // 手机号错误, 显示到号码输入框下方
                    LogPetalPay.warn(TAG, "phone num error");
                    mobileNoLayout.setError(preBindResponse.getDisplayMsg());
                    requestInputFocus(mobileNoEdit);
                } else if ("UNP200009".equals(preBindResponse.getResultCode())) {
                    mobileNoLayout.setError(getString(R.string.petalpay_get_otpcode_too_fast));
                    requestInputFocus(mobileNoEdit);
                } else if (bindManager.isPreBindSuccess(preBindResponse)) {
                    // 其他错误, 显示到验证码错误提示
                    showErrorTip(preBindResponse.getDisplayMsg());
                    requestInputFocus(smsCodeText);
                } else {
                    // Any other failure ends the flow with result 2. The return skips the
                    // sceneResult_flag report.
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("errorCode", preBindResponse.getResultCode());
                    resultBundle.putString("errorMsg", preBindResponse.getDisplayMsg());
                    bindManager.onFlowResult(2, resultBundle);
                    finish();
                    return;
                }
                postOnce("sceneResult_flag", "1");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports a cancel (3), just like the cancel button, before the activity closes.
        bindManager.onFlowResult(3, null);
        super.onBackPressed();
    }
}
