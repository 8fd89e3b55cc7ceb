/*
 * Publishes an HbmApi in ApiManager. With the DFBusiness bundle installed, it obtains the hbm
 * manager through a reflective static getInstance call, caches it as the dummy's delegate and
 * returns it. Without the bundle, or after a reflection failure, it returns DummyHbmManager.
 */
package com.huawei.wallet.base.bundle.hbm;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HbmManagerProviderRegister{

    public static final String TAG = "HbmManagerProviderRegister";

    public void register() {
        ApiManager.putInstance(HbmApi.class, getCurrentApi());
    }

    public final HbmApi getCurrentApi() {
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            try {
                if (DummyHbmManager.getInstance().getDelegate() == null) {
                    Class<?> cls = Class.forName("com.huawei.wallet.df.hbm.HbmManager");
                    Method method = cls.getMethod("getInstance");
                    // getMethod finds only public methods, but invoking one on a class that is not
                    // itself public would still throw IllegalAccessException; setAccessible lifts
                    // that check.
                    method.setAccessible(true);
                    HbmApi hbmManager = (HbmApi) method.invoke(null);
                    DummyHbmManager.getInstance().setDelegate(hbmManager);
                }
                return DummyHbmManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
                LogC.errorWithFlagRaw(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.infoWithFlag(TAG, "this is DummyHbmManager", false);
        return DummyHbmManager.getInstance();
    }
}
