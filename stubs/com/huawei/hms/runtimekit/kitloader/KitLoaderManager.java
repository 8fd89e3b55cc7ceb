// Stand-in for the mobile-services SDK's kit loader; only its class loader is used.
package com.huawei.hms.runtimekit.kitloader;

public final class KitLoaderManager {
    private KitLoaderManager() {
    }
}
