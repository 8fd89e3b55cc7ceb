/*
 * Chooses which DFAgdApi implementation the app uses and registers it with ApiManager. resolveApi
 * returns the DummyAgdManager singleton while the DFBusiness module is not installed or the
 * reflective load fails. Otherwise it loads the module's class once, stores its getInstance result
 * as the dummy's delegate, and returns that delegate from then on. registerApi stores whatever
 * resolveApi returns at the moment it is called.
 */
package com.huawei.wallet.base.bundle.hbm.agd;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AgdManagerProviderRegister {
    public static final String logTag = "AgdManagerProviderRegister";

    public final DFAgdApi resolveApi() {
        // This is checked on every call, so a cached delegate is not returned while the module is
        // reported missing.
        boolean flag = BundleDFManager.getInstance().isModuleInstalled("DFBusiness");
        if (!flag) {
            LogC.infoWithFlag(logTag, "this is BundleDFManager", false);
            return DummyAgdManager.getInstance();
        }

        try {
            // The real implementation lives in the dynamic feature module and is loaded once by reflection.
            if (DummyAgdManager.getInstance().getDelegate() == null) {
                Class<?> clazz = Class.forName("com.huawei.wallet.appgallerydownload.AppGalleryDownloadJSProxy");
                Method method = clazz.getMethod("getInstance");
                method.setAccessible(true);
                DummyAgdManager.getInstance().setDelegate((DFAgdApi) method.invoke(null));
            }
            return DummyAgdManager.getInstance().getDelegate();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException ex) {
            LogC.errorWithFlagRaw(logTag,"getCurrentApi failed", false);
            LogC.infoWithFlag(logTag, "this is BundleDFManager", false);
            return DummyAgdManager.getInstance();
        }
    }

    public void registerApi() {
        ApiManager.putInstance(DFAgdApi.class, resolveApi());
    }
}
