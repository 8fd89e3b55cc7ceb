/*
 * Runs the UnionPay QuickPass one-time-code flow behind the shared verify-code screen. init sets
 * up how the remaining count is saved and whether the union tips show. sendOtp and verifyOtp pass
 * the stored mobile number, and for verifyOtp the entered code, to UnionPayQuickPassAuthUtil
 * asynchronously. The result handlers then update the view model's tips, call the caller's
 * callback and post an EventUnionPayOtpVerify on the default EventBus. init must run before the
 * other methods, because it hands the activity and otpInfo to the base init and then reads
 * this.otpInfo and viewModel.
 */
package com.huawei.wallet.bankcard.otp.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.response.VerifyYsfOtpResponse;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.event.EventUnionPayOtpVerify;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class UnionPayQuickPassOtpHandler extends BankCardOtpBaseHandler {
    @Override
    public void init(VerifyOtpBaseActivity activity, BankCardOtpInfo otpInfo) {
        super.init(activity, otpInfo);

        // With no mobile number there is nothing to key the saved remaining count on, so saving is
        // switched off. Otherwise the key is a fixed prefix plus the masked phone, so each number
        // keeps its own entry.
        if (TextUtils.isEmpty(this.otpInfo.getMobileNo())) {
            this.otpInfo.setSaveLastRemaining(false);
        } else {
            this.otpInfo.setSaveRemainingSpKey("get.ysf.otp"
                    + UPRealNameUtil.maskPhone(this.otpInfo.getMobileNo()));
        }

        // The union tips show only when cloud auth exists on another device and QuickPass is
        // not yet authorized here.
        viewModel.getUnionTipsHidden().postValue(!(UnionPayQuickPassAuthUtil.isCloudAuthOnOtherDevice()
                && !UnionPayQuickPassAuthUtil.isYsfAuthorized()));
    }

    @Override
    public void sendOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        // Returns without calling the callback when the activity is no longer alive.
        if (!isActivityAlive()) {
            return;
        }

        // An empty number closes the screen directly, and the callback is never invoked.
        if (TextUtils.isEmpty(otpInfo.getMobileNo())) {
            activityRef.get().finish();
            return;
        }

        UnionPayQuickPassAuthUtil.getUnionPayQuickPassOtpAsync(
                otpInfo.getMobileNo(),
                (integer, response) -> handleSendOtpResult(callback, integer, response));
    }

    @Override
    public void verifyOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        // Unlike sendOtp, this has no activity-alive check. The code sent is whatever the screen
        // last stored in otpInfo's verifyCode.
        UnionPayQuickPassAuthUtil.verifyUnionPayQuickPassOtpAsync(
                otpInfo.getMobileNo(),
                otpInfo.getVerifyCode(),
                (integer, response) -> handleVerifyOtpResult(callback, integer, response));
    }

    @Override
    public void onError(int error, ErrorInfo errorInfo) {
        // The incoming error code is not used. The event always carries the same parsed code and
        // the given errorInfo, and it is flagged verified.
        EventUnionPayOtpVerify event =
                new EventUnionPayOtpVerify(StringUtil.parseInt("9999", 1), errorInfo);
        event.setVerified(true);
        EventBus.getDefault().post(event);
    }

    public final void handleSendOtpResult(
            CommTwoCallback callback,
            Integer returnCode,
            CardServerBaseResponse baseResponse) {
        // A null response leaves errorInfo null, which is then passed on to the error message
        // lookup, the callback and the event.
        ErrorInfo errorInfo = (baseResponse == null ? null : baseResponse.getErrorInfo());
        // On success only the sent tip is shown, with the masked number, and the callback is not
        // called. On failure the error tip is shown and the callback receives the code and
        // errorInfo.
        if (returnCode == 0) {
            String value = context.getString(
                    ResourceUtil.getStringId(context, "paychange_code_has_sent"),
                    UPRealNameUtil.maskPhone(otpInfo.getMobileNo()));
            viewModel.getSendTips().postValue(value);
        } else {
            viewModel.getErrorTips().postValue(
                    ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
            callback.callback(returnCode, errorInfo);
        }

        EventUnionPayOtpVerify event =
                new EventUnionPayOtpVerify(returnCode, errorInfo);
        // Send results are always posted with retry count 0, while both verify outcomes below use
        // 1.
        event.setRetryCount(0);
        EventBus.getDefault().post(event);
    }

    public final void handleVerifyOtpResult(
            CommTwoCallback callback,
            Integer returnCode,
            VerifyYsfOtpResponse baseResponse) {
        dealWithVerifyOtp(returnCode, baseResponse, callback);
    }

    public final void dealWithVerifyOtp(
            int returnCode,
            VerifyYsfOtpResponse baseResponse,
            CommTwoCallback<Integer, ErrorInfo> callback) {
        ErrorInfo errorInfo;
        EventUnionPayOtpVerify event;

        // On success the order is: post a verified event with no error info, call back with (0,
        // null), then close the screen.
        if (returnCode == 0) {
            LogC.infoWithFlag(tag, "dealWithVerifyOtp auth success.", false);
            event = new EventUnionPayOtpVerify(0);
            event.setRetryCount(1);
            event.setVerified(true);
            EventBus.getDefault().post(event);
            callback.callback(0, null);
            activityRef.get().finish();
        } else {
            errorInfo = (baseResponse == null ? null : baseResponse.getErrorInfo());
            LogC.infoWithFlag(tag, "dealWithVerifyOtp auth failed, returnCode = "
                    + returnCode, false);
            event = new EventUnionPayOtpVerify(returnCode, errorInfo);
            event.setRetryCount(1);
            // The response's jump URL travels in the event's token field. It is null when there is
            // no response.
            event.setToken(baseResponse == null ? null : baseResponse.getJumpUrl());
            // These two error kinds are handled like a finished flow: the event is flagged
            // verified and the screen closes after the callback.
            if (UnionPayQuickPassAuthUtil.isAuthErrorType4(errorInfo)
                    || UnionPayQuickPassAuthUtil.isIgnorableAuthError(errorInfo)) {
                event.setVerified(true);
                EventBus.getDefault().post(event);
                callback.callback(returnCode, errorInfo);
                activityRef.get().finish();
            } else {
                // Any other error leaves the screen open and shows the error tip. The callback
                // runs before the event is posted, and the event stays unverified.
                viewModel.getErrorTips().postValue(
                        ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                callback.callback(returnCode, errorInfo);
                EventBus.getDefault().post(event);
            }
        }
    }
}
