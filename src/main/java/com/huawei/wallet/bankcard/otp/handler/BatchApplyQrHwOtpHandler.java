/*
 * Runs the OTP step for applying several cards from a QR flow in one batch. init loads the
 * selected card list, BI info and two remaining-count limits from the intent. sendOtp requests an
 * SMS code. verifyOtp hands the entered code and the whole list to a lazily created
 * BatchCardManager, whose result callback decides whether to show an error or close the screen.
 * Sending and errors are announced through EventHwOtpVerify events on the EventBus, in the same
 * way as the single-card handler.
 */
package com.huawei.wallet.bankcard.otp.handler;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.batchbindcard.BatchCardManager;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.EventHwOtpVerify;
import com.huawei.wallet.bankcard.token2onecard.http.model.HwVerifyOtpInfo;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * batch apply qr
 */
public class BatchApplyQrHwOtpHandler extends BankCardOtpBaseHandler {
    /**
     * The first verifyOtp creates this manager and later calls reuse it. Its result callback is
     * bound at creation, so results from later attempts still go to the callback passed on the
     * first call.
     */
    public BatchCardManager cardManager;
    public List<CardApplyInfo> cardApplyInfos = new ArrayList<>();
    public CardBiInfo biInfo = new CardBiInfo();
    public int chipSpaceLeftNum;
    public int bankcardLimitLeftNum;

    @Override
    public void init(VerifyOtpBaseActivity activity, BankCardOtpInfo otpInfo) {
        // super.init has to precede loadIntentData, because loadIntentData dereferences
        // activityRef.
        super.init(activity, otpInfo);
        loadIntentData();
        if (TextUtils.isEmpty(this.otpInfo.getMobileNo())) {
            this.otpInfo.setSaveLastRemaining(false);
        } else {
            // The "BATCH" prefix keeps this key apart from the single-card key for the same phone.
            this.otpInfo.setSaveRemainingSpKey("BATCHget.huawei.otp.code"
                + UPRealNameUtil.maskPhone(this.otpInfo.getMobileNo()));
        }
    }

    @Override
    public void sendOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> sendOtpResultCallback) {
        if (!isActivityAlive()) {
            return;
        }
        // An empty card list closes the screen, just like a missing phone. This also covers an
        // intent whose list extra was absent or not a List.
        if (TextUtils.isEmpty(otpInfo.getMobileNo()) || ListUtils.isEmpty(cardApplyInfos)) {
            activityRef.get().finish();
            return;
        }
        ConvergenceBackupUtil.fetchUnionPayQuickPassOtp(otpInfo.getMobileNo(),
            (returnCode, errorInfo) -> handleSendOtpResult(sendOtpResultCallback, returnCode, errorInfo));
    }

    @Override
    public void verifyOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> verifyOtpResultCallback) {
        if (cardManager == null) {
            cardManager = new BatchCardManager(activityRef.get(), null);
            // The limits read from the intent default to 0 when absent and are applied only when
            // the manager is first created.
            cardManager.setLimits(chipSpaceLeftNum, bankcardLimitLeftNum);
            cardManager.setResultCallback(
                (result, phoneNumber) -> this.onVerifyResult(verifyOtpResultCallback, result, phoneNumber));
        }
        HwVerifyOtpInfo verifyOtpInfo = new HwVerifyOtpInfo();
        verifyOtpInfo.setPhoneNo(otpInfo.getMobileNo());
        verifyOtpInfo.setVerifyCode(otpInfo.getVerifyCode());
        cardManager.batchApplyQrCards(biInfo, cardApplyInfos, false, null, verifyOtpInfo);
    }

    @Override
    public void onError(int errorCode, ErrorInfo errorInfo) {
        // Unlike the verify paths, this sets result code 1 and marks the event verified, with the
        // code parsed from "9999" (fallback 1). errorCode is not used.
        EventHwOtpVerify event = new EventHwOtpVerify(StringUtil.parseInt("9999", 1), errorInfo);
        event.setResultCode(1);
        event.setVerified(true);
        EventBus.getDefault().post(event);
    }

    private void loadIntentData() {
        Intent intent = activityRef.get().getIntent();
        // Only a value that is a List gets added. Anything else leaves cardApplyInfos empty.
        Serializable serializable = intent.getSerializableExtra("union_pay_quick_bind_select_list");
        if (serializable instanceof List) {
            cardApplyInfos.addAll((List<CardApplyInfo>) serializable);
        }
        // The BI info built here replaces the default instance that was created at field
        // initialisation.
        biInfo = CardBiInfo.getCardBiInfo(intent, 71);
        chipSpaceLeftNum = intent.getIntExtra(BankCardOtpConstant.CHIP_SPACE_LEFT_NUM_KEY, 0);
        bankcardLimitLeftNum = intent.getIntExtra(BankCardOtpConstant.BANKCARD_LIMIT_LEFT_NUM_KEY, 0);
    }

    /**
     * On success, only the sent-code text with the masked phone is posted, and the callback stays
     * silent. On failure, the error tip is shown and the callback gets the code. In either case an
     * event with result code 0 is posted.
     */
    private void handleSendOtpResult(CommTwoCallback sendOtpResultCallback, Integer returnCode, ErrorInfo errorInfo) {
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

    public final void onVerifyResult(CommTwoCallback verifyOtpResultCallback, Integer result, String phoneNumber) {
        handleVerifyResult(result, phoneNumber, verifyOtpResultCallback);
    }

    public final void handleVerifyResult(int result, String phoneNumber, CommTwoCallback<Integer, ErrorInfo> verifyOtpResultCallback) {
        LogC.info(tag, "dealWithVerifyOtp, result " + result);
        // Only result -1 with a non-empty second value keeps the screen open, showing that value
        // as the tip, and the callback is not called. Every other case reports success and
        // finishes. For example, result 0 finishes, and so does result -1 with an empty string,
        // which still calls back with 0.
        if (result == -1 && !TextUtils.isEmpty(phoneNumber)) {
            viewModel.getErrorTips().postValue(phoneNumber);
        } else {
            verifyOtpResultCallback.callback(0, null);
            activityRef.get().finish();
        }
    }
}
