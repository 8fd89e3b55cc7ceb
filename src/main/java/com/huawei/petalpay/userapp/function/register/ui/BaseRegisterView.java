/*
 * Shared base for registration input screens. It restores mobile, name and ID number from an
 * Intent, auto-fills a six-digit SMS code from incoming messages, and runs the 60-second SMS
 * countdown. Countdown state survives screen recreation through a timestamp stored under
 * send_sms_time_key in shared preferences. showMessage writes that timestamp when an SMS is sent,
 * restoreCountdownState turns it into remaining seconds during handleIntent, and restoreCountdown
 * later starts the timer from that remainder. Subclasses supply the widgets through the abstract
 * fill methods and getInputMobile, and they receive each tick in onCountdownTick. Results go back
 * to the host through the boolean and two-string callbacks.
 */
package com.huawei.petalpay.userapp.function.register.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewStub;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.otp.smscode.PetalPaySmsUtils;
import com.huawei.petalpay.usercommon.base.otp.smscode.SmsListener;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

public abstract class BaseRegisterView implements IRegisterContentView, SmsListener {
    /**
     * Plain values read from the intent extras. mobile is set to empty when restoreFromIntent
     * fills a decrypted mobile instead.
     */
    protected String mobile;

    protected String name;

    protected String idNo;

    private final PetalPayBaseActivity activity;

    private PetalPaySmsUtils smsUtils;

    private CountDownTimer countDownTimer;

    /**
     * Set only when restoreCountdownState finds a countdown still running; restoreCountdown starts
     * the timer only while this is true.
     */
    private boolean countdownActive = false;

    /**
     * Remaining seconds computed by restoreCountdownState. It can be zero or negative when the
     * stored send time is more than 60 units old.
     */
    private int countdownSeconds;

    /**
     * True after an SMS was sent or a running countdown was restored, and cleared whenever no
     * mobile is available.
     */
    private boolean smsSent;

    // 是否处于倒计时中
    private boolean countdownTicking = false;

    // 布尔值回调
    private Caller.One<Boolean> boolCallback;

    // 用作两个字符串的传递
    private Caller.Two<String, String> pairCallback;

    public void setBoolCallback(Caller.One<Boolean> callback) {
        this.boolCallback = callback;
    }

    @Override
    public void setPairCallback(Caller.Two<String, String> callback) {
        this.pairCallback = callback;
    }

    /**
     * The SMS helper gets this object as its listener, so onSmsQuery receives messages once
     * registerSmsObserver has been called.
     */
    public BaseRegisterView(PetalPayBaseActivity activity, ViewStub containerView) {
        this.activity = activity;
        this.smsUtils = new PetalPaySmsUtils(activity, this);
    }

    public void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }

    public void notifyBool(boolean isPass) {
        if (boolCallback != null) {
            boolCallback.onCall(isPass);
        }
    }

    /**
     * Any 11-character string that contains '*' passes on length alone, for example a masked
     * number, while a string without '*' must pass the full phone-number check.
     */
    public boolean isValidMobile(String mobile) {
        boolean isEmptyMobile = StringUtil.isEmpty(mobile, true);
        if (isEmptyMobile) {
            return false;
        }
        boolean flag = mobile.contains("*") && mobile.length() == 11;
        // && binds tighter than ||, so this reads as (no '*' and a valid number) or the masked
        // 11-character case.
        return !mobile.contains("*") && AccountUtil.isValidAllPhoneNumber(mobile) || flag;
    }

    private void readIntentExtras(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        this.mobile = safeIntent.getStringExtra("mobileBundleKey");
        this.name = safeIntent.getStringExtra("nameBundleKey");
        this.idNo = safeIntent.getStringExtra("idNoBundleKey");
    }

    public boolean hasNameAndIdNo() {
        return !StringUtil.isEmpty(name, true) && !StringUtil.isEmpty(idNo, true);
    }

    /**
     * Call after handleIntent so that countdownActive and countdownSeconds are set; for example,
     * 45 remaining seconds start a 45000 ms timer. With no active countdown or an empty input
     * mobile, the stored send time is reset to 0.
     */
    public void restoreCountdown() {
        if (!countdownActive || StringUtil.isEmpty(getInputMobile(), true)) {
            smsSent = false;
            countdownActive = false;
            PetalPaySharePreference.getInstance(getActivity())
                    .putInt("send_sms_time_key", 0);
            return;
        }
        startCountdown(countdownSeconds * 1000);
    }

    @Override
    public void reset() {
        // hideLoading here cancels the countdown timer and clears countdownTicking, in addition to
        // stopping SMS listening.
        smsUtils.unregisterSmsObserver();
        hideLoading();
    }

    /**
     * The order matters. The plain mobile must be read before restoreFromIntent decides whether to
     * fill it, and restoreCountdownState checks mobile after restoreFromIntent may have emptied
     * it.
     */
    @Override
    public void handleIntent(Intent intent) {
        // 读取通用字段
        readIntentExtras(intent);
        // 读取Intent能使用的主要字段
        restoreFromIntent(intent);
        // 回显时重置倒计时
        restoreCountdownState();
    }

    public PetalPayBaseActivity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public boolean isSmsSent() {
        return smsSent;
    }

    public boolean isCountdownTicking() {
        return countdownTicking;
    }

    @Override
    public void showMessage(int type, String msg) {
        // 短信发送成功后开始倒计时
        if (type == 6) {
            LogPetalPay.info("BaseRegisterView", "handleMessage MSG_SEND_SMS_SUCCESS.", false);
            smsSent = true;
            // restoreCountdownState reads this timestamp back after the screen is recreated.
            PetalPaySharePreference.getInstance(getActivity())
                    .putInt("send_sms_time_key", PetalPayTimeUtil.getDateToTimestamp());
            startCountdown(60000);
        }
    }

    @Override
    public void hideLoading() {
        LogPetalPay.info("BaseRegisterView", "cancelSmsCountDownTimer");
        // Cancelling stops further onTick calls without running onFinish, so the stored send time
        // stays as it was.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countdownTicking = false;
    }

    private void restoreCountdownState() {
        int lastSendTime = PetalPaySharePreference.getInstance(getActivity())
                .getInt("send_sms_time_key", 0);
        // A stored value of 0 means no pending send. Otherwise the remainder is 60 minus the
        // elapsed time; for example, stored 1000 and now 1015 give 60 - 15 = 45.
        int rest = lastSendTime == 0 ? 0
                : 60 - (PetalPayTimeUtil.getDateToTimestamp() - lastSendTime);
        countdownSeconds = rest;
        // Only a remainder strictly between 0 and 60 counts as still running. The stored receipt
        // then goes to pairCallback with an empty first value.
        if (rest > 0 && rest < 60) {
            if (pairCallback != null) {
                pairCallback.onCall("", PetalPaySharePreference.getInstance(getActivity())
                        .getString("send_sms_receipt_key", ""));
            }
            smsSent = true;
            countdownActive = true;
        }
        // With no plain mobile, including one emptied by restoreFromIntent, any pending countdown
        // is dropped and the stored time is reset.
        if (StringUtil.isEmpty(mobile, true)) {
            smsSent = false;
            countdownActive = false;
            PetalPaySharePreference.getInstance(getActivity())
                    .putInt("send_sms_time_key", 0);
        }
    }

    private void startCountdown(int milliSecondInFuture) {
        // The timer ticks every 1000 ms. countdownTicking becomes true on the first tick, not when
        // the timer is started.
        countDownTimer = new CountDownTimer(milliSecondInFuture, 1000L) {
            @Override
            public void onTick(long remaining) {
                // Ticks are skipped once the activity is finishing, so onCountdownTick is not
                // called then.
                if (getActivity().isFinishing()) {
                    LogPetalPay.info("BaseRegisterView", "CountDownTimer nothing", false);
                    return;
                }
                // The cast applies to remaining before the division; for example, 59400 ms gives
                // 59 seconds.
                int restSeconds = (int) remaining / 1000;
                countdownTicking = true;
                onCountdownTick(false, restSeconds);
            }

            @Override
            public void onFinish() {
                // Clearing the stored time means a later restore sees no pending countdown.
                PetalPaySharePreference.getInstance(getActivity())
                        .putInt("send_sms_time_key", 0);
                countdownActive = false;
                countdownTicking = false;
                onCountdownTick(true, 0);
            }
        }.start();
    }

    public void requestSmsPermission() {
        PetalPayPermissionsManager permissionsManager = PetalPayPermissionsManager.getInstance();
        PetalPayPermissionsManager.PetalPermissionsResultsCallback resultsCallback =
                new PetalPayPermissionsManager.PetalPermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsFail() {
            }

            // The observer is registered and pairCallback receives the input mobile whatever
            // grantResults contain. The success and fail callbacks do nothing.
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                smsUtils.registerSmsObserver();
                if (pairCallback != null) {
                    pairCallback.onCall(getInputMobile(), "");
                }
            }

            @Override
            public void onRequestPermissionsSucess() {
            }
        };
        permissionsManager.newRequestPermissions(resultsCallback, getActivity(),
                Manifest.permission.READ_SMS);
    }

    @Override
    public void onSmsQuery(String address, String body) {
        // Only a parsed code of exactly six characters is used. Anything else leaves the observer
        // registered for the next message.
        String smsCode = PetalPayCommonUtil.parseSmsCode(getActivity(), body);
        if (TextUtils.isEmpty(smsCode) || smsCode.length() != 6) {
            LogPetalPay.info("BaseRegisterView", "onSmsQuery code is illegal ", false);
            return;
        }
        // 取消短信监听
        smsUtils.unregisterSmsObserver();
        // 填充验证码
        fillSmsCode(smsCode);
    }

    /**
     * 刷新的倒计时
     */
    public abstract void onCountdownTick(boolean isOver, int second);

    /**
     * 填手机号
     */
    public abstract void fillMobile(String mobile);

    /**
     * 填姓名
     */
    public abstract void fillName(String name);

    /**
     * 填证件号
     */
    public abstract void fillIdNo(String idNo);

    /**
     * 填验证码
     */
    public abstract void fillSmsCode(String value);

    /**
     * 当前输入的手机号
     */
    public abstract String getInputMobile();

    /**
     * 填具体信息
     */
    public void restoreFromIntent(Intent intent) {
        if (!StringUtil.isEmpty(mobile, true)) {
            fillMobile(mobile);
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String encryptMobile = safeIntent.getStringExtra("encryptMobileBundleKey");
        if (!TextUtils.isEmpty(encryptMobile)) {
            String decryptMobile = PetalPayAegisAESUtil.descryptAegisPersistent(encryptMobile);
            if (!TextUtils.isEmpty(decryptMobile)) {
                LogPetalPay.info("BaseRegisterView", "bring with mobile");
                // The decrypted mobile overrides the plain one, and emptying mobile here makes
                // restoreCountdownState drop any pending countdown.
                mobile = "";
                fillMobile(decryptMobile);
            }
        }
        // The encrypted name and ID number are read only when the plain pair is incomplete. Each
        // one is filled on its own, so one can be restored without the other.
        if (!hasNameAndIdNo()) {
            String encryptName = safeIntent.getStringExtra("encryptNameBundleKey");
            String encryptIdNo = safeIntent.getStringExtra("encryptIdNoBundleKey");
            if (!TextUtils.isEmpty(encryptName)) {
                String decryptName = PetalPayAegisAESUtil.descryptAegisPersistent(encryptName);
                if (!TextUtils.isEmpty(decryptName)) {
                    LogPetalPay.info("BaseRegisterView", "bring with name");
                    fillName(decryptName);
                }
            }
            if (!TextUtils.isEmpty(encryptIdNo)) {
                String decryptIdNo = PetalPayAegisAESUtil.descryptAegisPersistent(encryptIdNo);
                if (!TextUtils.isEmpty(decryptIdNo)) {
                    LogPetalPay.info("BaseRegisterView", "bring with idno");
                    fillIdNo(decryptIdNo);
                }
            }
        }
    }

    @Override
    public void setBooleanCallback(Caller.One<Boolean> booleanCallback) {
        setBoolCallback(booleanCallback);
    }
}
