/*
 * Module registry entry for ThirdRomAdapter: getName and the static getModuleName both return
 * ThirdRomAdapter.NAME. The register method has an empty body, so this entry adds no APIs.
 */
package com.huawei.hmf.md.tbis;

import com.huawei.hmf.md.spec.ThirdRomAdapter;
import com.huawei.hmf.orb.tbis.TBModuleRegistry;

public final class ThirdRomAdapterRegistry extends TBModuleRegistry {
    @Override
    public final String getName() {
        return getModuleName();
    }

    @Override
    public final void register() {
    }

    public static final String getModuleName() {
        return ThirdRomAdapter.NAME;
    }
}
