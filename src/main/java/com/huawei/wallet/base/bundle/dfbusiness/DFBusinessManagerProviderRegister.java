/*
 * Registers the DFBusiness API in ApiManager, choosing between the real manager and
 * DummyDFBusinessManager. The real one is loaded by reflection only when the DFBusiness feature is
 * installed. It is cached as the delegate of the dummy singleton, so later calls skip reflection.
 * On a caught failure the dummy is registered instead.
 */
package com.huawei.wallet.base.bundle.dfbusiness;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DFBusinessManagerProviderRegister {
    public static final String TAG = "DFBusinessManagerProviderRegister";

    /**
     * Follows the same steps as DcepManagerCreateAction.getCurrentApi. If getInstance returns
     * null, null is stored and returned, and a result of the wrong type throws ClassCastException
     * out of this method.
     */
    public final IDFBusiness getDfBusinessApi() {
        if (BundleDFManager.getInstance().isFeatureInstalled("DFBusiness")) {
            try {
                if (DummyDFBusinessManager.getInstance().getDelegate() == null) {
                    Method method = Class.forName("com.huawei.wallet.df.business.DFBusinessManager").getMethod("getInstance", new Class[0]);
                    method.setAccessible(true);
                    DummyDFBusinessManager.getInstance().setDelegate((IDFBusiness) method.invoke(null, new Object[0]));
                }
                return DummyDFBusinessManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
                LogC.error(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.debug(TAG, "this is DummyDFBusinessManager", false);
        return DummyDFBusinessManager.getInstance();
    }

    public void registerDfBusinessApi() {
        ApiManager.putInstance(IDFBusiness.class, getDfBusinessApi());
    }
}
