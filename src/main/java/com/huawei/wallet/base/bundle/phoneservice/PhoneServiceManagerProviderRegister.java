/*
 * Chooses which IPhoneServiceApi the app uses and registers it with ApiManager. When the
 * DFBusiness bundle is installed, the real manager is loaded by reflection and cached as the dummy
 * singleton's delegate. Otherwise, or if loading fails, the logging dummy itself is registered.
 */
package com.huawei.wallet.base.bundle.phoneservice;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * PhoneServiceManagerProviderRegister
 *
 */
public class PhoneServiceManagerProviderRegister {
    public static final String TAG = "PhoneServiceManagerProviderRegister";

    /**
     * Later calls reuse the cached delegate. A reflection failure leaves the delegate null, so the
     * next call tries again.
     */
    public final IPhoneServiceApi getCurrentApi() {
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            try {
                if (DummyPhoneServiceManager.getInstance().getDelegate() == null) {
                    // The class is referenced only by name, so this module needs no compile-time
                    // dependency on the bundle.
                    Class<?> cl = Class.forName("com.huawei.wallet.df.phoneservice.PhoneServiceManager");
                    Method method = cl.getMethod("getInstance");
                    method.setAccessible(true);
                    // The receiver is null because getInstance is static.
                    DummyPhoneServiceManager.getInstance().setDelegate((IPhoneServiceApi) method.invoke(null));
                }
                return DummyPhoneServiceManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                // Execution falls through to return the dummy below.
                LogC.error(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.info(TAG, "this is DummyPhoneServiceManager", false);
        return DummyPhoneServiceManager.getInstance();
    }

    /**
     * registerApi
     */
    public void registerApi() {
        // Registers whatever getCurrentApi resolves at this moment; a bundle installed afterwards
        // is not picked up unless this runs again.
        ApiManager.putInstance(IPhoneServiceApi.class, getCurrentApi());
    }
}
