/*
 * Click handler for a DialogBuilder's negative button: it calls the dialog's listener, if one is
 * set, then reports the click to the analytics instrumentation.
 */
package com.huawei.petalpaysdk.widget;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

/**
 * 提示框取消监听器
 *
 */
class NegativeClickListener implements View.OnClickListener {
    final DialogBuilder dialog;

    public NegativeClickListener(DialogBuilder AlertDialog) {
        dialog = AlertDialog;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {

        // The field is read at click time, so a listener set after show() still receives the
        // click.
        if (null != dialog.listener) {
            dialog.listener.onNegativeClick();
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
