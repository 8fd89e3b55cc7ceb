/*
 * Provides static helpers that look up a named bank-card component in the HMF ComponentRepository
 * and create its API interface. The three fixed getters use the module names "BankCardUMPS",
 * "BankCardMasterCard" and "BankCardEUOB", while getBankCardComponentApi does the same lookup for
 * any module name and interface class.
 */
package com.huawei.wallet.bankcard.utils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.business.bankcardeuob.api.IEUOB;
import com.huawei.wallet.business.bankcardmastercard.api.IMasterCard;
import com.huawei.wallet.business.bankcardumps.api.IUMPS;

public final class ModuleUtil {
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private ModuleUtil() {
    }

    public static IUMPS getUmpsModuleInterface() {
        return ComponentRepository.getRepository().lookup("BankCardUMPS").create(IUMPS.class);
    }

    public static IMasterCard getMasterCardModuleInterface() {
        return ComponentRepository.getRepository().lookup("BankCardMasterCard").create(IMasterCard.class);
    }

    public static IEUOB getEUOBModuleInterface() {
        return ComponentRepository.getRepository().lookup("BankCardEUOB").create(IEUOB.class);
    }

    /**
     * The type parameter ties the return type to clazz, so callers get the interface without a
     * cast.
     */
    public static <T> T getBankCardComponentApi(String moduleName, Class<T> clazz) {
        return ComponentRepository.getRepository().lookup(moduleName).create(clazz);
    }
}
