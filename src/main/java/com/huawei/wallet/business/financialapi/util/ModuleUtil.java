/*
 * Resolves module entrance objects from the component repository by component id and interface.
 * Each getter passes one fixed pair of id and interface to lookupEntrance.
 */
package com.huawei.wallet.business.financialapi.util;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.business.bankcardumps.api.IUMPS;
import com.huawei.wallet.business.financialoversea.api.IFinancialOverseaEntrance;
import com.huawei.wallet.business.financialoversea.api.IZapperEntrance;
import com.huawei.wallet.business.huaweicard.api.IHuaweiCardEntrance;

/**
 * Looks up entrance modules from the component repository.
 *
 */
public final class ModuleUtil {
    /**
     * Looks the component up by id and asks it to create an instance of clazz.
     */
    public static <T> T lookupEntrance(String componentId, Class<T> clazz) {
        return ComponentRepository.getRepository().lookup(componentId).create(clazz);
    }

    public static IHuaweiCardEntrance getHuaweiCardEntrance() {
        return lookupEntrance("HuaweiCard", IHuaweiCardEntrance.class);
    }

    public static IUMPS getUmpsApi() {
        return lookupEntrance("BankCardUMPS", IUMPS.class);
    }

    public static IFinancialOverseaEntrance getFinancialOverseaEntrance() {
        return lookupEntrance("FinancialOverSea", IFinancialOverseaEntrance.class);
    }

    /**
     * Uses the same FinancialOverSea component as getFinancialOverseaEntrance but requests a
     * different interface.
     */
    public static IZapperEntrance getZapperEntrance() {
        return lookupEntrance("FinancialOverSea", IZapperEntrance.class);
    }
}
