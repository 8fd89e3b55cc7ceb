/*
 * Base for a unit of UI work hosted by the stub activity, which calls onCreate, the result and
 * dialog callbacks, onUiModeChanged and onDestroy on it. onCreate stores the host activity that
 * getContext, getStubActivity and the progress and finish helpers rely on, so subclasses must call
 * super first. Each alert-dialog callback defaults to onInterrupt. finishStubActivity marks the
 * work finished, so a later onDestroy does not also report an interruption.
 */
package com.huawei.petalpay.usercommon.walletapi;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleObserver;

import com.huawei.petalpay.userapi.api.bi.ReportEventModel;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.popwindow.CommonNineEssenceDialog;

public abstract class Work implements LifecycleObserver, ReportEventModel {

    private PetalPayBaseActivity mActivity;

    /**
     * Volatile because finishStubActivity may run on a thread other than the one where onDestroy
     * reads the flag.
     */
    private volatile boolean mHasFinished = false;

    @CallSuper
    public void onCreate(PetalPayBaseActivity activity, Intent intent) {
        mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    public void onBackPressed() {
        getStubActivity().runOnUiThread(() -> getStubActivity().onBackPressed());
    }

    public void onAlertDialogPositiveClick(int which) {
        onInterrupt();
    }

    public void onAlertDialogNegativeClick(int from) {
        onInterrupt();
    }

    public void onAlertDialogKeyBack(int from) {
        onInterrupt();
    }

    public void onUiModeChanged(){

    }


    public abstract void onInterrupt();

    public void onDestroy() {
        // Destroyed without finishing through finishStubActivity counts as an interruption
        if (!mHasFinished) {
            onInterrupt();
        }
    }

    public void finishStubActivity() {
        mHasFinished = true;
        getStubActivity().runOnUiThread(() -> getStubActivity().finish());
    }

    public Context getContext() {
        return mActivity;
    }

    public PetalPayBaseActivity getStubActivity() {
        return mActivity;
    }

    public void showProgress() {
        getStubActivity().showProgress(R.string.petalpay_bill_details_loading);
    }

    public void cancelProgress() {
        getStubActivity().cancelProgress();
    }

    /**
     * Runs the dialog callback first and only then closes the stub page, so the callback runs
     * while the activity is still open.
     */
    public void confirm(CommonNineEssenceDialog.DialogCallback callback){
        callback.onConfirm();
        finishStubActivity();
    }
    public void cancel(CommonNineEssenceDialog.DialogCallback callback){
        callback.onCancel();
        finishStubActivity();
    }
}
