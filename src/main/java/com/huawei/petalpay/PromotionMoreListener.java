/*
 * Handles a click on a promotion's more control. It logs the click, reaches the owning
 * PromotionSelectFragment through the adapter's listener and passes promotionId with that
 * fragment's activity to UriUtil2.jumpUri. One static join-point part, built in the static
 * initializer, is shared by all instances. Each click wraps that part with this listener and the
 * view, and the finally block reports the click to ReporterAspectJ and ViewClickInstrumentation
 * even when the jump throws.
 */
package com.huawei.petalpay;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.pay.dialog.promotion.PromotionSelectFragment;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class PromotionMoreListener implements View.OnClickListener {
    public final PromotionAdapter adapter;

    public final String promotionId;

    @Override
    @HAInstrumented
    public final void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
        try {
            PetalPayLogger.logWithTag("PromotionAdapter", "promotionMore onclick", false);
            PromotionAdapter.PromotionSelectListener listener = adapter.listener;
            // The adapter's listener must be a PromotionSelectCallback, or this cast throws
            // ClassCastException before any jump happens.
            PromotionSelectFragment.PromotionSelectCallback callback = (PromotionSelectFragment.PromotionSelectCallback) listener;
            PromotionSelectFragment fragment = callback.fragment;
            UriUtil2.jumpUri(promotionId, fragment.getActivity());
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    static {
        Factory factory = new Factory("PromotionAdapter.java", PromotionMoreListener.class);
        clickPointcut = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.checkout.pay.adapter.PromotionAdapter$1", "android.view.View", "v", "", "void"),
                189
        );
    }

    public PromotionMoreListener(PromotionAdapter adapter, String str) {

        this.adapter = adapter;
        this.promotionId = str;
    }

    public static JoinPoint.StaticPart clickPointcut;
}
