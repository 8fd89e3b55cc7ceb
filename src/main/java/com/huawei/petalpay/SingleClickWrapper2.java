/*
 * Click listener wrapper that drops clicks ViewUtil2.isFastClick flags as too close together and
 * passes the rest to the wrapped listener. Every click, dropped or not, is still reported to
 * ReporterAspectJ and the analytics view-click hook in the finally block. The static block builds
 * the join-point description once and excludes this class from ReporterEnv's AOP handling.
 */
package com.huawei.petalpay;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.ReporterEnv;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击防抖动
 */
public class SingleClickWrapper2 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;
    public final View.OnClickListener delegate;

    static {
        Factory factory = new Factory("SingleClickWrapper.java", SingleClickWrapper2.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.checkout.utils.SingleClickWrapper",
                        "android.view.View", "v", "", "void"), 34);
        ReporterEnv.excludeClassWhenAOP(SingleClickWrapper2.class);
    }

    /**
     * 构造函数
     *
     * @param delegate delegate
     */
    public SingleClickWrapper2(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            if (ViewUtil2.isFastClick(v)) {
                LogUtil3.logError("SingleClickWrapper", "isDouble click", false);
                return;
            }
            // With a null delegate, the wrapper only filters and reports clicks.
            if (delegate != null) {
                delegate.onClick(v);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
