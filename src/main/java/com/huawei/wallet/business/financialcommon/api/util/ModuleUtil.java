package com.huawei.wallet.business.financialcommon.api.util;

import com.huawei.hmf.repository.ComponentRepository;

public final class ModuleUtil {
    /**
     * moduleName is passed to lookup unchanged, and the result is typed by cls.
     */
    public static <T> T getModuleApi(String moduleName, Class<T> cls) {
        return ComponentRepository.b().lookup(moduleName).b(cls);
    }

    public static <T> T getModule(String moduleName, Class<T> cls) {
        return getModuleApi(moduleName, cls);
    }

    public static <T> T getService(String moduleName, Class<T> cls) {
        return getModuleApi(moduleName, cls);
    }
}
