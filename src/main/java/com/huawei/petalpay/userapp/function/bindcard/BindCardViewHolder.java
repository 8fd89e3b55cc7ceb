/*
 * Forwards bind-card view requests (progress, dialogs, the SMS code page, finishing) to an
 * activity that it holds only weakly. Each UI method reads the activity once. If the activity is
 * gone, it logs a warning and drops the call. Otherwise it posts the work to the UI thread through
 * UIUtil.runOnUIThread, which lets callers on any thread use it. setActivity must run first; until
 * then every UI call is dropped. The boolean flags are plain state that callers set and read, and
 * within this class only finishWithOK writes them itself.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.huawei.petalpay.userapi.api.bindcard.BindCardView;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeController;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeParam;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;

/**
 * Bind card view backed by a weakly held activity; UI work is posted to the UI thread.
 */
public class BindCardViewHolder implements BindCardView {
    /**
     * Changed only through setInitNotified; no other method here reads or writes it.
     */
    private boolean initNotified;

    /**
     * Weak, so the holder does not keep a finished activity from being collected. It is null until
     * setActivity runs.
     */
    private WeakReference<PetalPayBaseActivity> activityRef;
    private boolean bindDone = false;
    private boolean dialogShowing = false;
    private boolean progressShowing = false;
    private boolean returnFromOneClick = false;

    @Override
    public PetalPayBaseActivity getActivity() {
        // Returns null both before setActivity and after the activity has been collected, which is
        // why each UI method checks the result before doing anything.
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivity(PetalPayBaseActivity activity) {
        // Replaces any earlier reference, so later calls reach only this activity.
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Runs on the UI thread, posted from cancelProgress.
     */
    private static void cancelProgressOnUi(PetalPayBaseActivity activity) {
        activity.cancelProgress();
    }

    public void setProgressShowing(boolean progressShowing) {
        this.progressShowing = progressShowing;
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    public boolean getDialogShowing() {
        return dialogShowing;
    }

    /**
     * Runs on the UI thread, posted from showDialogFragment.
     */
    private static void showDialogOnUi(PetalPayBaseActivity activity, DialogFragment dialog) {
        activity.showDialogFragment(dialog);
    }

    public boolean getBindDone() {
        return bindDone;
    }

    public boolean getProgressShowing() {
        return progressShowing;
    }

    /**
     * Runs on the UI thread. It hides the progress indicator before opening the SMS code page, so
     * the spinner does not stay behind it.
     */
    private static void showSmsCodeOnUi(PetalPayBaseActivity activity,
        SmsCodeParam smsCodeParam, SmsCodeController smsCodeController) {
        activity.cancelProgress();
        // The bind request key is read from the activity's launch intent through a SafeIntent
        // wrapper. When it is empty, a fresh transaction id is used instead, so the SMS page
        // always receives a non-empty key.
        String tmpKey = BindCardHelper.getBindRequestKey(new SafeIntent(activity.getIntent()));
        if (TextUtils.isEmpty(tmpKey)) {
            LogPetalPay.warn("BindCardViewHolder", "can not find key in activity", false);
            tmpKey = PetalUtil.generateTransactionId();
        }
        BindCardHelper.startSmsCodeActivity(activity, 14, tmpKey, smsCodeParam,
            smsCodeController);
    }

    private static void showProgressOnUi(PetalPayBaseActivity activity, String msg) {
        activity.showProgress(msg);
    }

    public void setBindDone(boolean boo) {
        this.bindDone = boo;
    }

    public void setReturnFromOneClick(boolean returnFromOneClick) {
        this.returnFromOneClick = returnFromOneClick;
    }

    @Override
    public void cancelProgress() {
        // The activity is read once and captured by the lambda, so the posted task still has this
        // instance even if the weak reference is cleared before the task runs.
        PetalPayBaseActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.warn("BindCardViewHolder", "cancelProgress but activity is null", false);
            return;
        }
        LogPetalPay.info("BindCardViewHolder", "cancelProgress");
        UIUtil.runOnUIThread(() -> cancelProgressOnUi(activity));
    }

    @Override
    public void finishWithOK() {
        // The flags are set even when the activity has already been collected.
        setDialogShowing(true);
        setBindDone(true);
        // Unlike the other UI methods, finish is called directly on the calling thread rather than
        // posted.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private static void hideDialog(PetalPayBaseActivity activity) {
        activity.hideDialogFragment();
    }

    @Override
    public void hideDialogFragment() {
        PetalPayBaseActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.warn("BindCardViewHolder", "hideDialogFragment but activity is null", false);
            return;
        }
        LogPetalPay.info("BindCardViewHolder", "hideDialogFragment");
        UIUtil.runOnUIThread(() -> hideDialog(activity));
    }

    @Override
    public void showCollectSmsView(SmsCodeParam smsCodeParam, SmsCodeController smsCodeController) {
        // The SMS parameters and controller are captured unchanged and handed to the SMS page once
        // the posted task runs.
        PetalPayBaseActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.warn("BindCardViewHolder", "showCollectSmsView but activity is null", false);
            return;
        }
        LogPetalPay.info("BindCardViewHolder", "showCollectSmsView");
        UIUtil.runOnUIThread(() -> showSmsCodeOnUi(activity, smsCodeParam, smsCodeController));
    }

    @Override
    public void showDialogFragment(final DialogFragment dialog) {
        // The dialog instance is captured by the lambda and shown later on the UI thread, not
        // during this call.
        PetalPayBaseActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.warn("BindCardViewHolder", "showDialogFragment but activity is null", false);
            return;
        }
        LogPetalPay.info("BindCardViewHolder", "showDialogFragment");
        UIUtil.runOnUIThread(() -> showDialogOnUi(activity, dialog));
    }

    @Override
    public void showProgress(String msg) {
        // The message is passed through unchanged to the activity's progress display.
        PetalPayBaseActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.warn("BindCardViewHolder", "showProgress but activity is null", false);
            return;
        }
        LogPetalPay.info("BindCardViewHolder", "showProgress");
        UIUtil.runOnUIThread(() -> showProgressOnUi(activity, msg));
    }

    /**
     * whether the page was already told that its bind session is ready
     */
    public boolean isInitNotified() {
        return initNotified;
    }

    public void setInitNotified(boolean initNotified) {
        this.initNotified = initNotified;
    }
}
