/*
 * Wraps a dialog click listener so that the wrapped delegate can be dropped when the dialog's
 * window detaches. Clicks reach the delegate only while it is still held, and every click is
 * reported to the analytics instrumentation either way.
 */
package com.huawei.wallet.accesscard.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

public final class WhiteDetachableClickListener implements DialogInterface.OnClickListener {

    public DialogInterface.OnClickListener delegate;

    private WhiteDetachableClickListener(DialogInterface.OnClickListener delegateOne) {
        delegate = delegateOne;
    }

    /**
     * The only way to construct one; the detach behaviour applies only after bindToDialog is
     * called.
     */
    public static WhiteDetachableClickListener create(DialogInterface.OnClickListener delegate) {
        return new WhiteDetachableClickListener(delegate);
    }

    /**
     * Window attach listeners need API level 18, and dialog.getWindow() must be non-null when this
     * runs.
     */
    @TargetApi(18)
    public void bindToDialog(Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                        // DO NOTHING
                    }

                    @Override
                    public void onWindowDetached() {
                        // After detach the wrapper no longer references the delegate, so later
                        // clicks reach only the instrumentation.
                        delegate = null;
                    }
                });
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
