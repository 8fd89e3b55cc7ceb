/*
 * Handles a cancel-pay click in OrderDetailDialogFragment. It tells the fragment's
 * payActionListener to cancel, reports a cancel event with the pay type, amount and currency, and
 * records a cashier click with the fragment's report parameters. The finally block always passes
 * an AspectJ join point to ReporterAspectJ and the clicked view to ViewClickInstrumentation, even
 * when cancelling or reporting throws.
 */
package com.huawei.petalpay;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.pay.dialog.order.OrderDetailDialogFragment;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Order detail click listener
 */
public final class OrderDetailClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and reused by every click; it describes the onClick method
     * that each join point refers to.
     */
    public static JoinPoint.StaticPart clickStaticPart;

    public final OrderDetailDialogFragment fragment;

    static {
        Factory factory = new Factory("OrderDetailDialogFragment.java", OrderDetailClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.petalpay.checkout.pay.dialog.order.OrderDetailDialogFragment$2",
                        "android.view.View", "v", "", "void"), 545);
    }

    public OrderDetailClickListener(OrderDetailDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @HAInstrumented
    public final void onClick(View view) {
        // A new join point is made for each click, carrying this listener and the clicked view,
        // for the aspect call in finally.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        try {
            PetalPayLogger.logWithTag("OrderDetailDialogFragment", "click cancel pay", false);
            // Cancelling happens before any reporting; if it throws, no event is reported, but
            // finally still runs.
            fragment.payActionListener.onCancel();
            String payType = fragment.getPayTypeCode();
            long orderAmount = fragment.payAmount;
            String currency = fragment.payCurrency;
            // In the cancel event, amount is the fragment's payAmount, the currency goes in
            // innerParamsString and setSuccess is given false.
            ReportEvent2 event = new ReportEvent2();
            event.eventType = "0";
            event.eventId = "PetalPay_cashier_click_cancel";
            event.startTime = 0L;
            event.eventSubType = "click cancel pay";
            event.eventGroup = "cancel";
            event.delayTotal = null;
            event.transactionId = null;
            event.sceneResult = "1";
            event.openType = null;
            ReportEvent2.setSuccess(event, false);
            event.sceneId = "scene_petal_checkout_paying";
            event.params = null;
            event.payType = payType;
            event.amount = orderAmount;
            event.innerParamsString = currency;
            event.innerParams = null;
            event.duration = 0L;
            event.result = null;
            event.report();
            ReportUtil2.reportClick("page_cashier", "event_cashier_click_cancel",
                    fragment.reportParams);
        } finally {
            // Runs after the body whether or not it threw, so click analytics see every click.
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
