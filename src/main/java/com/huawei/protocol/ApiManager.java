/*
 * Keeps one process-wide registry of API implementations keyed by interface class, and fills it
 * lazily. getInstance, and its alias getApi, read providers; on a miss, initProvider picks a
 * feature's register object from the class's simple name and runs it, and then the map is read
 * again. putInstance, and its alias registerApi, write into the same map, so the second read finds
 * an entry only if that register call stored one under the same class.
 */
package com.huawei.protocol;

import com.huawei.protocol.model.FinancialProviderRegister;
import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerProviderRegister;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerProviderRegister;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerProviderRegister;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerProviderRegister;
import com.huawei.wallet.base.bundle.dfbusiness.DFBusinessManagerProviderRegister;
import com.huawei.wallet.base.bundle.fund.FundManagerProviderRegister;
import com.huawei.wallet.base.bundle.hbm.HbmManagerProviderRegister;
import com.huawei.wallet.base.bundle.hbm.agd.AgdManagerProviderRegister;
import com.huawei.wallet.base.bundle.insurance.InsuranceManagerProviderRegister;
import com.huawei.wallet.base.bundle.phoneservice.PhoneServiceManagerProviderRegister;
import com.huawei.wallet.base.bundle.scankit.ScanKitManagerProviderRegister;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager {
    /**
     * API实例 Map
     */
    public static Map<Class, Object> providers = new ConcurrentHashMap<>();

    public static <T> T getInstance(Class<T> tClass) {
        T instance = (T)providers.get(tClass);
        // After the second read the result can still be null, for example when the simple name has
        // no switch case and so registration stored nothing for this class.
        if (null == instance) {
            initProvider(tClass);
            instance = (T)providers.get(tClass);
        }
        return instance;
    }

    public static <T> T getApi(Class<T> tClass) {
        return getInstance(tClass);
    }

    public static <T> void initProvider(Class<T> clz) {
        // Only the simple name is matched, so any class called, say, FundManagerApi in any package
        // triggers the same register call; unknown names reach the empty default and nothing is
        // registered.
        switch (clz.getSimpleName()) {
            case "HbmApi":
                new HbmManagerProviderRegister().register();
                return;
            case "PrivaTraManagerApi":
                new PrivaTraManagerProviderRegister().registerPrivaTraManager();
                return;
            case "IScanKitApi":
                new ScanKitManagerProviderRegister().register();
                return;
            case "IDFBusiness":
                new DFBusinessManagerProviderRegister().registerDfBusinessApi();
                return;
            case "IPhoneServiceApi":
                new PhoneServiceManagerProviderRegister().registerApi();
                return;
            case "BancomatManagerApi":
                new BancomatManagerProviderRegister().registerProviders();
                return;
            case "ApplyBankCardManagerApi":
                new ApplyBankCardManagerProviderRegister().registerProviders();
                return;
            case "IFinancialInsuranceService":
                new InsuranceManagerProviderRegister().registerService();
                return;
            case "CurveCardManagerApi":
                new CurveCardManagerProviderRegister().registerCurveCardManager();
                return;
            case "FinancialApi":
                new FinancialProviderRegister().registerFinancialApi();
                return;
            case "FundManagerApi":
                new FundManagerProviderRegister().register();
                return;
            case "AgdApi":
                new AgdManagerProviderRegister().registerApi();
                return;
            default:
        }
    }

    public static <T> void putInstance(Class<T> tClass, T tInstance) {
        providers.put(tClass, tInstance);
    }

    /**
     * A second call for the same class replaces the earlier instance.
     */
    public static <T> void registerApi(Class<T> tClass, T tInstance) {
        putInstance(tClass, tInstance);
    }
}
