/*
 * Adapts Android's View.OnClickListener to a Listener callback that also receives a fixed
 * position, so one Listener can serve many views told apart by the int given at construction.
 */
package com.huawei.wallet.cardart.generated.callback;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener listener;
    public final int position;

    public interface Listener {
        void _internalCallbackOnClick(int position, View view);
    }

    public OnClickListener(Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The Listener runs first, and then the analytics instrumentation records the click on the
        // same view.
        this.listener._internalCallbackOnClick(this.position, view);
        ViewClickInstrumentation.clickOnView(view);
    }
}
