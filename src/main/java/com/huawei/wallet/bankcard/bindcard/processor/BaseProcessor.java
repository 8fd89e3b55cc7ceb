/*
 * Base for steps of the bind-card flow, which may chain through parentProcessor. The activity is
 * held weakly, and each UI action first checks that it exists and is neither finishing nor
 * destroyed. startProcess stores the bind info that handleMessage later reads, so it has to run
 * before any message is posted. Activity results go to this step while handlesResult is true and
 * otherwise to the parent; processNext clears the flag. Messages run on the UI thread: they cancel
 * the progress, then finish the activity, show a toast or do nothing, depending on the bind mode.
 */
package com.huawei.wallet.bankcard.bindcard.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public abstract class BaseProcessor {
    private static final String TAG = "BankCard_BindCard_Processor";

    public String tag = getClass().getSimpleName();

    public WeakReference<Activity> activityRef;

    public BaseProcessor parentProcessor;

    public Context appContext;

    public boolean handlesResult;
    public GuideBindCardInfo bindCardInfo;

    /**
     * Calls getApplicationContext on the activity, so a null activity throws here; the app context
     * is held strongly because it does not keep the activity alive.
     */
    public BaseProcessor(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.appContext = activity.getApplicationContext();
    }

    public final boolean isActivityAlive() {
        if ((activityRef == null) || (activityRef.get() == null)) {
            logMessage("activity is released");
            return false;
        }
        // Alive only when both checks pass; one message covers both finishing and destroyed.
        if (!activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
            return true;
        }

        logMessage("activity is finishing");
        return false;
    }

    public final void showMessage(String message) {
        postMessage(true, message);
    }

    public final void showServerError(boolean showToast) {
        postMessage(showToast, this.appContext.getString(R.string.bankcard_pos_server_error));
    }

    public void postMessage(boolean showToast, String str) {
        // With a dead activity the message is dropped, leaving only the log entry from
        // isActivityAlive.
        if (isActivityAlive()) {
            this.activityRef.get().runOnUiThread(() -> handleMessage(showToast, str));
        }
    }

    /**
     * autoBind is checked first and wins: with autoBind and showToast both true the activity
     * finishes with no toast, and manual bind finishes only when no toast is shown.
     */
    public final void handleMessage(boolean showToast, String str) {
        ConvergenceUtil.cancelProgress(activityRef.get());
        if (bindCardInfo.getAutoBind()) {
            activityRef.get().finish();
        } else if (showToast) {
            new FakeToastHelper(activityRef.get()).show(str);
        } else if (bindCardInfo.getManualBind()) {
            activityRef.get().finish();
        }
    }

    public final void logAndReport(String str) {
        logMessage(str);
        // The event key is the shared TAG; the detail starts with the subclass simple name, so a
        // subclass Foo logging "start to process" reports "Foo|start to process".
        BaseHianalyticsUtil.reportEvent(TAG, tag + "|" + str);
    }

    public final void logMessage(String str) {
        LogC.infoWithFlag(TAG, tag + "|" + str, false);
    }

    public final void proceedToNext() {
        if (isActivityAlive()) {
            processNext();
        }
    }

    /**
     * Once the activity is gone results are skipped entirely, so neither this step nor its parents
     * see them.
     */
    public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isActivityAlive()) {
            return;
        }
        // Results not handled here are forwarded to the parent processor
        if (handlesResult) {
            onProcessActivityResult(requestCode, resultCode, data);
        } else if (this.parentProcessor != null) {
            this.parentProcessor.dispatchActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * An override that skips this super call leaves bindCardInfo unset for handleMessage.
     */
    public void startProcess(GuideBindCardInfo bindCardInfo) {
        logAndReport("start to process");
        this.bindCardInfo = bindCardInfo;
    }

    public void onProcessActivityResult(int requestCode, int resultCode, Intent data) {
        logAndReport("start to process activity result,requestCode = " + requestCode + ",resultCode = " + resultCode);
    }

    public void processNext() {
        logAndReport("start to process next");
        // After moving on, later activity results are forwarded to the parent processor instead of
        // this one.
        this.handlesResult = false;
    }
}
