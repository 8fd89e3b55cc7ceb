/*
 * VSimApi variant that reads virtual-SIM data through the huaweiTelephonyManager default instance
 * and the operator through the TelephonyManager default. Each Method is resolved once per instance
 * and may be null. A null method makes hasIccCard return false, getNetworkOperator return null and
 * getVSimSubId return -1.
 */
package com.huawei.appgallery.base.simopt;

import java.lang.reflect.Method;

public class LollipopImpl extends VSimApiImpl {

    public final Method getVSimSubIdMethod2 =
            ReflectUtil.getMethod(VSimApiImpl.huaweiTelephonyManagerClass, "getVSimSubId");

    public final Method getNetworkOperatorMethod2 =
            ReflectUtil.getMethod(VSimApiImpl.telephonyManagerClass, "getNetworkOperator", Long.TYPE);

    public final Method hasIccCardMethod =
            ReflectUtil.getMethod(huaweiTelephonyManagerClass, "hasIccCardForVSim", Integer.TYPE);

    @Override
    public boolean hasIccCard(int slotId) {

            return (Boolean) ReflectUtil.invokeOrDefault(huaweiTelephonyManagerDefault, false, hasIccCardMethod, slotId);
    }

    @Override
    public String getNetworkOperator(int subId) {
            return (String) ReflectUtil.invoke(telephonyManagerDefault, getNetworkOperatorMethod2, subId);
    }

    @Override
    public int getVSimSubId() {
            Integer vSimSubId = (Integer) ReflectUtil.invoke(huaweiTelephonyManagerDefault, getVSimSubIdMethod2);
            return vSimSubId != null ? vSimSubId : -1;
    }
}
