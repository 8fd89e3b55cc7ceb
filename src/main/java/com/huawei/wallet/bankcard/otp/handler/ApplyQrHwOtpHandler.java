/*
 * Runs the OTP step for applying one card from a scanned QR code. init loads the card fields from
 * the launching intent, and sendOtp asks for an SMS code for the stored mobile number. verifyOtp
 * sends the entered code together with a single CardApplyInfo through
 * ConvergenceBackupUtil.applyQr. Each stage reports to the screen through the shared view model.
 * Each stage also posts an EventHwOtpVerify on the EventBus: result code 0 after sending, 2 after
 * a final outcome, and 1 after a retryable failure.
 */
package com.huawei.wallet.bankcard.otp.handler;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.EventHwOtpVerify;
import com.huawei.wallet.bankcard.token2onecard.http.model.HwVerifyOtpInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 华为扫一扫（一码通） OTP
 */
public class ApplyQrHwOtpHandler extends BankCardOtpBaseHandler {
    /**
     * init fills these fields through loadIntentParams. sendOtp goes ahead only when the first
     * three are non-empty, and verifyOtp copies all six into the one CardApplyInfo it submits.
     */
    public String supportedCardType;
    public String spanRefId;
    public String issuerId;
    public int cardType;
    public String upProtocolVersion;
    public String bankProtocolVersion;

    @Override
    public void init(VerifyOtpBaseActivity activity, BankCardOtpInfo otpInfo) {
        // super.init must run first, because loadIntentParams reads activityRef, which super.init
        // assigns.
        super.init(activity, otpInfo);
        loadIntentParams();
        // With no mobile number, nothing about the last remaining state is saved. Otherwise the
        // state is keyed by a fixed prefix plus the masked phone, so numbers that mask differently
        // get separate keys.
        if (TextUtils.isEmpty(this.otpInfo.getMobileNo())) {
            this.otpInfo.setSaveLastRemaining(false);
        } else {
            this.otpInfo.setSaveRemainingSpKey(
                "get.huawei.otp.code" + UPRealNameUtil.maskPhone(this.otpInfo
                    .getMobileNo()));
        }
    }

    @Override
    public void sendOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> sendOtpResultCallback) {
        // If the activity is gone, nothing happens and sendOtpResultCallback is never called.
        if (!isActivityAlive()) {
            return;
        }
        // A missing phone or a missing card field closes the screen instead of requesting a code,
        // and the callback is not called.
        if (TextUtils.isEmpty(otpInfo.getMobileNo()) || !hasRequiredFields()) {
            activityRef.get().finish();
            return;
        }
        ConvergenceBackupUtil.fetchUnionPayQuickPassOtp(otpInfo.getMobileNo(),
            (returnCode, errorInfo) -> handleSendOtpResult(sendOtpResultCallback, returnCode, errorInfo));
    }

    @Override
    public void verifyOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> verifyOtpResultCallback) {
        HwVerifyOtpInfo verifyOtpInfo = new HwVerifyOtpInfo();
        verifyOtpInfo.setPhoneNo(otpInfo.getMobileNo());
        verifyOtpInfo.setVerifyCode(otpInfo.getVerifyCode());

        List<CardApplyInfo> cardApplyInfoList = new ArrayList<>();
        CardApplyInfo cardApplyInfo = new CardApplyInfo();
        cardApplyInfo.setSupportedCardType(supportedCardType);
        cardApplyInfo.setSpanRefId(spanRefId);
        cardApplyInfo.setIssuerId(issuerId);
        cardApplyInfo.setCardType(cardType);
        cardApplyInfo.setUpProtocolVersion(upProtocolVersion);
        cardApplyInfo.setBankProtocolVersion(bankProtocolVersion);
        cardApplyInfoList.add(cardApplyInfo);

        // The verification code travels inside the apply request itself. The response comes back
        // through onVerifyResponse to handleVerifyResponse.
        ConvergenceBackupUtil
            .applyQr(cardApplyInfoList, "17", 2, 2, verifyOtpInfo,
                response -> this.onVerifyResponse(verifyOtpResultCallback, response));
    }

    @Override
    public void onError(int errorCode, ErrorInfo errorInfo) {
        // errorCode is ignored here. The event carries the value parsed from "9999" (with 1 as the
        // fallback) and is marked verified, but no result code is set.
        EventHwOtpVerify event = new EventHwOtpVerify(StringUtil.parseInt("9999", 1), errorInfo);
        event.setVerified(true);
        EventBus.getDefault().post(event);
    }

    public final void handleVerifyResponse(@NonNull Token1QRApplyResponse response,
        CommTwoCallback<Integer, ErrorInfo> verifyOtpResultCallback) {
        // On success the event is posted before the callback runs, and the activity is finished
        // last. Listeners therefore receive the apply response while the screen still exists.
        if (response.returnCode == 0) {
            LogC.infoWithFlag(tag, "dealWithVerifyOtp auth success.", false);
            EventHwOtpVerify event = new EventHwOtpVerify(0);
            event.setResultCode(2);
            event.setApplyResponse(response);
            event.setVerified(true);
            EventBus.getDefault().post(event);
            verifyOtpResultCallback.callback(0, null);
            activityRef.get().finish();
            return;
        }
        ErrorInfo errorInfo = response.getErrorInfo();
        LogC.infoWithFlag(tag, "dealWithVerifyOtp auth failed, returnCode = " + response.returnCode
                + ",errorInfo is null = " + (errorInfo == null),
            false);

        EventHwOtpVerify event = new EventHwOtpVerify(response.returnCode, errorInfo);
        // A failure that has a display message keeps the screen open: the message is shown as a
        // tip and the event is posted with result code 1, not marked verified. For example,
        // returnCode 5 with the message "expired" leaves the user on the OTP page. A failure
        // without a message posts result code 2 marked verified and closes the screen.
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getDisplayMessage())) {
            LogC.info(tag, "handleFailed, otp fail");
            event.setResultCode(1);
            viewModel.getErrorTips().postValue(errorInfo.getDisplayMessage());
            verifyOtpResultCallback.callback(response.returnCode, errorInfo);
            EventBus.getDefault().post(event);
        } else {
            LogC.info(tag, "handleFailed, jumpToResultActivity");
            event.setResultCode(2);
            event.setVerified(true);
            EventBus.getDefault().post(event);
            verifyOtpResultCallback.callback(response.returnCode, errorInfo);
            activityRef.get().finish();
        }
    }

    /**
     * Missing string extras leave their fields empty, which makes hasRequiredFields false.
     * cardType falls back to 0.
     */
    public final void loadIntentParams() {
        Intent intent = activityRef.get().getIntent();
        supportedCardType = SecureCommonUtil.getStringExtra(intent, BankCardOtpConstant.SUPPORT_CARD_TYPE_KEY);
        spanRefId = SecureCommonUtil.getStringExtra(intent, BankCardOtpConstant.SPAN_REF_ID_KEY);
        issuerId = SecureCommonUtil.getStringExtra(intent, BankCardOtpConstant.ISSUER_ID_KEY);
        cardType = SecureCommonUtil.getIntExtra(intent, BankCardOtpConstant.CARD_TYPE_KEY, 0);
        upProtocolVersion = SecureCommonUtil.getStringExtra(intent, BankCardOtpConstant.PROTOCOL_UNION_VERSION_KEY);
        bankProtocolVersion = SecureCommonUtil.getStringExtra(intent, BankCardOtpConstant.PROTOCOL_BANK_VERSION_KEY);
    }

    public final boolean hasRequiredFields() {
        return !TextUtils.isEmpty(supportedCardType) && !TextUtils.isEmpty(spanRefId) && !TextUtils.isEmpty(issuerId);
    }

    /**
     * On success only the "code has sent" text, formatted with the masked phone, is posted, and
     * sendOtpResultCallback is not called. On failure the error message is posted and the callback
     * receives the code. In both cases an event with result code 0 follows.
     */
    public final void handleSendOtpResult(CommTwoCallback sendOtpResultCallback, Integer returnCode,
        ErrorInfo errorInfo) {
        if (returnCode == 0) {
            String format = context.getString(ResourceUtil.getStringId(context, "paychange_code_has_sent"),
                    UPRealNameUtil.maskPhone(otpInfo.getMobileNo()));
            viewModel.getOtpCode().postValue(format);
        } else {
            viewModel.getErrorTips().postValue(ErrorInfoUtil.getErrorMessage(errorInfo));
            sendOtpResultCallback.callback(returnCode, errorInfo);
        }

        EventHwOtpVerify event = new EventHwOtpVerify(returnCode, errorInfo);
        event.setResultCode(0);
        EventBus.getDefault().post(event);
    }

    /**
     * This adapts the applyQr response lambda to handleVerifyResponse's argument order.
     */
    public final void onVerifyResponse(CommTwoCallback verifyOtpResultCallback, Token1QRApplyResponse response) {
        handleVerifyResponse(response, verifyOtpResultCallback);
    }
}
