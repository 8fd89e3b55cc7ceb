/*
 * Asks for the current payment password before a password change and acts on the server's verdict.
 * Input from PetalPaySetFragment arrives in onPasswordInputCompleted and is verified through
 * CommonPayPwdHelper. The reply is posted through LocalHandler to handlerMsg, which opens the next
 * password screen, re-queries the fail count, starts re-login, or shows the server message.
 * querySuccess turns the fail count into either a remaining-attempts tip or a lock, whose
 * countdown lives in the TimeKeeper and reaches the fragment through mTimeObserver. onPause and
 * onResume detach the observer, toggle the window secure flag and re-check a pending lock.
 */
package com.huawei.petalpay.usercommon.ui.passwords;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.VerifyCountInfo;
import com.huawei.petalpay.usercommon.base.fragment.callback.PwdErrorCountCallback;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.passwords.callback.CommonPwdCallback;
import com.huawei.petalpay.usercommon.ui.passwords.fragment.PetalPaySetFragment;
import com.huawei.petalpay.usercommon.ui.passwords.helper.CommonPayPwdHelper;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.VerifyPayPwdResp;
import com.huawei.petalpay.usercommon.ui.passwords.util.PayTransOpsUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeKeeper;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeObserver;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeTickInfo;

import java.lang.ref.WeakReference;

public class OldPassConfirmActivity extends PetalPayPassBaseActivity
    implements PetalPaySetFragment.PayPasswordSetCallback, PwdErrorCountCallback {
    /**
     * Multiplier that turns the server's waitDuration into milliseconds in querySuccess.
     */
    public static final int DURATION_MILLISECOND = 1000;

    public static final String FRAGMENT_TYPE_OLD_PASSWORD = "FRAGMENT_TYPE_OLD_PASSWORD";

    public static final String HEAD_TITLE_STRING_ID = "pay_pass_set_title";

    private static final String TAG = "OldPassConfirmActivity";

    /**
     * Holds the lock countdown. onResume reads it without a check, so init must have run before
     * the first resume.
     */
    public TimeKeeper mTimekeeper;

    /**
     * Built during field initialization on the thread that constructs the activity, which is the
     * main thread, so handlerMsg runs there.
     */
    private LocalHandler mHandler = new LocalHandler(this);

    /**
     * The typed password, kept until verification succeeds so jumpToNextAfterVerify can forward
     * it. clearPassword resets it to an empty string.
     */
    private String mPayPwd = "";


    /**
     * Connects the TimeKeeper countdown to the fragment. handleVerifyPayPwdLocked registers it and
     * onPause removes it, so ticks while paused never touch the fragment.
     */
    TimeObserver mTimeObserver = new TimeObserver() {
        /**
         * 倒计时结束时回调
         */
        @Override
        public void onTimeFinish() {
            LogPetalPay.info(TAG, "onTimeFinish ");

            if (myFragment == null) {
                LogPetalPay.error(TAG, "myFragment is null", false);
                return;
            }
            clearErrorTip();
            myFragment.setKeyBoardLocked(false);
        }

        /**
         * 每隔一个单位时间回调
         */
        @Override
        public void onTimeTick(TimeTickInfo info) {
            LogPetalPay.debug(TAG, "onTimeTick info:" + info, false);
            String errorMessage = info.getPayPassMessage(OldPassConfirmActivity.this);

            if (myFragment == null) {
                LogPetalPay.error(TAG, "myFragment is null", false);
                return;
            }
            // Each tick rewrites the tip and throws away typed digits, so nothing entered during a
            // lock survives. The keypad is locked only while time remains, and onTimeFinish
            // unlocks it.
            myFragment.setErrorTip(errorMessage);
            myFragment.clearPassword();
            if (info.getMillisUntilFinished() > 0) {
                myFragment.setKeyBoardLocked(true);
            }
        }
    };


    /**
     * get Layout Id
     */
    @Override
    public int getLayoutId() {
        return R.layout.petalpay_pwd_activity;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * 初始化方法
     */
    @Override
    public void init() {
        // Hands the enter and leave event names to the base class and reports the start of the
        // modify flow. The title comes from the string resource named by HEAD_TITLE_STRING_ID.
        setBizReportEvent("action_pay_enter_old",
            "action_pay_leave_old");
        PayTransOpsUtil.reportModifyTransStart();
        // The lock state is kept in this keeper rather than in the activity, so onResume can see a
        // lock set while the screen was away.
        mTimekeeper = TimeKeeper.getInstance("passWordKeeper");
        showHead(ResourceUtil.getStringId(mContext, HEAD_TITLE_STRING_ID));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 113 is the request code used by jumpToNextAfterVerify. Any non-cancel result from that
        // screen is passed up and this screen closes; a cancel leaves the user here to try again.
        if (requestCode == 113
            && resultCode != RESULT_CANCELED) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Every dialog outcome, including back, clears the typed password and tip so the next attempt
     * starts from an empty field.
     */
    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        clearPassword();
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        clearPassword();
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        clearPassword();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // When the system restores the fragment during super.onCreate, this captures it, so
        // onCreate reuses it instead of creating a second one.
        if (fragment instanceof PetalPaySetFragment) {
            myFragment = (PetalPaySetFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel is reported before super.onBackPressed closes the screen.
        PayTransOpsUtil.reportModifyTransCancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (myFragment == null) {
            myFragment = PetalPaySetFragment.newInstance(1);
        }

        showFragment(myFragment, FRAGMENT_TYPE_OLD_PASSWORD);
    }

    @Override
    public void onPasswordInputCompleted(String payPwd) {
        // Stored before verification because the success branch of handlerMsg forwards this value
        // to the next screen.
        mPayPwd = payPwd;
        doPasswordInputCompleted(payPwd);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the observer so ticks stop touching the fragment while paused. On return, the
        // lock is rebuilt through a server query rather than by re-registering here.
        if (mTimekeeper != null && mTimekeeper.isObserverRegistered(mTimeObserver)) {
            mTimekeeper.unregisterObserver(mTimeObserver);
        }
        // The secure flag is on only while this screen is in the foreground; onResume turns it
        // back on.
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setHwSecureFlag(getWindow(), true);
        // Set by jumpToNextAfterVerify, so returning from the next password screen starts with an
        // empty field.
        if (isResumeByBack) {
            isResumeByBack = false;
            clearPassword();
        }
        if (null == myFragment) {
            return;
        }
        // Ticks are not observed while paused, so the keypad is unlocked here; a lock still in
        // force is applied again from the server's answer below.
        myFragment.setKeyBoardLocked(false);
        if (mTimekeeper.getLockTime() > 0) {
            myFragment.showLoading();
            // The stored lock is dropped before the query, so a lock the server no longer reports
            // is not brought back.
            mTimekeeper.clearLockingTime();
            CommonPayPwdHelper.queryFailCountAndLockTime(this, this);
        }
    }

    @Override
    public void queryFail(final String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "queryFail errorCode is " + errorCode, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (myFragment == null) {
                    LogPetalPay.error(TAG, "myFragment is null", false);
                    return;
                }
                myFragment.hideLoading();
                if (ServerResultCode.isReLoginVerify(errorCode)) {
                    clearPassword();
                    VerifyAccountServiceModel.getInstance().reLoginVerify(
                        OldPassConfirmActivity.this, true, "CST600005");
                    return;
                }
                myFragment.setErrorTip(getString(R.string.petalpay_common_pass_verify_fail));
            }
        });
    }

    @Override
    public void querySuccess(final VerifyCountInfo info) {
        LogPetalPay.info(TAG, "querySuccess");
        if (info == null) {
            LogPetalPay.error(TAG, "countInfo is null", false);
            return;
        }
        if (myFragment == null) {
            LogPetalPay.error(TAG, "myFragment is null", false);
            return;
        }
        runOnUiThread(() -> {
            myFragment.hideLoading();
            final int failCount = info.getFailCount();
            final int maxCount = info.getMaxCount();
            String errorTip;
            // A fail count at or above the maximum means locked. Otherwise, with maxCount 5 and
            // failCount 2, the plural tip is built for 3 attempts left, while failCount 0 keeps
            // the generic verify-fail text.
            if (maxCount <= failCount) {
                clearPassword();
                // The long cast makes the product long, so large waitDuration values cannot
                // overflow int. For example, waitDuration 30 gives 30 * 1000 - 1 = 29999 ms.
                handleVerifyPayPwdLocked(
                    info.getWaitDuration() * (long) DURATION_MILLISECOND - 1);
                return;
            } else {
                errorTip = getString(R.string.petalpay_common_pass_verify_fail);
                if (failCount != 0) {
                    errorTip = getResources().getQuantityString(
                        com.huawei.petalpay.usercommon.R.plurals.petalpay_pass_error_left_count,
                        maxCount - failCount, maxCount - failCount);
                }
                myFragment.setErrorTip(errorTip);
            }
        });
    }

    /**
     * Dereferences myFragment directly, so callers must check it for null first; every shown
     * caller does.
     */
    private void clearErrorTip() {
        LogPetalPay.info(TAG, "clearErrorTip");
        myFragment.setErrorTip("");
    }

    /**
     * Resets the stored password, the fragment input and the tip. mPayPwd is emptied even when the
     * fragment is missing.
     */
    private void clearPassword() {
        LogPetalPay.info(TAG, "clearPassword");
        mPayPwd = "";
        if (myFragment == null) {
            LogPetalPay.error(TAG, "myFragment is null", false);
            return;
        }
        clearErrorTip();
        myFragment.clearPassword();
    }

    private void doPasswordInputCompleted(String payPwd) {
        LogPetalPay.info(TAG, "start to verify pwd", false);
        if (myFragment == null) {
            LogPetalPay.error(TAG, "myFragment is null", false);
            return;
        }
        clearErrorTip();
        // Offline input is rejected on the device with a network tip and no loading indicator; the
        // typed password stays in the field.
        if (!NetworkUtil.isNetworkConnected(this)) {
            myFragment.setErrorTip(getString(R.string.petalpay_network_fail));
        } else {
            myFragment.showLoading();
            // The callback does no UI work itself. It hands the response to sendMessage so
            // handlerMsg handles it on the handler's thread.
            CommonPayPwdHelper.verifyPayPwd(mContext, new CommonPwdCallback.VerifyPayPwdCallback() {
                @Override
                public void verifyPayPwd(VerifyPayPwdResp resp) {
                    sendMessage(resp);
                }
            }, payPwd, HwAccountManagerWrapper.getAccountId());
            LogPetalPay.info(TAG, "verify pwd end", false);
        }
    }

    private void handleVerifyPayPwdLocked(long durationTime) {
        // The observer is registered before the lock time is set, so this screen is already
        // listening when the countdown is restored.
        registerTimeKeeperObserver();
        if (mTimekeeper != null) {
            mTimekeeper.setLockingTimeAndRestoreCountDown(durationTime);
        }
    }

    /**
     * Branches on the result code: the re-login code starts account re-verification, 000000
     * reports success and moves on, CST340002 and CST340003 trigger a fail-count query, and any
     * other code shows the server's display message.
     */
    private void handlerMsg(Message msg) {
        LogPetalPay.info(TAG, "handlerMsg");
        if (msg == null) {
            return;
        }

        Object object = msg.obj;
        // Anything that is not a response is ignored. The cast below relies on the verify callback
        // being the only caller of sendMessage.
        if (object == null || !(object instanceof BaseResponse)) {
            return;
        }

        if (myFragment == null) {
            LogPetalPay.error(TAG, "myFragment is null", false);
            return;
        }
        VerifyPayPwdResp resp = (VerifyPayPwdResp) object;
        if (ServerResultCode.isReLoginVerify(resp.getResultCode())) {
            myFragment.hideLoading();
            clearPassword();
            VerifyAccountServiceModel.getInstance()
                .reLoginVerify(OldPassConfirmActivity.this, true,
                    "CST600005");
        } else if (TextUtils.equals(resp.getResultCode(), "000000")) {
            myFragment.hideLoading();
            PayTransOpsUtil.reportModifyTransVerifySuccess();
            // jumpToNextAfterVerify reads mPayPwd before clearPassword empties it, so these two
            // calls must stay in this order.
            jumpToNextAfterVerify(mPayPwd, resp.getTemporaryToken());
            clearPassword();
        } else if (resp.getResultCode().equals("CST340002") ||
            resp.getResultCode().equals("CST340003")) {
            PayTransOpsUtil.reportModifyTransVerifyFailed(resp.getResultCode(),
                resp.getDisplayMsg());
            clearPassword();
            // The loading indicator stays up here until querySuccess or queryFail hides it.
            CommonPayPwdHelper.queryFailCountAndLockTime(
                this, this);
        } else {
            clearPassword();
            PayTransOpsUtil.reportModifyTransVerifyFailed(resp.getResultCode(),
                resp.getDisplayMsg());
            myFragment.hideLoading();
            myFragment.setErrorTip(resp.getDisplayMsg());
            LogPetalPay.info(TAG, "verify pwd no info", false);
        }
    }

    /**
     * Both values go through encryptAegisPersistent before entering the intent. The next screen is
     * opened with request code 113, which onActivityResult matches.
     */
    private void jumpToNextAfterVerify(String oldPayPwd, String token) {
        Intent intent = new Intent();
        intent.putExtra("pay_old_pwd",
            PetalPayAegisAESUtil.encryptAegisPersistent(oldPayPwd));
        intent.putExtra("temporaryToken",
            PetalPayAegisAESUtil.encryptAegisPersistent(token));
        showPayPasswordActivity(intent,
            113,
            12);
        // Marks the next resume as a return from the pushed screen, so onResume clears the field.
        isResumeByBack = true;
    }

    private void registerTimeKeeperObserver() {
        // Skips a second registration so one tick never updates the fragment twice. The error log
        // is also written when the observer is already registered.
        if ((mTimekeeper != null) && !mTimekeeper.isObserverRegistered(mTimeObserver)) {
            mTimekeeper.registerTimeKeeperObserver(mTimeObserver);
        } else {
            LogPetalPay.error(TAG, "UsePayPasswordFragment registerObserver fail", false);
        }
    }

    /**
     * Falls back to a new Message when obtainMessage returns none. The response travels in obj to
     * LocalHandler.
     */
    private void sendMessage(BaseResponse response) {
        Message message = mHandler.obtainMessage();
        if (message == null) {
            message = new Message();
        }
        message.obj = response;
        mHandler.sendMessage(message);
    }

    @Override
    public void addPresenters() {
    }

    /**
     * Static and holding only a weak reference, so a queued reply does not keep a closed activity
     * alive. A reply for an activity that has been collected is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        private WeakReference<OldPassConfirmActivity> mWeakActivity;

        public LocalHandler(OldPassConfirmActivity activity) {
            this.mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OldPassConfirmActivity activity = mWeakActivity.get();
            if (activity == null) {
                LogPetalPay.error(TAG, "activity is null", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }
}
