/*
 * Forwards SMS-code screen calls to a view held only through a weak reference, so this holder
 * never keeps that view alive by itself. Calls that change the screen are posted to the UI thread
 * through UIUtil.runOnUIThread, while getActivity and inflateCustomView call straight through on
 * the caller's thread. If the view has already been collected, the call is dropped, usually with a
 * logged warning, and the two returning methods give null. finishWithOK also flags the linked
 * BindCardViewHolder, when one has been set, before it forwards.
 */
package com.huawei.petalpay.userapp.function.bindcard.sms;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.huawei.petalpay.userapi.api.bindcard.SmsCodeView;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.BindCardViewHolder;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.lang.ref.WeakReference;

public class SmsCodeViewHolder implements SmsCodeView {

    private static final String SMS_CODE_VIEW_HOLDER_TAG = "SmsCodeViewHolder";

    /**
     * Weak so that this holder, which may outlive the screen, does not stop the view from being
     * collected; every method reads it once into a local and checks that local before use.
     */
    private final WeakReference<SmsCodeView> viewRef;

    /**
     * Optional and used only by finishWithOK; it stays null until setBindCardViewHolder is called.
     */
    private BindCardViewHolder bindCardViewHolder;

    public void setBindCardViewHolder(BindCardViewHolder bindCardViewHolder) {
        this.bindCardViewHolder = bindCardViewHolder;
    }

    public SmsCodeViewHolder(SmsCodeView smsCodeView) {
        viewRef = new WeakReference<>(smsCodeView);
    }

    @Override
    public Activity getActivity() {
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            return null;
        }
        return smsCodeView.getActivity();
    }

    @Override
    public View inflateCustomView(int contentView) {
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            LogPetalPay.warn(SMS_CODE_VIEW_HOLDER_TAG, "inflateCustomView but smsCodeView is null", false);
            return null;
        }
        LogPetalPay.info(SMS_CODE_VIEW_HOLDER_TAG, "inflateCustomView");
        // Called directly rather than posted, since a value produced by a task posted to the UI
        // thread could not be returned from here.
        return smsCodeView.inflateCustomView(contentView);
    }

    @Override
    public void showDialogFragment(DialogFragment fragment) {
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            LogPetalPay.warn(SMS_CODE_VIEW_HOLDER_TAG, "showDialogFragment but smsCodeView is null", false);
            return;
        }
        LogPetalPay.info(SMS_CODE_VIEW_HOLDER_TAG, "showDialogFragment");
        // The lambda captures the strong local reference, so the view stays reachable until the
        // posted task runs, even if the weak reference is cleared in the meantime.
        UIUtil.runOnUIThread(() -> runShowDialogFragment(smsCodeView, fragment));
    }

    @Override
    public void hideDialogFragment() {
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            LogPetalPay.warn(SMS_CODE_VIEW_HOLDER_TAG, "hideDialogFragment but smsCodeView is null", false);
            return;
        }
        LogPetalPay.info(SMS_CODE_VIEW_HOLDER_TAG, "hideDialogFragment");
        UIUtil.runOnUIThread(() -> runHideDialogFragment(smsCodeView));
    }

    @Override
    public void showProgress(String msg) {
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            LogPetalPay.warn(SMS_CODE_VIEW_HOLDER_TAG, "showProgress but smsCodeView is null", false);
            return;
        }
        LogPetalPay.info(SMS_CODE_VIEW_HOLDER_TAG, "showProgress");
        UIUtil.runOnUIThread(() -> runShowProgress(smsCodeView, msg));
    }

    @Override
    public void cancelProgress() {
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            LogPetalPay.warn(SMS_CODE_VIEW_HOLDER_TAG, "cancelProgress but smsCodeView is null", false);
            return;
        }
        LogPetalPay.info(SMS_CODE_VIEW_HOLDER_TAG, "cancelProgress");
        UIUtil.runOnUIThread(() -> runCancelProgress(smsCodeView));
    }

    @Override
    public void finishWithOK() {
        // The flags are set before the view check, so they change even when the view is gone; in
        // that case the finish is skipped without any log entry.
        if (bindCardViewHolder != null) {
            bindCardViewHolder.setDialogShowing(true);
            bindCardViewHolder.setBindDone(true);
        }
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            return;
        }
        UIUtil.runOnUIThread(() -> runFinishWithOK(smsCodeView));
    }

    @Override
    public void showCountDown() {
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            LogPetalPay.warn(SMS_CODE_VIEW_HOLDER_TAG, "showCountDown but smsCodeView is null", false);
            return;
        }
        LogPetalPay.info(SMS_CODE_VIEW_HOLDER_TAG, "showCountDown");
        UIUtil.runOnUIThread(() -> runShowCountDown(smsCodeView));
    }

    @Override
    public void showErrorTips(String tips, String msg) {
        SmsCodeView smsCodeView = viewRef.get();
        if (smsCodeView == null) {
            LogPetalPay.warn(SMS_CODE_VIEW_HOLDER_TAG, "showErrorTips but smsCodeView is null", false);
            return;
        }
        LogPetalPay.info(SMS_CODE_VIEW_HOLDER_TAG, "showErrorTips");
        // tips and msg are passed through unchanged, so any null handling is up to the wrapped
        // view.
        UIUtil.runOnUIThread(() -> runShowErrorTips(smsCodeView, tips, msg));
    }

    /**
     * These helpers are static and take the view as a parameter, so the posted lambdas capture
     * only that view and not this holder.
     */
    private static void runShowDialogFragment(SmsCodeView smsCodeView, DialogFragment fragment) {
        smsCodeView.showDialogFragment(fragment);
    }

    private static void runHideDialogFragment(SmsCodeView smsCodeView) {
        smsCodeView.hideDialogFragment();
    }

    private static void runShowProgress(SmsCodeView smsCodeView, String msg) {
        smsCodeView.showProgress(msg);
    }

    private static void runCancelProgress(SmsCodeView smsCodeView) {
        smsCodeView.cancelProgress();
    }

    private static void runFinishWithOK(SmsCodeView smsCodeView) {
        smsCodeView.finishWithOK();
    }

    private static void runShowCountDown(SmsCodeView smsCodeView) {
        smsCodeView.showCountDown();
    }

    private static void runShowErrorTips(SmsCodeView smsCodeView, String tips, String msg) {
        smsCodeView.showErrorTips(tips, msg);
    }
}
