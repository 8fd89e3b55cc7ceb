/*
 * Shows the wallet license screen from a stub activity and turns the user's answer into at most
 * one outcome: continuing through mNext on acceptance, or reporting a rejection through the
 * EnvInspector callback. A result can come from the license callback, from an interrupt, or from a
 * watchdog started in onResume, and dealLicenseResult keeps only the first of them. The lifecycle
 * methods track whether the license has been shown and whether the stub is visible again without
 * an answer, which is how the watchdog spots a stuck screen.
 */
package com.huawei.petalpay.usercommon.function.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.petalpay.userapi.api.bi.delay.LatencyHelper;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.Work;

public class AgreeLicenseWork extends Work {
    private static final String TAG = "AgreeLicenseWork";

    /**
     * Grace period of 4000 ms before a visible, unanswered screen is treated as a cancel.
     */
    private static final int DELAY_MILLIS = 4 * 1000;

    private Context mContext;

    private final Caller.One<Integer> mNext;

    private EnvInspector.Callback mCallback;

    private final String mTransactionId;

    /**
     * 是否已经弹出过电子协议
     */
    private boolean mHasShownLicense = false;

    /**
     * 结果是否已处理
     */
    private volatile boolean mHasAgreeResult = false;

    private boolean mIsVisibleNow = false;

    /**
     * Guard so the first caller of dealLicenseResult wins; later calls are only reported as
     * repeats.
     */
    private boolean mIsDealResult = false;

    public AgreeLicenseWork(Context context, EnvInspector.Callback callback,
        Caller.One<Integer> callback1, String traceId) {
        mContext = context;
        mCallback = callback;
        mNext = callback1;
        mTransactionId = traceId;
    }

    /**
     * from names the source (callback, onInterrupt or onResume) and goes into the rejection trace
     * and the repeat report.
     */
    private void dealLicenseResult(boolean accept, String from) {
        if (mIsDealResult) {
            DevOpsBiUtil.report("PetalPay_wallet_license", "PetalPay_wallet_license_repeat_callback", from + ": " +accept);
            return;
        }
        mIsDealResult = true;
        if (accept) {
            LatencyHelper.launchStep("check_license", "agree walletLicense action", mTransactionId, null, false);
            mNext.onCall(2);
        } else {
            LogPetalPay.warn(TAG, "user not agree license", false);
            LatencyHelper.launchStep("check_license", "reject walletLicense action from " + from, mTransactionId, null, false);
            mCallback.onResult(4, 2, "", "user not agree license");
        }
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info(TAG, "onBackPressed, not handle");
    }

    @Override
    public void onCreate(PetalPayBaseActivity activity, Intent intent) {
        super.onCreate(activity, intent);
        // The callback marks the answer and closes the stub before the result is dealt with, so a
        // pending watchdog sees mHasAgreeResult and does nothing.
        WalletLicenseWrapper.getInstance().startWalletLicenseActivity(mContext, isAccept -> {
            LogPetalPay.info(TAG, "user click result isAccept: " + isAccept);
            mHasAgreeResult = true;
            finishStubActivity();
            dealLicenseResult(isAccept, "callback");
        });
    }

    @Override
    public void onInterrupt() {
        // An interruption counts as a rejection unless a result was already dealt with.
        dealLicenseResult(false, "onInterrupt");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        LogPetalPay.warn(TAG,"onPause");
        mIsVisibleNow = false;
        mHasShownLicense = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogPetalPay.warn(TAG,"onResume");
        mIsVisibleNow = true;
        // Resuming after the license was shown but with no answer yet starts the watchdog.
        if (mHasShownLicense && !mHasAgreeResult) {
            LogPetalPay.warn(TAG,"unNormal resume");
            // new Handler() binds to the calling thread's looper, so the check runs on that thread
            // 4000 ms later; for example, a resume at t=0 with no answer and no pause before
            // t=4000 ends as a cancel.
            new Handler().postDelayed(() -> {
                // 过了4秒还是处于非正常显示状态，则按用户取消处理
                if (mIsVisibleNow && !mHasAgreeResult) {
                    LogPetalPay.warn(TAG,"avoid freeze and callback with cancel result");
                    dealLicenseResult(false, "onResume");
                    finishStubActivity();
                } else {
                    LogPetalPay.info(TAG,"visible status is normal now");
                }
            }, DELAY_MILLIS);
        }
    }
}
