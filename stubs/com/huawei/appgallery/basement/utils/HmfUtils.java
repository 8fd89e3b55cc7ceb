/*
 * Stand-in for the app-store basement library's module lookup: hands on to the module
 * repository.
 */
package com.huawei.appgallery.basement.utils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

public final class HmfUtils {
    private HmfUtils() {
    }

    /** An instance of api from the named module, or null when no such module is registered. */
    public static <T> T create(String moduleName, Class<T> api) {
        Module module = ComponentRepository.getRepository().lookup(moduleName);
        return module == null ? null : module.create(api);
    }
}
