/*
 * VSimApi variant that treats index 2 as the virtual SIM and routes it to the hwTelephonyManager
 * default. Other indices go to TelephonyManager's per-phone methods. All Methods are looked up
 * when the object is built, after the lookups in LollipopImpl and VSimApiImpl. A missing method
 * yields false, null or -1.
 */
package com.huawei.appgallery.base.simopt;

import java.lang.reflect.Method;

public class MImpl extends LollipopImpl {

    /**
     * Index reserved for the virtual SIM; QImpl checks the same value.
     */
    public static final int SLOT_TWO = 2;

    public final Method vSimSubIdMethod = ReflectUtil.getMethod(VSimApiImpl.hwTelephonyManagerClass, "getVSimSubId");

    public final Method networkOperatorForPhoneMethod =
            ReflectUtil.getMethod(VSimApiImpl.telephonyManagerClass, "getNetworkOperatorForPhone", Integer.TYPE);

    public final Method vSimNetworkOperatorMethod =
            ReflectUtil.getMethod(VSimApiImpl.hwTelephonyManagerClass, "getVSimNetworkOperator");

    public final Method hasIccCardPhoneMethod = ReflectUtil.getMethod(
            VSimApiImpl.telephonyManagerClass, "hasIccCard", Integer.TYPE);

    public final Method hasIccCardVSimMethod = ReflectUtil.getMethod(
            VSimApiImpl.hwTelephonyManagerClass, "hasIccCardForVSim", Integer.TYPE);

    @Override
    public boolean hasIccCard(int slotId) {

            // vsim info.
            if (slotId == SLOT_TWO) {
                return (Boolean) ReflectUtil.invokeOrDefault(hwTelephonyManagerDefault, false, hasIccCardVSimMethod, slotId);
            }

            // sim info
            return (Boolean) ReflectUtil.invokeOrDefault(telephonyManagerDefault, false, hasIccCardPhoneMethod, slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {

            // vsim info
            if (slotId == SLOT_TWO) {
                // The virtual-SIM operator method takes no argument, so the index is not passed.
                return (String) ReflectUtil.invoke(hwTelephonyManagerDefault, vSimNetworkOperatorMethod);
            }

            // sim info.
            return (String) ReflectUtil.invoke(telephonyManagerDefault, networkOperatorForPhoneMethod, slotId);
    }

    @Override
    public int getVSimSubId() {
            Integer vSimSubId = (Integer) ReflectUtil.invoke(hwTelephonyManagerDefault, vSimSubIdMethod);
            // Null, from a missing method or a failed call, becomes -1, which HwSim reads as no
            // virtual SIM.
            return vSimSubId != null ? vSimSubId : -1;
    }

}
