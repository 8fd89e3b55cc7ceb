/*
 * Base for the payment methods used by bus payment screens. It keeps weak references to the
 * activity and its application context, plus the source service type and the pre-pay and pay
 * callbacks that subclasses assign. Subclasses supply the support query, pre-pay check, payment,
 * activity-result handling and pay-type name.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public abstract class BasePayInstance {
    public static final String ACTION_RECHARGE = "Recharge";
    public static final String ACTION_OPEN_CARD = "OpenCard";

    /**
     * Weak references let the activity be collected while a payment instance still exists; callers
     * must handle get() returning null.
     */
    public WeakReference<BusPayBaseActivity> activityRef;
    public WeakReference<Context> contextRef;
    public PrePayCallback prePayCallback;
    public PayCallback payCallback;
    public String source;

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void pay2(PayCallback callback, TrafficOrder trafficOrder);

    public abstract void prePay(PrePayCallback callback);

    public abstract void querySupport(QuerySupportCallback querySupportCallback);

    public abstract void setAfterPayCallback(AfterPayCallback afterPayCallback);

    public abstract String getPayType();

    /**
     * With a null activity the constructor returns early and every field stays null, so subclasses
     * can see null contextRef and activityRef.
     */
    public BasePayInstance(BusPayBaseActivity busPayBaseActivity, String serviceType) {
        if (busPayBaseActivity == null) {
            return;
        }
        this.contextRef = new WeakReference<>(busPayBaseActivity.getApplicationContext());
        this.activityRef = new WeakReference<>(busPayBaseActivity);
        this.source = serviceType;
        LogC.info("BasePayInstance", "the source is " + this.source);
    }
}
