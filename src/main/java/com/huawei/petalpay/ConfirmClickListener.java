/*
 * Dismisses a custom alert dialog when its confirm view is clicked and reports the click to
 * analytics. A join point built from a static signature goes to ReporterAspectJ, and the view goes
 * to ViewClickInstrumentation. Both reports sit in a finally block, so they still run if
 * dismissing or the positive listener throws.
 */
package com.huawei.petalpay;

import android.content.DialogInterface;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ConfirmClickListener implements View.OnClickListener {

    /**
     * Built once in the static block and shared by every instance; each click pairs it with this
     * listener and the clicked view.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final CustomAlertDialog dialog;
    public final DialogInterface.OnClickListener positiveListener;

    static {
        Factory factory = new Factory("HwDialogCustom.java", ConfirmClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.checkout.pay.dialog.custom.HwDialogCustom$1",
                        "android.view.View", "v", "", "void"), 317);
    }

    public ConfirmClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
        this.positiveListener = null;
    }

    @Override
    @HAInstrumented
    public final void onClick(View v) {
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        try {
            dialog.dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
