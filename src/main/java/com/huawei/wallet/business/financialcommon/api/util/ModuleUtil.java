package com.huawei.wallet.business.financialcommon.api.util;

import com.huawei.hmf.repository.ComponentRepository;

public final class ModuleUtil {
    /**
     * str is passed to lookup unchanged, and the result is typed by cls.
     */
    public static <T> T getModuleApi(String str, Class<T> cls) {
        return ComponentRepository.b().lookup(str).b(cls);
    }

    public static <T> T getModule(String str, Class<T> cls) {
        return getModuleApi(str, cls);
    }

    public static <T> T getService(String str, Class<T> cls) {
        return getModuleApi(str, cls);
    }
}
