/*
 * Forwards a click on an error header to a registered retry listener, passing the stored error
 * position, and reports every click to analytics. A static join point describing onClick is built
 * once when the class loads. Each click wraps it in a runtime join point, which the reporter
 * aspect receives after the listener has run.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HeadErrorView implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;

    private HeadErrorClickListener clickListener;

    private int errorPosition;

    static {
        ajc$preClinit();
    }

    // Join point used to report click events via ReporterAspectJ
    private static void ajc$preClinit() {
        Factory factory = new Factory("HeadErrorView.java", HeadErrorView.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.detail.ui.HeadErrorView",
                "android.view.View", "view", "", "void"), 88);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            // Copying to a local means the null check and the call use the same reference.
            HeadErrorClickListener listener = this.clickListener;
            if (listener != null) {
                listener.onRetryClick(errorPosition);
            }
        } finally {
            // Running in finally means the click is reported even when no listener is set or the
            // listener throws.
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public interface HeadErrorClickListener {
        void onRetryClick(int position);
    }
}
