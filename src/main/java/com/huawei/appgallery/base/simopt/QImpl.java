/*
 * Variant for Android Q and later that queries the TELEPHONY_SERVICE object from the given Context
 * for physical slots. It hands index 2, the virtual SIM, to MImpl.
 */
package com.huawei.appgallery.base.simopt;

import android.content.Context;

import java.lang.reflect.Method;

public class QImpl extends MImpl {

    public final Object phoneManager;
    public final Method networkOperatorForPhoneMethod;
    public final Method hasIccCardMethod;

    public QImpl(Context ctx) {
        phoneManager = ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // ctx and the service it returns must be non-null, or this line throws
        // NullPointerException during construction.
        networkOperatorForPhoneMethod = ReflectUtil.getMethod(phoneManager.getClass(), "getNetworkOperatorForPhone",
                Integer.TYPE);
        hasIccCardMethod = ReflectUtil.getMethod(phoneManager.getClass(), "hasIccCard", Integer.TYPE);
    }

    @Override
    public boolean hasIccCard(int subId) {
            if (subId == 2) {
                return super.hasIccCard(subId);
            } else {
                return (Boolean) ReflectUtil.invokeOrDefault(phoneManager, false, hasIccCardMethod, subId);
            }

    }

    @Override
    public String getNetworkOperator(int subId) {
            if (subId == 2) {
                return super.getNetworkOperator(subId);
            } else {
                return (String) ReflectUtil.invoke(phoneManager, networkOperatorForPhoneMethod, subId);
            }
    }

    @Override
    public int getVSimSubId() {
        // The virtual-SIM sub ID still comes from MImpl's hwTelephonyManager lookup.
        return super.getVSimSubId();
    }
}
