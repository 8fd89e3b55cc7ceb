/*
 * Collects four implementation classes from the device kit, each paired with the fully qualified
 * name of its interface, into one API set. The builder's f() result is then passed with a new
 * DeviceKitDefine, the integer 1 and the name from getModuleName() to a ModuleProviderWrapper and
 * the repository.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.devicekit.DeviceKitDefine;
import com.huawei.appgallery.devicekit.impl.ArkAppDevicesInfoImp;
import com.huawei.appgallery.devicekit.impl.DeliveryRegion;
import com.huawei.appgallery.devicekit.impl.Device;
import com.huawei.appgallery.devicekit.impl.HarmonyDeviceInfo;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;

public final class DeviceKitModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // Each builder.b call takes an implementation class first and its interface name second;
        // the four calls differ only in these two arguments, and the names are plain strings the
        // compiler cannot check.
        builder.b(DeliveryRegion.class, "com.huawei.appgallery.devicekit.api.IDeliveryRegion");
        builder.b(HarmonyDeviceInfo.class, "com.huawei.appgallery.devicekit.api.IHarmonyDeviceInfo");
        builder.b(Device.class, "com.huawei.appgallery.devicekit.api.IDevice");
        builder.b(ArkAppDevicesInfoImp.class, "com.huawei.appgallery.devicekit.api.IArkAppDeviceInfo");
        ApiSet api = builder.f();
        // The module name comes from getModuleName(), so this call and any caller of that method
        // see the same string.
        new ModuleProviderWrapper(new DeviceKitDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "DeviceKit";
    }
}
