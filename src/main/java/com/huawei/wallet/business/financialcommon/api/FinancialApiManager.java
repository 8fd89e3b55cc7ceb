/*
 * Hands out API implementations by interface class, looking up a factory in a shared static map.
 * Factories arrive through registerCreater or, for UmpsManagerApi and ZapperManagerApi, are loaded
 * by reflection on the first request for that class.
 */
package com.huawei.wallet.business.financialcommon.api;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class FinancialApiManager {

    public static final String LOG_TAG = "FinancialApiManager";

    /**
     * key:api类，value：对应的Creater
     **/
    public static Map<Class, IFinancialApiCreater> createrMap = new HashMap<>();

    public static <T> T getApi(Class<T> clazz) {
        IFinancialApiCreater<T> apiCreater  = createrMap.get(clazz);
        if (apiCreater == null) {
            // Matching is by simple name, so a class with one of these names from any package
            // triggers the load.
            switch (clazz.getSimpleName()) {
                case "UmpsManagerApi":
                    createrMap.put(clazz, createUmpsCreater());
                    break;
                case "ZapperManagerApi":
                    createrMap.put(clazz, createZapperCreater());
                    break;
                default:
                    break;
            }
            // Read again after the put; a failed reflective load stores null, leaving apiCreater
            // null.
            apiCreater = createrMap.get(clazz);
        }
        // An unknown class or a failed load yields null; otherwise create runs on every call.
        return apiCreater == null ? null : apiCreater.create();
    }

    public static void registerCreater(IFinancialApiCreater<?> apiCreater) {
        // A later registration for the same interface replaces the earlier factory.
        createrMap.put(apiCreater.getInterfaceClass(), apiCreater);
    }

    public static IFinancialApiCreater<UmpsManagerApi> createUmpsCreater() {
        try {
            Class apiImplClazz = Class.forName("com.huawei.wallet.business.financialapi.impl.apicreater.UmpsManagerCreater");
            // Class.newInstance needs an accessible no-argument constructor; the listed failures
            // are logged and turned into null.
            return (IFinancialApiCreater) apiImplClazz.newInstance();
        } catch (SecurityException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            LogC.e(LOG_TAG, "registerUmps error");
            return null;
        }
    }

    public static IFinancialApiCreater<ZapperManagerApi> createZapperCreater() {
        try {
            Class apiImplClazz = Class.forName("com.huawei.wallet.business.financialapi.impl.apicreater.ZapperManagerCreater");
            return (IFinancialApiCreater) apiImplClazz.newInstance();
        } catch (SecurityException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            LogC.e(LOG_TAG, "registerZapper error");
            return null;
        }
    }
}
