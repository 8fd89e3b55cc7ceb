/*
 * Chooses which IScanKitApi the app registers with ApiManager. When the DFBusiness module is
 * installed, it obtains ScanKitManager's instance through reflection and caches it as the dummy's
 * delegate. Otherwise, or when reflection fails, it falls back to the no-op DummyScanKitManager.
 */
package com.huawei.wallet.base.bundle.scankit;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.pass.ScanKitManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScanKitManagerProviderRegister {
    public static final String TAG = "ScanKitManagerProviderRegister";

    /**
     * Get current api instance, prefer DF.
     *
     * @return current api instance
     */
    public final IScanKitApi getCurrentApi() {
        if (BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            try {
                Class<?> targetClass = ScanKitManager.class;
                // Reflection runs only while no delegate is cached, so later calls reuse the same
                // object.
                if (DummyScanKitManager.getInstance().getDelegate() == null) {
                    Method initMethod = targetClass.getMethod("getInstance");
                    initMethod.setAccessible(true);
                    // invoke receives null as its target because getInstance is a static method.
                    DummyScanKitManager.getInstance().setDelegate((IScanKitApi) initMethod.invoke(null));
                }
                return DummyScanKitManager.getInstance().getDelegate();
            } catch (NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                LogC.error(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.info(TAG, "this is DummyScanKitManager", false);
        return DummyScanKitManager.getInstance();
    }

    /**
     * register Provider
     */
    public void register() {
        // The object registered depends on whether the module was installed at the moment this
        // runs.
        ApiManager.registerApi(IScanKitApi.class, getCurrentApi());
    }
}
