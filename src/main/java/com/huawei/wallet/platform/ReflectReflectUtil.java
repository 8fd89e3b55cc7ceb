/*
 * Forwards getObject(obj, name, type) to the platform ReflectUtil and returns its result
 * unchanged. The call is direct when RomVersionUtil.isNewHonorApi() is false and a reflective
 * static call on the com.hihonor class otherwise.
 */
package com.huawei.wallet.platform;

import com.huawei.wallet.utils.ReflectionUtils;

import huawei.android.widget.DecouplingUtil.ReflectUtil;

public class ReflectReflectUtil {
    public static Object getObject(Object obj, String name, Class<?> type) {
        if (!RomVersionUtil.isNewHonorApi()) {
            return ReflectUtil.getObject(obj, name, type);
        } else {
           return ReflectionUtils.invokeStaticMethod("com.hihonor.android.widget.DecouplingUtil.ReflectUtil", "getObject",
                   obj, name, type);
        }
    }
}
