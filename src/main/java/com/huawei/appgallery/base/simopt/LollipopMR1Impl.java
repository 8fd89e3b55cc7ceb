/*
 * Extends LollipopImpl to read the operator by phone index. It also offers a factory that picks an
 * implementation from the platform's virtual-SIM capability value.
 */
package com.huawei.appgallery.base.simopt;

import java.lang.reflect.Method;

public class LollipopMR1Impl extends LollipopImpl {
    public final Method getNetworkOperatorForPhoneMethod = ReflectUtil.getMethod(VSimApiImpl.telephonyManagerClass, "getNetworkOperatorForPhone", Integer.TYPE);

    public static int getPlatformCapability() {
        Method getVSimPlatformCapabilityMethod = ReflectUtil.getMethod(VSimApiImpl.hwTelephonyManagerClass, "getVSimPlatformCapability");
        Integer capability = (Integer) ReflectUtil.invoke(VSimApiImpl.hwTelephonyManagerDefault, getVSimPlatformCapabilityMethod, new Object[0]);
        if (capability != null) {
            return capability;
        }
        // -1 when the method or the default instance is missing, or when the call fails.
        return -1;
    }

    public static VSimApi createApi() {
        int capability = getPlatformCapability();
        // Only a capability of exactly 3 selects MImpl; any other value, including -1, gives
        // LollipopMR1Impl.
        if (capability != 3) {
            return new LollipopMR1Impl();
        }
        return new MImpl();
    }

    @Override
    public String getNetworkOperator(int subId) {
        return (String) ReflectUtil.invoke(telephonyManagerDefault, getNetworkOperatorForPhoneMethod, Integer.valueOf(subId));
    }
}
