/*
 * Click listener base that drops rapid repeat taps: onClick asks WalletDoubleClickUtil.isFastClick
 * with the view id and calls onSingleClick only when the tap is not too fast. The view is passed
 * to ViewClickInstrumentation either way.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.commonbase.log.LogC;

public abstract class DoubleClickListener implements View.OnClickListener {
    public static final String TAG = DoubleClickListener.class.getSimpleName();

    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isFastClick(view.getId())) {
            LogC.warn(TAG, "click too fast", false);
        } else {
            onSingleClick();
        }
        // Runs for suppressed taps too, so click instrumentation sees every tap.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Subclasses put their click handling here instead of overriding onClick.
     */
    public abstract void onSingleClick();
}
