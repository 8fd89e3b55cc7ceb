/*
 * Unlocks a card in two stages. unlockCard stores the face id and OTP on the HcardUnlockModle
 * singleton and calls cardUnlock for the aid. On a zero return code, startUnlock waits on the
 * asynchronous outcome of the returned transaction ID through TimeOutUtil and maps its status to
 * showUnlockSuccess or showUnlockFailed. Both callbacks return early once the presenter is
 * detached, and a non-zero code from the first stage is shown as a failure without starting the
 * second stage.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.model.HcardUnlockModle;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.model.OtpInfo;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardUnlockResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardUnlock;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public class HcardUnlockPresent extends BasePresenter<CardUnlock.CardUnlockView> {
    public static final String tag = HcardUnlockPresent.class.getSimpleName();

    @Override
    public void onAttached() {
    }


    /**
     * 解锁金融卡
     *
     * @param codeId   otp 验证码ID
     * @param otpValue otp 验证码内容
     */

    public void unlockCard(final String aid, String modelSerialID, String otpValue, String codeId) {
        // Records the start time on the shared DevOpsTimeDelayUtil before the unlock request is
        // sent.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        // HcardUnlockModle is a singleton. faceId and otpInfo must be set on it before
        // cardUnlock runs on that same instance.
        HcardUnlockModle.getInstance().setFaceId(modelSerialID);
        // A new OtpInfo is built on each call, so the value and code id from a previous attempt
        // are not reused.
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setOtpValue(otpValue);
        otpInfo.setCodeId(codeId);
        HcardUnlockModle.getInstance().setOtpInfo(otpInfo);
        HcardUnlockModle.getInstance().cardUnlock(getContext(), aid, new ResultCall<HcardUnlockResponse>() {
            @Override
            public void onResult(HcardUnlockResponse response) {
                if (isDetached()) {
                    return;
                }
                // Only a zero return code moves on to the second stage, keyed by the server's
                // transaction ID; any other code shows the error message, with an empty default.
                if (response.getReturnCode() == 0) {
                    startUnlock(response.getTransactionId(), aid);
                } else {
                    getView().showUnlockFailed(response.getErrorCodeMsg(""));
                }
            }
        });
    }


    /**
     * 卡片解锁
     *
     * @param transactionId 交易ID
     */
    public final void startUnlock(String transactionId, final String aid) {
        LogHuaweiCard.info(tag, "unlock card async task start!", false);
        // The TimeOutUtil here is constructed with the aid, and the server transaction ID is the
        // key passed to start3.
        TimeOutUtil cardUnlockAsync = new TimeOutUtil(getContext(), aid);
        cardUnlockAsync.start3(transactionId, new TimeOutCallBack() {
            @Override
            public void onResult(String status, String modelSerialId, String errorCode) {
                if (isDetached()) {
                    return;
                }
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.error(tag, "param is null", false);
                } else if ("SUCCESS".equalsIgnoreCase(status)) {
                    getView().showUnlockSuccess();
                } else if ("PROCESS".equalsIgnoreCase(status)) {
                    getView().showUnlockFailed(errorCode);
                } else if ("FAIL".equalsIgnoreCase(status)) {
                    getView().showUnlockFailed(errorCode);
                } else {
                    // Any other non-empty status is only logged, so the view receives no callback
                    // for it.
                    LogHuaweiCard.info(tag,
                            "REQUEST_CODE_TIME_OUT|default"
                            , false);
                }
            }

            @Override
            public void onQueryCount(int count) {
                LogHuaweiCard.info(tag, "add bind card apply async query count:" + count, false);
            }
        });
    }
}
