/*
 * Wraps a click listener so that a click PetalPayDoubleClickUtil reports as a double click on the
 * same view id is dropped with a warning; other clicks are forwarded to the wrapped listener.
 * Whether the click is dropped, forwarded or the listener throws, the finally block reports it to
 * the click-reporting aspect and the analytics view-click hook.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SingleClickWrapper implements View.OnClickListener {

    private static final String TAG = "SingleClickWrapper";

    /**
     * Built once in the static initializer and shared by every instance; each onClick wraps it in
     * a fresh join point carrying this wrapper and the clicked view.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * May be null, in which case non-duplicate clicks are still reported but do nothing else.
     */
    private View.OnClickListener mOnClickListener;

    static {
        initJoinPoint();
    }

    public SingleClickWrapper(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    // Builds the static join point of onClick that is handed to the click reporting aspect.
    private static void initJoinPoint() {
        Factory factory = new Factory("SingleClickWrapper.java", SingleClickWrapper.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper",
                "android.view.View", "v", "", "void"), 30);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint clickJoinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.warn(TAG, "isDouble click", false);
                return;
            }
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(clickJoinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
