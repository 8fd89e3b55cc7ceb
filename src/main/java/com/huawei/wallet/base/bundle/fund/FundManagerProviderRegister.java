/*
 * Chooses the FundManagerApi published through ApiManager. When the DFBusiness bundle is
 * installed, it loads the fund entrance by a reflective static getInstance call and caches it as
 * the dummy's delegate. Without the bundle, or on a reflection failure, it publishes the dummy
 * itself.
 */
package com.huawei.wallet.base.bundle.fund;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FundManagerProviderRegister {

    public static final String TAG = FundManagerProviderRegister.class.getSimpleName();

    public void register(){
        ApiManager.putInstance(FundManagerApi.class, getCurrentApi());
    }

    public final FundManagerApi getCurrentApi() {
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            try {
                // Reflection runs only while no delegate is cached, so after one successful load
                // every later call returns the same object.
                if (DummyFundManager.getInstance().getDelegate() == null) {
                    Class<?> cls = Class.forName("com.huawei.wallet.business.fund.impl.FundEntranceImpl");
                    Method method = cls.getMethod("getInstance");
                    method.setAccessible(true);
                    FundManagerApi velteFenManager = (FundManagerApi) method.invoke(null);
                    DummyFundManager.getInstance().setDelegate(velteFenManager);
                }
                return DummyFundManager.getInstance().getDelegate();
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
                // After the failure is logged, control falls through to the dummy return below, so
                // register still publishes an instance.
                LogC.errorWithFlagRaw(TAG, "getCurrentApi failed", false);
            }
        }
        LogC.infoWithFlag(TAG, "this is DummyFundManager", false);
        return DummyFundManager.getInstance();
    }
}
