/*
 * Base VSimApi that resolves the telephony manager classes and their getDefault instances once, at
 * class load. It answers all three queries through the msimTelephonyManager default. Subclasses
 * reuse these static classes and instances and add their own Method lookups. Any class, instance
 * or Method that cannot be resolved stays null.
 */
package com.huawei.appgallery.base.simopt;

import com.huawei.appgallery.thirdromadapter.api.RomAdapter;

import java.lang.reflect.Method;

public class VSimApiImpl implements VSimApi {
    /**
     * Static fields initialize in textual order, so each getDefault field must stay below the
     * class field it reads. Moved above it, the field would see null and stay null.
     */
    public static final Class<?> telephonyManagerClass = ReflectUtil.forName("android.telephony.TelephonyManager");
    public static final Object telephonyManagerDefault = ReflectUtil.invoke(null, ReflectUtil.getMethod(telephonyManagerClass, "getDefault"), new Object[0]);
    /**
     * The class name passed to forName is whatever RomAdapter.getClassPath returns for this name.
     */
    public static final Class<?> msimTelephonyManagerClass = ReflectUtil.forName(RomAdapter.getClassPath("android.telephony.MSimTelephonyManager"));
    public static final Object msimTelephonyManagerDefault = ReflectUtil.invoke(null, ReflectUtil.getMethod(msimTelephonyManagerClass, "getDefault"), new Object[0]);
    public static final Class<?> huaweiTelephonyManagerClass = ReflectUtil.forName(RomAdapter.getClassPath("com.huawei.telephony.HuaweiTelephonyManager"));
    public static final Object huaweiTelephonyManagerDefault = ReflectUtil.invoke(null, ReflectUtil.getMethod(huaweiTelephonyManagerClass, "getDefault"), new Object[0]);
    public static final Class<?> hwTelephonyManagerClass = ReflectUtil.forName(RomAdapter.getClassPath("android.telephony.HwTelephonyManager"));
    public static final Object hwTelephonyManagerDefault = ReflectUtil.invoke(null, ReflectUtil.getMethod(hwTelephonyManagerClass, "getDefault"), new Object[0]);
    public final Method getNetworkOperatorMethod;
    public final Method getVSimSubIdMethod = ReflectUtil.getMethod(msimTelephonyManagerClass, "getVSimSubId");
    public final Method hasIccCardForVSimMethod;

    public VSimApiImpl() {
        Class cls = msimTelephonyManagerClass;
        Method method = ReflectUtil.getMethod(cls, "getNetworkOperator", Integer.TYPE);
        this.getNetworkOperatorMethod = method;
        this.hasIccCardForVSimMethod = ReflectUtil.getMethod(cls, "hasIccCardForVSim", Integer.TYPE);
    }

    @Override
    public boolean hasIccCard(int subId) {
        // A missing method or a null result gives false.
        return ((Boolean) ReflectUtil.invokeOrDefault(msimTelephonyManagerDefault, false, this.hasIccCardForVSimMethod, Integer.valueOf(subId))).booleanValue();
    }

    @Override
    public String getNetworkOperator(int subId) {
        return (String) ReflectUtil.invoke(msimTelephonyManagerDefault, this.getNetworkOperatorMethod, Integer.valueOf(subId));
    }

    @Override
    public int getVSimSubId() {
        // Takes no arguments; a missing method or a failed call yields -1.
        Integer subId = (Integer) ReflectUtil.invoke(msimTelephonyManagerDefault, this.getVSimSubIdMethod, new Object[0]);
        if (subId != null) {
            return subId.intValue();
        }
        return -1;
    }
}
