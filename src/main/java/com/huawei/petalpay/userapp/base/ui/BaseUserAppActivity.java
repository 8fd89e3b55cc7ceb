/*
 * Base activity that runs account identity verification by payment password, SMS code or face, and
 * routes users to password setup. Password input arrives through collectOrVerifySuccess and SMS
 * and face input through EventBus events; each stores its event, sets verifyType and calls
 * dispatchVerify, which sends the matching VerifyAccountServiceModel request with this activity as
 * callback. onResult then, on the UI thread, stores the returned tokens and closes or retries the
 * verify pages. Outcomes go to the loginResult, guidePwdResult and guideCardResult hooks, which
 * only log here. EventBus registration happens in startVerify and is removed in onDestroy.
 */
package com.huawei.petalpay.userapp.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.usercommon.base.control.FeatureSupportListener;
import com.huawei.petalpay.usercommon.base.control.PetalFeaturesSwitchManager;
import com.huawei.petalpay.usercommon.base.eventbus.SmsCodeEvent;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyFaceEvent;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.http.restclient.util.HttpCommonErrorDesc;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.function.account.http.response.GetAccountTokenResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetPwdActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基础类
 */
public class BaseUserAppActivity extends BaseMvpActivity implements ResultCall<GetAccountTokenResponse> {
    /**
     * Last dispatched method (11 password, 22 SMS, 33 face); onResult reads it to decide whether a
     * face success should open the forgot-password page.
     */
    private int verifyType;

    /**
     * Each event field holds the input for its verify method and must be set before dispatchVerify
     * reads it; each stays null until its first event arrives.
     */
    private SmsCodeEvent smsCodeEvent = null;

    /**
     * True while an SMS or face verification flow is open; the SMS handler ignores codes while it
     * is false, and onResult clears it after a success or the face attempt limit.
     */
    private boolean verifyInProgress;

    private VerifyPassEvent verifyPassEvent = null;

    private VerifyFaceEvent verifyFaceEvent = null;

    // 临时token字段
    protected String encryptedTempToken;

    /**
     * Starts false and is overwritten by the feature query started in init; a query error sets it
     * back to false.
     */
    protected boolean unionPaySupported = false;

    // 根据验证类型发起验证：11-密码，22-短信，33-人脸
    private void dispatchVerify(int verifyType) {
        // Only 11, 22 and 33 send a request; any other value does nothing, so no onResult follows.
        // For 11 with needTempToken the stored salt and password token go with the password,
        // otherwise the shorter call passes an empty string.
        if (verifyType == 11) {
            if (needTempToken) {
                VerifyAccountServiceModel.getInstance().verifyAccountPayPwd(this,
                    verifyPassEvent.getContent(),
                    pwdSalt,
                    pwdToken,
                    verifyPassEvent.getVerifyType(),
                    this);
            } else {
                VerifyAccountServiceModel.getInstance().verifyAccountPayPwd(this, verifyPassEvent.getContent(), ""
                    , verifyPassEvent.getVerifyType(),
                    this);
            }
        } else if (verifyType == 22) {
            VerifyAccountServiceModel.getInstance().verifyAccountOTP(mContext,
                smsCodeEvent.getVerifyCodeNo(), smsCodeEvent.getRequestNo(), this);
        } else if (verifyType == 33) {
            VerifyAccountServiceModel.getInstance().verifyAccountFace(mContext,
                verifyFaceEvent.getFaceInfo(), this);
        }
    }

    /**
     * Assumes a non-null response; the work goes through runOnUiThread so toasts, dialogs and page
     * starts happen on the UI thread whichever thread delivers the response.
     */
    @Override
    public void onResult(final GetAccountTokenResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(response.getResultCode(), "000000")) {
                    // Closes the SMS page with a cancel event and clears the flag, so the retry
                    // branch further down cannot post to that page again.
                    if (isVerifyInProgress(BaseUserAppActivity.this)) {
                        // 结束准备短信验证activity
                        SmsCodeEvent event = new SmsCodeEvent();
                        event.setMessageType("type_cancel_sms_activity");
                        EventBus.getDefault().post(event);
                        setVerifyInProgress(BaseUserAppActivity.this, false);
                    }
                    if (hasShowPD) {
                        cancelVerify();
                        hasShowPD = false;
                    }
                    String tempToken = response.getTemporaryToken();

                    // The temporary token is kept only in encrypted form, and only when
                    // needTempToken is set and the response carries one; otherwise
                    // encryptedTempToken keeps its previous value.
                    if (needTempToken && !TextUtils.isEmpty(tempToken)) {
                        encryptedTempToken = PetalPayAegisAESUtil.encryptAegisPersistent(tempToken);
                    }
                    // loginResult(1) runs before the new tokens below are handed to
                    // PetalPayAccountManager.
                    loginResult(1);
                    // 成功拿到token后保存
                    String accessToken = response.getAccessToken();
                    String refreshTokenR = response.getRefreshToken();
                    String openId = response.getOpenId();
                    PetalPayAccountManager.getInstance(mContext).setRefreshAccessToken(refreshTokenR);
                    PetalPayAccountManager.getInstance(mContext).setPetalPayAccountAT(accessToken);
                    PetalPayAccountManager.getInstance(mContext).setPetalPayOpenId(openId);

                    // After a successful face check (type 33) for an account that already has a
                    // payment password, the forgot-password page is opened and the verify UI
                    // cancelled.
                    if (getVerifyType(BaseUserAppActivity.this) == 33 &&
                        PetalPayAccountManager.getInstance(mContext).isHasPayPwd()) {
                        Intent intent = new Intent();
                        intent.setClass(BaseUserAppActivity.this, VerifyForgetPwdActivity.class);
                        SafeStartActivityUtil.startActivity(BaseUserAppActivity.this, intent);
                        cancelVerify(); // 主动取消验证
                    }
                } else {
                    // Password-specific handling runs only while hasShowPD is set; for example
                    // CST340014 posts the upper-limit event and clears verifyInProgress, while an
                    // unlisted code cancels, shows the description and reports -11 for a network
                    // error code or 2 otherwise.
                    if (hasShowPD) {
                        if (TextUtils.equals("CST340002", response.getResultCode()) ||
                            TextUtils.equals("CST340003", response.getResultCode())) {
                            //密码格式错误或者密码错误
                            collectPassAgain();
                        } else if (TextUtils.equals("CST340014", response.getResultCode())) {
                            // 验证次数达到上限
                            SmsCodeEvent event = new SmsCodeEvent();
                            event.setMessageType("type_verify_FACE_UPPER_LIMIT");
                            event.setResult(response.getDisplayMsg());
                            EventBus.getDefault().post(event);
                            setVerifyInProgress(BaseUserAppActivity.this, false);
                        } else {
                            cancelVerify();
                            ToastManager.show(BaseUserAppActivity.this, response.getResultDesc());
                            if (HttpCommonErrorDesc.isNetErrorCode(response.getResultCode())) {
                                loginResult(-11);
                            } else {
                                loginResult(2);
                            }
                        }
                    }
                    // Runs after the block above: CST340014 has already cleared the flag, so no
                    // retry is posted, but other failures with an open SMS flow also post
                    // type_verify_sms_again carrying the display message.
                    if (isVerifyInProgress(BaseUserAppActivity.this)) {
                        SmsCodeEvent event = new SmsCodeEvent();
                        event.setMessageType("type_verify_sms_again");
                        event.setResult(response.getDisplayMsg());
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }
    /**
     * This activity also receives the SmsCodeEvents it posts itself, and the type check ignores
     * them; a code is dispatched only when request and code numbers pass StringUtil.isEmpty(...,
     * true) as non-empty and a flow from startVerify is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmsCodeEvent smsCodeEvent) {
        if (smsCodeEvent == null) {
            return;
        }

        if (TextUtils.equals("type_collect_sms_code", smsCodeEvent.getMessageType()) &&
            !StringUtil.isEmpty(smsCodeEvent.getRequestNo(), true) &&
            !StringUtil.isEmpty(smsCodeEvent.getVerifyCodeNo(), true) && verifyInProgress) {
            this.smsCodeEvent = smsCodeEvent;
            verifyType = 22;
            dispatchVerify(verifyType);
        }
    }

    /**
     * Must run before SMS codes can arrive: it registers for EventBus (the check avoids EventBus's
     * error on registering twice), opens the flag and starts the OTP page with request code 1231,
     * whose result onActivityResult maps to loginResult.
     */
    public void startVerify(boolean needSms, String encryptedPwdToken) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        verifyInProgress = true;
        JumpPageCommonUtil.jumpToOtpVerify(this, 1231,
            needSms, null, encryptedPwdToken);
    }

    /**
     * Unlike the SMS handler this one does not require an open flow; it opens verifyInProgress
     * itself and dispatches the face data at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerifyFaceEvent verifyFaceEvent) {
        LogPetalPay.info("BaseUserAppActivity", "VerifyFaceEvent start.");
        if (verifyFaceEvent == null) {
            return;
        }

        if (TextUtils.equals("type_collect_face_code", verifyFaceEvent.getMessageType())) {
            verifyInProgress = true;
            this.verifyFaceEvent = verifyFaceEvent;
            verifyType = 33;
            dispatchVerify(verifyType);
        }
    }

    /**
     * Static accessors over an instance's fields, used by the Runnable in onResult;
     * setVerifyInProgress returns the value it assigned.
     */
    public static boolean isVerifyInProgress(BaseUserAppActivity activity) {
        return activity.verifyInProgress;
    }

    public static boolean setVerifyInProgress(BaseUserAppActivity activity, boolean verifyInProgress) {
        return activity.verifyInProgress = verifyInProgress;
    }

    public static int getVerifyType(BaseUserAppActivity activity) {
        return activity.verifyType;
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    /**
     * Starts the union-pay feature query whenever this base init runs, so a subclass overriding
     * init without calling super skips it.
     */
    @Override
    public void init() {
        queryUnionPaySupport();
    }

    private void queryUnionPaySupport() {
        LogPetalPay.info("BaseUserAppActivity", "querySupportUnionPay start.");
        PetalFeaturesSwitchManager petalFeaturesSwitchManager = PetalFeaturesSwitchManager.getInstance(this);
        petalFeaturesSwitchManager.queryFeaturesByName("isSupportBindUnionPay", new FeatureSupportListener() {
            @Override
            public void onSupport(boolean request) {
                LogPetalPay.info("BaseUserAppActivity", "isSupportBindUnionPay " + request);
                unionPaySupported = request;
            }

            @Override
            public void queryError() {
                LogPetalPay.error("BaseUserAppActivity", "isSupportBindUnionPay|queryError");
                unionPaySupported = false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPetalPay.info("BaseUserAppActivity", "onActivityResult,requestCode:" + requestCode + ",resultCode:" +
                resultCode, false);
        // Request 1228 is the password-setup page: result 301 delivers tempToken and reports 1,
        // 302 reports 2, and any other code, such as RESULT_CANCELED (0), reports 3.
        if (requestCode == 1228) {
            if (resultCode == 301) {
                tempToken = new SafeIntent(data).getStringExtra("tempToken");
                guidePwdResult(1);
            } else if (resultCode == 302) {
                guidePwdResult(2);
            } else {
                guidePwdResult(3);
            }
        }
        // Request 1231 is the OTP page opened by startVerify: result 118 reports loginResult(3),
        // and every other result code reports 2.
        if (requestCode == 1231) {
            if (resultCode == 118) {
                loginResult(3);
            } else {
                loginResult(2);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gates the password-result paths in onResult and collectOrVerifySuccess; this class only
     * clears it and never sets it true.
     */
    protected boolean hasShowPD;

    /**
     * Filled from the "tempToken" extra of a 301 result for request 1228, and kept apart from
     * encryptedTempToken.
     */
    protected String tempToken;

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the base teardown, so events stop reaching this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Password token and salt sent with a type-11 verification only when needTempToken is true.
     */
    protected String pwdToken;

    protected String pwdSalt;

    /**
     * Picks the longer password-verification call and decides whether onResult keeps the encrypted
     * temporary token.
     */
    protected boolean needTempToken;

    /**
     * Opens the password-setup page with its guide screen suppressed, passing transType and the
     * trace id as direct extras; the page's result arrives as request 1228.
     */
    private void dialogJumpSettingPwdAndInput() {
        Intent intent = new Intent();
        intent.putExtra("transType", transType);
        intent.putExtra("flag_is_show_guide", false);
        intent.putExtra("biTransactionId", getReportDataTraceId());
        JumpPageCommonUtil.jumpToGuidePassSettingFromContext(this,
            intent, 1228);
    }

    /**
     * Transaction type forwarded to the password-setup page by both launch paths.
     */
    protected String transType;

    /**
     * false jumps straight to password setup; true first shows dialog 1001, whose buttons and back
     * key are handled in the onAlertDialog callbacks.
     */
    public void showGuidePwd(boolean secondDialog) {
        if (!secondDialog) {
            dialogJumpSettingPwdAndInput();
            return;
        }

        showDialogTip(1001,
            "", getResources().getString(R.string.petalpay_guide_pwd_tip),
                getResources().getString(R.string.petalpay_guide_dialog_setting),
                getResources().getString(R.string.petalpay_common_cancle), false);
    }

    /**
     * 获取临时token
     *
     * @return 密文形式的临时token
     */
    public String getTemporaryToken() {
        // Null until a successful verification with needTempToken returns a non-empty temporary
        // token; the value is the output of PetalPayAegisAESUtil.encryptAegisPersistent, not the
        // raw token.
        return encryptedTempToken;
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent verifyEvent) {
        super.cancelCollectOrVerify(verifyEvent);
        // A cancelled password entry counts as a cancelled login (3).
        loginResult(3);
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        LogPetalPay.info("BaseUserAppActivity", "collectOrVerifySuccess  |---> hasShowPD: " + hasShowPD, false);
        // Password input is acted on only while hasShowPD is set; otherwise the event is logged
        // and dropped.
        if (hasShowPD) {
            verifyPassEvent = event;
            verifyType = 11;
            dispatchVerify(verifyType);
        }
    }

    @Override
    public void forgetPassClickResult(boolean result) {
        super.forgetPassClickResult(result);
        // Maps the forgot-password click to loginResult 1 when true and 3 when false.
        loginResult(result ? 1 : 3);
    }

    /**
     * 登录返回
     *
     * @param result 1.登录成功 2.登录失败 3.取消登录
     */
    public void loginResult(int result) {
        // Base hook only logs; besides the documented codes, onResult passes -11 when the failure
        // code is a network error.
        LogPetalPay.info("BaseUserAppActivity", "loginResult,code:" + result, false);
    }

    /**
     * 指南帮助提醒结果
     *
     * @param code 1.完成 2.失败 3.取消
     */
    public void guidePwdResult(int code) {
        LogPetalPay.info("BaseUserAppActivity", "guidePwdResult,code:" + code, false);
    }

    public void guideCardResult(int code) {
        // Not called within this class; the base version only logs.
        LogPetalPay.info("BaseUserAppActivity", "guideCardResult,code:" + code, false);
    }

    @Override
    public void onAlertDialogPositiveClick(int whichOne) {
        super.onAlertDialogPositiveClick(whichOne);
        LogPetalPay.info("BaseUserAppActivity", "onAlertDialogPositiveClick,what:" + whichOne, false);
        // The positive button on dialog 1001 opens the same setup page as
        // dialogJumpSettingPwdAndInput, but with transType and the trace id packed in a Bundle;
        // the result again returns as request 1228.
        if (whichOne == 1001) {
            Intent intent = new Intent();

            intent.putExtra("flag_is_show_guide", false);
            Bundle bundle = new Bundle();
            bundle.putString("transType", transType);
            bundle.putString("biTransactionId", getReportDataTraceId());
            intent.putExtras(bundle);

            JumpPageCommonUtil.jumpToGuidePassSettingFromContext(this,
                intent, 1228);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int whichOne) {
        super.onAlertDialogNegativeClick(whichOne);
        LogPetalPay.info("BaseUserAppActivity", "onAlertDialogNegativeClick,what:" + whichOne, false);
        // Cancelling dialog 1001 reports guidePwdResult(3) directly, without launching the setup
        // page.
        if (whichOne == 1001) {
            guidePwdResult(3);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int whichOne) {
        super.onAlertDialogKeyBack(whichOne);
        LogPetalPay.info("BaseUserAppActivity", "onAlertDialogKeyBack,what:" + whichOne, false);
        // The back key on dialog 1001 is treated like cancel.
        if (whichOne == 1001) {
            guidePwdResult(3);
        }
    }

    public void showGuideTip(String content) {
        // Uses the same dialog id 1001 as showGuidePwd(true) but with caller-supplied text, so the
        // same click handlers apply.
        showDialogTip(1001,
                "", content,
                getResources().getString(R.string.petalpay_guide_dialog_setting),
                getResources().getString(R.string.petalpay_common_cancle), false);
    }

}
