/*
 * Declares the kit operations KitInstallManager forwards to its task; every method returns void,
 * so no result comes back directly.
 */
package com.huawei.hms.kitinstall.internal;

import java.util.List;
import java.util.Map;

public interface IKitInstallTask {
    void doInstallKits(List<String> kits);

    void doValidKits(Map<String, Integer> kits);

    void installAndValidKits(List<String> kits);

    void isKitInstalled(String name,int version);

    void queryAllKit();

    void setInnerHms();
}
