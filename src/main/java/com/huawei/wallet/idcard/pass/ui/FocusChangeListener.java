/*
 * Shows the given TextView while the watched view has focus and removes it from layout with GONE
 * when focus leaves.
 */
package com.huawei.wallet.idcard.pass.ui;

import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;

public class FocusChangeListener implements View.OnFocusChangeListener {

    public TextView targetView;

    public FocusChangeListener(TextView viewToChange) {
        this.targetView = viewToChange;
    }

    @Override
    @HAInstrumented
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            this.targetView.setVisibility(View.VISIBLE);
        } else {
            this.targetView.setVisibility(View.GONE);
        }
        // The visibility change happens first, then the focus event is passed on to the analytics
        // instrumentation with the same view and flag.
        ViewScrollInstrumentation.focusChangeOnView(view, focus);

    }
}
