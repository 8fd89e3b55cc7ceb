/*
 * Abstract base activity that confirms the user's identity before a business step, then reports
 * the outcome to the subclass through onVerifySuccess, onVerifyFailed or onVerifyCancel.
 * startVerifyAccount opens password entry if the account has a payment password, and otherwise
 * starts an SMS code check sent to a mobile number read from one of two account managers. Both
 * paths send their input through presenter.goToRequestOTPVerify with accountTokenCall, whose
 * result code comes back into dealVerifyResult. The flags hasReceivePwdVerify and
 * hasReceiveOtpVerify record which check this page opened. dealVerifyResult uses them to close,
 * re-prompt or cancel that screen before it picks an outcome.
 */
package com.huawei.petalpay.userapp.function.verify.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.verify.presenter.DealVerificationResultPresenter;
import com.huawei.petalpay.userapp.function.verify.ui.inter.IDealVerificationResultView;
import com.huawei.petalpay.usercommon.base.eventbus.SmsCodeEvent;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.http.restclient.util.HttpCommonErrorDesc;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.otp.otpverify.factory.SmsCodeRequestMapFactory;
import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyRequestMapInterface;
import com.huawei.petalpay.usercommon.function.account.http.response.GetAccountTokenResponse;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理验证结果的基类，所有需要触发验证的业务都可以继承
 */
public abstract class DealVerificationResultActivity extends BaseMvpActivity implements IDealVerificationResultView {
    /**
     * 是否已触发密码验证
     */
    private boolean hasReceivePwdVerify;

    /**
     * 是否已触发短信验证码验证
     */
    private boolean hasReceiveOtpVerify;

    /**
     * 验证结果处理的Presenter
     */
    private DealVerificationResultPresenter presenter;

    /**
     * Set from the incoming SmsCodeEvent or VerifyPassEvent just before each goToRequestOTPVerify
     * call, so it holds the flag of the most recent check sent.
     */
    private String messageFlag;

    /**
     * handleVerifyResult passes this and responseCode to the subclass callbacks. dealVerifyResult
     * assigns them before it chooses an outcome; a blank server message is replaced here by a
     * generic description.
     */
    private String errorMsg = null;
    private String responseCode;


    /**
     * Shared by the password and SMS paths. It hands the response's result code and display
     * message to dealVerifyResult, so every server reply goes through the same flag-driven
     * branching. The locals shadow the fields, which dealVerifyResult itself updates.
     */
    private ResultCall<GetAccountTokenResponse> accountTokenCall =
        new ResultCall<GetAccountTokenResponse>() {
            @Override
            public void onResult(GetAccountTokenResponse result) {
                String responseCode = result.getResultCode();
                String errorMsg = result.getDisplayMsg();
                LogPetalPay.info("DealVerificationResultActivity","defaultCall start.", false);
                dealVerifyResult(responseCode,errorMsg);
            }
        };

    @Override
    public void init() {

    }


    @Override
    public void addPresenters() {
        // The presenter is created only once, so repeated calls register the same instance that
        // startOtpVerify, startVerifyAccount and the event handlers use. Those methods need
        // addPresenters to have run first.
        if (presenter == null) {
            presenter = new DealVerificationResultPresenter();
        }
        addToPresenters(presenter);
    }

    /**
     * 根据验证结果的不同，通知业务侧做不同的处理
     *
     * @param verifyResult 1 成功，2 失败，3 取消
     */
    private void handleVerifyResult(int verifyResult) {
        // These are three separate checks, so any value other than 1, 2 or 3 triggers no callback.
        // For example, the failure branches in dealVerifyResult pass 2, which reaches
        // onVerifyFailed with the stored code and message.
        if (1 == verifyResult) {
            LogPetalPay.info("DealVerificationResultActivity", "verifySuccess", false);
            onVerifySuccess(responseCode, errorMsg);
        }
        if (2 == verifyResult) {
            LogPetalPay.info("DealVerificationResultActivity", "verifyFailed", false);
            onVerifyFailed(responseCode, errorMsg);
        }
        if (3 == verifyResult) {
            LogPetalPay.info("DealVerificationResultActivity", "verifyCancel", false);
            onVerifyCancel(responseCode, errorMsg);
        }
    }

    /**
     * 触发输入密码
     */
    public void showPasswordCollect(boolean isTrx, String businessTypes) {
        // The flag is set before the password screen opens, because collectOrVerifySuccess and
        // dealVerifyResult act only when this page started the password check. The business type
        // travels under "message_flag" and comes back as the event's message flag.
        hasReceivePwdVerify = true;
        Bundle bdle = new Bundle();
        bdle.putString("content", getString(R.string.petalpay_login_dialog_tip));
        bdle.putBoolean("loginScenes", false);
        bdle.putString("message_flag", businessTypes);
        showCollectPassActivity(false, bdle);
    }

    /**
     * 触发输入验证码
     */
    public void startOtpVerify(boolean isTrx, Map<String, Object> map) {
        // Setting the flag first lets onEvent accept the SMS code events that the presenter's page
        // posts back.
        hasReceiveOtpVerify = true;
        presenter.jumpToResultPage(this, isTrx, map);
    }

    /**
     * 有支付密码时触发密码验证，否则触发短信验证码验证
     *
     * @param businessTypes 业务类型
     * @return 是否已触发验证
     */
    public boolean startVerifyAccount(String businessTypes) {
        LogPetalPay.info("DealVerificationResultActivity", "startVerifyAccount Start , Current businessTypes : "+ businessTypes, false);
        // A payment password always wins, and the method returns true at once without looking at
        // SMS settings.
        boolean hasPayPwd = PetalPayAccountManager.getInstance(getContext()).isHasPayPwd();
        LogPetalPay.info("DealVerificationResultActivity", "VerifyAccount hasPayPwd : " + hasPayPwd, false);
        if (hasPayPwd) {
            showPasswordCollect(true, businessTypes);
            return true;
        }

        // A business type with no SMS flag ends with false, and nothing is shown, so the caller
        // must handle the case where no verification started.
        String messageFlag = presenter.getMessageFlagValue(businessTypes);
        if (null == messageFlag) {
            LogPetalPay.info("DealVerificationResultActivity", "OTP_VERIFY_TYPE IS NULL ", false);
            return false;
        }
        SmsVerifyRequestMapInterface requestMapInterface = new SmsCodeRequestMapFactory().
            getCustomerSmsCodeRequestMap(messageFlag);
        // The factory has to give both an interface and a non-null request map; otherwise the
        // method logs and returns false.
        if (null != requestMapInterface && null != requestMapInterface.requestCustomerSmsCodeMap()) {
            Map<String, Object> requestMap = requestMapInterface.requestCustomerSmsCodeMap();
            // The mobile number comes from PetalPayAccountManage first and falls back to the
            // authorized mobile in PetalPayAccountManager. For example, with an empty first number
            // and a filled authorized number, the second branch puts that number under "MOBILE_NO"
            // and starts the SMS check.
            if (PetalPayAccountManage.getInstance()!=null && !StringUtil.isEmpty(PetalPayAccountManage.getInstance().
                getAccountMobile(), true)) {
                requestMap.put("MOBILE_NO", PetalPayAccountManage.getInstance().
                    getAccountMobile());
                startOtpVerify(true, requestMap);
                return true;
            } else if (PetalPayAccountManager.getInstance(mContext).getPetalPayAccountInfo() != null && !StringUtil.
                isEmpty(PetalPayAccountManager.getInstance(mContext).
                    getAuthorizeMobile(), true)) {
                requestMap.put("MOBILE_NO", PetalPayAccountManager.
                    getInstance(mContext).getAuthorizeMobile());
                startOtpVerify(true, requestMap);
                return true
                    ;
            }else {
                // Neither source has a number, so no check is started and false tells the caller
                // so.
                LogPetalPay.info("DealVerificationResultActivity", "MOBILE_NO IS NULL ", false);
                return false;
            }
        } else {
            LogPetalPay.info("DealVerificationResultActivity", "MAP IS NULL ", false);
            return false;
        }
    }

    /**
     * 处理验证结果
     *
     * @param responseCode 返回码
     * @param responseMsg  响应信息
     */
    @Override
    public void dealVerifyResult(String responseCode, String responseMsg) {

        LogPetalPay.info("DealVerificationResultActivity", "dealVerifyResult" + "hasReceivePWDVerify : " + hasReceivePwdVerify
            + " ,hasReceiveOTPVerify : " + hasReceiveOtpVerify, false);
        // The code is stored before any branching so that every outcome below reports it,
        // including a later replacement with "-99".
        this.responseCode = responseCode;
        // On "000000" the method closes whichever screen this page opened and clears its flag
        // before notifying success. A new verification started from onVerifySuccess therefore
        // keeps its own freshly set flags.
        if (TextUtils.equals(responseCode, "000000")) {
            LogPetalPay.info("DealVerificationResultActivity", "dealVerifyResult RESPONSE_CODE_SUCCESS", false);
            if (hasReceiveOtpVerify) {
                SmsCodeEvent smsCodeEvent = new SmsCodeEvent();
                smsCodeEvent.setMessageType("type_cancel_sms_activity");
                EventBus.getDefault().post(smsCodeEvent);
                hasReceiveOtpVerify = false;
            }
            if (hasReceivePwdVerify) {
                cancelVerify();
                hasReceivePwdVerify = false;
            }
            handleVerifyResult(1);
        } else {
            if (hasReceivePwdVerify) {
                // These two codes show the password entry again. The flag stays set and no
                // callback fires, so the next password attempt is still handled here.
                if (TextUtils.equals("CST340002", responseCode) || TextUtils.equals("CST340003", responseCode)) {
                    LogPetalPay.info("DealVerificationResultActivity", "dealVerifyResult trans verifyAgain", false);
                    collectPassAgain();
                } else if (TextUtils.equals("CST340010", responseCode)) {
                    // This code closes the password screen and shows a dialog with id 340000,
                    // which onAlertDialogPositiveClick turns into a jump to payment settings. The
                    // early return skips the SMS branch.
                    cancelVerify();
                    String okMsg = getResources().getString(R.string.petalpay_dialog_go_replace);
                    String cancelMsg = getResources().getString(R.string.cancel);
                    showDialogTip(340000, "", responseMsg, okMsg, cancelMsg, false);
                    return;
                } else {
                    LogPetalPay.info("DealVerificationResultActivity", "dealVerifyResult trans otherErrors", false);
                    // 其它异常：通知验证失败并取消验证
                    errorMsg = responseMsg;
                    // With a blank message, for example "  ", the code becomes "-99" and errorMsg
                    // becomes the generic description looked up for "-99".
                    if (StringUtil.isEmpty(responseMsg, true)) {
                        this.responseCode = "-99";
                        errorMsg = new HttpCommonErrorDesc().queryDesc(getContext(), this.responseCode);
                    }
                    // The flag is cleared before the failure callback, and the password screen is
                    // dismissed after it.
                    hasReceivePwdVerify = false;
                    handleVerifyResult(2);
                    cancelVerify();
                }
            }

            if (hasReceiveOtpVerify) {
                SmsCodeEvent smsCodeEvent;
                // This code keeps the SMS check open: the posted event asks the SMS page to accept
                // another code and carries the server message. hasReceiveOtpVerify stays true, so
                // onEvent accepts the retry.
                if (TextUtils.equals("CST210003", responseCode)) {
                    LogPetalPay.info("DealVerificationResultActivity", "dealVerifyResult OTP verifyAgain", false);
                    smsCodeEvent = new SmsCodeEvent();
                    smsCodeEvent.setMessageType("type_verify_sms_again");
                    smsCodeEvent.setResult(responseMsg);
                } else {
                    LogPetalPay.info("DealVerificationResultActivity", "dealVerifyResult OTP otherErrors", false);
                    errorMsg = responseMsg;
                    if (StringUtil.isEmpty(responseMsg, true)) {
                        this.responseCode = "-99";
                        errorMsg = new HttpCommonErrorDesc().queryDesc(getContext(), this.responseCode);
                    }
                    // Any other error ends the SMS check. The flag is cleared, failure is
                    // reported, and the event posted below closes the SMS page.
                    hasReceiveOtpVerify = false;
                    handleVerifyResult(2);
                    smsCodeEvent = new SmsCodeEvent();
                    smsCodeEvent.setMessageType("type_cancel_sms_activity");
                }
                EventBus.getDefault().post(smsCodeEvent);
            }
        }
    }


    /**
     * 收到短信验证码后触发OTP校验
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmsCodeEvent msgEvent) {
        if (msgEvent == null) {
            return;
        }
        // All four conditions must hold. Events of other types, events missing the request or code
        // number, and events arriving when this page started no SMS check are ignored.
        if (TextUtils.equals("type_collect_sms_code", msgEvent.getMessageType())
            && !StringUtil.isEmpty(msgEvent.getRequestNo(), true)
            && !StringUtil.isEmpty(msgEvent.getVerifyCodeNo(), true) && hasReceiveOtpVerify) {
            LogPetalPay.info("DealVerificationResultActivity", "SmsCodeEvent start.", false);
            messageFlag = msgEvent.getMessageFlag();
            presenter.goToRequestOTPVerify(messageFlag,msgEvent.getRequestNo(),
                msgEvent.getVerifyCodeNo(),accountTokenCall);
        }
    }

    /**
     * 设置AlertDialog监听事件-确定及跳转设置密码
     *
     * @param dialogCode 页面id
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogCode) {
        super.onAlertDialogPositiveClick(dialogCode);
        // 340000 matches the dialog shown by dealVerifyResult for code CST340010, so only that
        // dialog leads to payment settings.
        if (dialogCode == 340000) {
            hideAlertDialog();
            JumpPageCommonUtil.jumpToPaymentSetting((Context) this, (Intent) null, 0);
        }
    }

    /**
     * 忘记密码点击后按取消处理
     */
    @Override
    public void forgetPassClickResult(boolean isLock) {
        super.forgetPassClickResult(isLock);
        // Choosing forgot password during the password check is reported to the subclass as a
        // cancel.
        handleVerifyResult(3);
    }

    /**
     * 密码校验通过后，若由本页触发密码验证则继续请求校验
     *
     * @param verifyPassEvent 密码验证事件
     */
    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent verifyPassEvent) {

        LogPetalPay.info("DealVerificationResultActivity", "collectOrVerifySuccess  |---> hasReceivePWDVerify: " + hasReceivePwdVerify, false);
        // The password result is sent only when this page opened the password screen. The event's
        // content and verify type fill the same two slots that the SMS path uses for the request
        // number and code number.
        if (hasReceivePwdVerify) {
            LogPetalPay.info("DealVerificationResultActivity", "VerifyPassEvent start.", false);
            messageFlag = verifyPassEvent.getMessageFlag();
            presenter.goToRequestOTPVerify(messageFlag,verifyPassEvent.getContent(),
                String.valueOf(verifyPassEvent.getVerifyType()),accountTokenCall);
        }
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent verifyPassEvent) {
        super.cancelCollectOrVerify(verifyPassEvent);
        // Closing the password screen without finishing is reported as a cancel after the base
        // class handles it.
        handleVerifyResult(3);
    }

    /**
     * 解绑EventBus
     */
    @Override
    public void onDestroy() {
        // The subscription is removed before super.onDestroy, so no SmsCodeEvent reaches onEvent
        // while the activity is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogPetalPay.info("DealVerificationResultActivity", "onActivityResult parent requestCode" + requestCode, false);
        // Only this request and result code pair counts as a cancel; every other result is left to
        // the superclass.
        if (1231 == requestCode
            && 118 == resultCode) {
            handleVerifyResult(3);
        }
    }
}
