/*
 * Fetches a FinancialApi by reflection and registers it under FinancialApi.class through
 * ApiManager.putInstance. getFinancialApi looks up the public no-argument getFinancialService on
 * FinancialServiceModuleUtil, invokes it with a null receiver and casts the result. A
 * NoSuchMethodException, IllegalAccessException or InvocationTargetException is logged and yields
 * null.
 */
package com.huawei.protocol.model;

import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.FinancialServiceModuleUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinancialProviderRegister {
    public static final String TAG = "FinancialProviderRegister";

    public final FinancialApi getFinancialApi() {
        try {
            LogC.infoWithFlag(TAG, "FinancialApi reRegister", false);
            Method method = FinancialServiceModuleUtil.class.getMethod("getFinancialService");
            method.setAccessible(true);
            return (FinancialApi) method.invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogC.errorWithFlagRaw(TAG, "FinancialApi failed", false);
            LogC.infoWithFlag(TAG, "this is null", false);
            return null;
        }
    }

    public void registerFinancialApi() {
        FinancialApi financialApiObj = getFinancialApi();
        // A null result, whether from a caught failure or from getFinancialService itself, leaves
        // ApiManager unchanged.
        if (financialApiObj != null) {
            ApiManager.putInstance(FinancialApi.class, financialApiObj);
        }
    }
}
