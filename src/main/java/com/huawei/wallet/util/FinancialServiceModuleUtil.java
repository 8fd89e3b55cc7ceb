/*
 * Looks up the financial service component and creates whichever of its API interfaces the caller
 * asks for. Every getter passes the same module name, FinancialServiceApi, to getComponentApi, so
 * they differ only in the interface class requested; the private constructor keeps the class
 * static-only.
 */
package com.huawei.wallet.util;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.business.financialapi.api.IBankCardCupService;
import com.huawei.wallet.business.financialapi.api.IFinancialAgreementService;
import com.huawei.wallet.business.financialapi.api.IFinancialConvergenceService;
import com.huawei.wallet.business.financialapi.api.IFinancialService;
import com.huawei.wallet.business.financialapi.api.IUmpsService;
import com.huawei.wallet.business.financialapi.api.IZapperService;

public final class FinancialServiceModuleUtil {
    private FinancialServiceModuleUtil() {
    }

    public static IFinancialService getFinancialService() {
        return getComponentApi("FinancialServiceApi", IFinancialService.class);
    }
    public static IZapperService getZapperService() {
        return getComponentApi("FinancialServiceApi", IZapperService.class);
    }
    public static IFinancialAgreementService getFinancialAgreementService() {
        return getComponentApi("FinancialServiceApi", IFinancialAgreementService.class);
    }
    public static IUmpsService getUmpsService() {
        return getComponentApi("FinancialServiceApi", IUmpsService.class);
    }
    public static IBankCardCupService getBankCardCupService() {
        return getComponentApi("FinancialServiceApi", IBankCardCupService.class);
    }
    public static IFinancialConvergenceService getFinancialConvergenceService() {
        return getComponentApi("FinancialServiceApi", IFinancialConvergenceService.class);
    }
    private static <T> T getComponentApi(String moduleName, Class<T> apiClass) {
        // Resolves the module in the shared component repository, then asks it to create an
        // implementation of apiClass.
        return ComponentRepository.getRepository().lookup(moduleName).create(apiClass);
    }
}
