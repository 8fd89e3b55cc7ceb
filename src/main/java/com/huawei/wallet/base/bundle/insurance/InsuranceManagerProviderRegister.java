/*
 * Chooses the IFinancialInsuranceService implementation and registers it with ApiManager under
 * that interface. resolveService returns the DummyInsuranceManager singleton while the DFBusiness
 * module is not installed or the reflective load fails. Otherwise it loads
 * FinancialInsuranceService once, caches its getInstance result as the dummy's delegate, and
 * returns that delegate afterwards. registerService stores only what resolveService returns at
 * that moment, so the real service is registered only if the module is installed by then.
 */
package com.huawei.wallet.base.bundle.insurance;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InsuranceManagerProviderRegister {
    public static final String logTag = "InsuranceManagerProviderRegister";

    public final IFinancialInsuranceService resolveService() {
        boolean flag = BundleDFManager.getInstance().isModuleInstalled("DFBusiness");
        if (!flag) {
            LogC.infoWithFlag(logTag, "this is DummyInsuranceManager", false);
            return DummyInsuranceManager.getInstance();
        }

        try {
            // The real implementation lives in the dynamic feature module and is loaded once by reflection.
            if (DummyInsuranceManager.getInstance().getDelegate() == null) {
                Class<?> clazz = Class.forName("com.huawei.wallet.business.insurance.api.FinancialInsuranceService");
                Method method = clazz.getMethod("getInstance");
                method.setAccessible(true);
                // The null target means getInstance is called with no receiver, as a static
                // method, and the object it returns becomes the cached delegate.
                DummyInsuranceManager.getInstance().setDelegate((IFinancialInsuranceService) method.invoke(null));
            }
            return DummyInsuranceManager.getInstance().getDelegate();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException ex) {
            LogC.errorWithFlagRaw(logTag,"getCurrentApi failed", false);
            LogC.infoWithFlag(logTag, "this is DummyInsuranceManager", false);
            return DummyInsuranceManager.getInstance();
        }
    }

    public void registerService() {
        ApiManager.putInstance(IFinancialInsuranceService.class, resolveService());
    }
}
