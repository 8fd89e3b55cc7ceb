/*
 * Click listener that forwards a click to onSingleClick only when more than
 * MIN_CLICK_TIME_INTERVAL ms have passed since the last accepted click. It reports every click,
 * accepted or not, to ReporterAspectJ and ViewClickInstrumentation.
 */
package com.huawei.petalpay.usercommon.ui.widget.listviewdialog;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 双击监听
 *
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_TIME_INTERVAL = 1000;
    /**
     * Built once in the static block and shared by all instances; it describes onClick for the
     * join points passed to ReporterAspectJ.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private long mLastClickTime;

    static {
        initJoinPoints();
    }

    // 创建 onClick 的切面连接点，用于点击事件上报
    private static void initJoinPoints() {
        Factory factory = new Factory("DoubleClickListener.java", DoubleClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DoubleClickListener",
                "android.view.View", "view", "", "void"), 22);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: a click accepted at T; one at T+600 is ignored and leaves mLastClickTime at
            // T; one at T+1001 is accepted. The first click always passes because mLastClickTime
            // starts at 0. Math.abs also lets a click through when the clock moves back by more
            // than the interval.
            if (Math.abs(currentTimeMillis - mLastClickTime) > MIN_CLICK_TIME_INTERVAL) {
                mLastClickTime = currentTimeMillis;
                onSingleClick();
            }
        } finally {
            // Runs in finally, so the click is reported even if onSingleClick throws.
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * 点击事件
     */
    public abstract void onSingleClick();
}
