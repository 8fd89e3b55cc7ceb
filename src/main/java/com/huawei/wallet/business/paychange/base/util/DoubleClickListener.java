package com.huawei.wallet.business.paychange.base.util;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;

/**
 * Forwards a click to onValidClick unless WalletDoubleClickUtil reports a fast repeat for the
 * same view id.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isFastClick(v.getId())) {
            LogPayChange.warn("DoubleClickListener", "onClick is fast click", false);
        } else {
            onValidClick();
        }
        // Click instrumentation runs for every click, including suppressed ones.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 实现OnClickListener的方法
     */
    public abstract void onValidClick();
}
