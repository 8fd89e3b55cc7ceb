/*
 * Turns a tap on the receive code entrance into a network check, a UnionPay authorization run and,
 * on success, a launch of the receive code screen. onReceiveCodeClick queues a delayed loading
 * message on a handler tied to the tapped activity, so the spinner appears only if the
 * authorization is still running after the delay. onAuthResult removes that message and hides the
 * spinner before branching on the result code. The handler field is shared by these calls, and
 * releaseHandler drops anything still queued on it.
 */
package com.huawei.wallet.bankcard.receivecode.code.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.receivecode.code.ui.activity.ReceiveCodeShowActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

/**
 * Handles clicks on the receive code entrance: checks the network, runs the UnionPay auth
 * and opens the receive code page.
 *
 */
public class ReceiveCodeClickPresenterImpl {
    public static final String TAG = "ReceiveCodeClickPresenterImpl";

    // Shows the loading dialog when the auth takes longer than DELAY_MILLIS
    public static final int MSG_SHOW_PROGRESS = 1000;

    /**
     * Passed to sendEmptyMessageDelayed, so the value is in milliseconds.
     */
    public static final int DELAY_MILLIS = 600;

    /**
     * Activity whose dialog dismissProgress hides; it can differ from the activity given to
     * onReceiveCodeClick, which is the one MyHandler shows the dialog on.
     */
    public Activity activity;

    /**
     * Created only when the click comes from a PaymentCodeActivity; for other activities an
     * earlier handler is reused, and with none no loading message is queued.
     */
    public MyHandler handler;

    public ReceiveCodeClickPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * Removing the pending message first keeps the dialog from appearing after the auth result is
     * in; the dismissal itself is run through UIUtil.runOnUiThread because cancelProgress works on
     * views.
     */
    public final void cancelLoading() {
        if (handler != null) {
            handler.removeMessages(MSG_SHOW_PROGRESS);
        }
        UIUtil.runOnUiThread(this::dismissProgress);
    }

    /**
     * The target is set explicitly to ReceiveCodeShowActivity, and the launch goes through
     * SafeStartActivityUtil from the given activity.
     */
    public final void jumpToShowActivity(Activity iActivity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(iActivity, ReceiveCodeShowActivity.class);
        SafeStartActivityUtil.startActivity(iActivity, intent);
    }

    public final void dismissProgress() {
        // Only a BasePayActivity offers cancelProgress; for any other activity nothing is hidden.
        if (activity instanceof BasePayActivity) {
            ((BasePayActivity) activity).cancelProgress();
        }
    }

    public final void onAuthResult(Activity iActivity, int resultCode, UnionPayAuthInfo unionPayAuthInfo, ErrorInfo errorInfo) {
        cancelLoading();
        // A result code of 0 counts as success; any other value is only logged and the user stays
        // on the current screen.
        if (resultCode == 0) {
            jumpToShowActivity(iActivity);
        } else {
            LogC.error(TAG, "auth failed and resultCode is " + resultCode, false);
        }
    }

    /**
     * onReceiveCodeClick
     *
     * @param iActivity Activity
     */
    public void onReceiveCodeClick(Activity iActivity) {
        LogC.info(TAG, "receiveCodeClick");
        // Without a connection the authorization is never started and no loading message is
        // queued.
        if (!NetworkUtil.isNetworkConnected(iActivity)) {
            LogC.info(TAG, "isNetworkConnected no net");
            SecureKeyboardUtil.showToast(iActivity, R.string.no_network);
            return;
        }
        if (iActivity instanceof PaymentCodeActivity) {
            handler = new MyHandler((PaymentCodeActivity) iActivity);
        }
        if (handler != null) {
            // With a 600 ms delay, an auth result that arrives sooner calls cancelLoading, which
            // removes this message before any dialog shows.
            handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, DELAY_MILLIS);
        }
        // The auth request carries an empty CardBiInfo plus a fixed source tag and report event id
        // for this entrance.
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        CardBiInfo cardBiInfo = new CardBiInfo();
        unionPayAuthInfo.setCardBiInfo(cardBiInfo);
        unionPayAuthInfo.setFromType("receive_code_entrance");
        unionPayAuthInfo.setReportEventId("Wallet_026002");
        // The callback captures iActivity, so the show page is started from the activity that was
        // tapped, not from the activity field.
        final UnionPayShowAuthDialogProcessor mUnionPayShowAuthDialogProcessor =
                new UnionPayShowAuthDialogProcessor(iActivity,
                (resultCode, unionPayAuthInfo1, errorInfo) -> onAuthResult(iActivity, resultCode,
                unionPayAuthInfo1, errorInfo));
        mUnionPayShowAuthDialogProcessor.startProcess(unionPayAuthInfo);
    }

    /**
     * releaseHandler
     */
    public void releaseHandler() {
        // A null token removes every callback and message of this handler; clearing the field then
        // makes later cancelLoading calls skip it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity in memory;
     * if the activity has been collected, the message does nothing.
     */
    public static class MyHandler extends Handler {
        public WeakReference<PaymentCodeActivity> activityRef;

        public MyHandler(PaymentCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                LogC.error(TAG, "mActivity or msg is null", false);
                return;
            }
            if (msg.what == MSG_SHOW_PROGRESS) {
                PaymentCodeActivity activity = activityRef.get();
                if (activity instanceof BasePayActivity) {
                    activity.showProgress(activity.getString(R.string.loading));
                }
            }
        }
    }
}
