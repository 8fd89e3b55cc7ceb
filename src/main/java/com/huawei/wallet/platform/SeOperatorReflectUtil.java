/*
 * Runs a secure-element command through the system SeOperator. It calls the com.huawei class
 * directly, or the com.hihonor one by reflection on Honor ROMs. On the Honor path, a missing
 * instance and a null result both give -1.
 */
package com.huawei.wallet.platform;

import com.huawei.se.SeOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class SeOperatorReflectUtil {
    public static final String TAG = "SeOperatorReflectUtil";

    public static int commonExecute(String data, String preFun, String postFun) {
        LogC.info(TAG, "[commonExecute][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[commonExecute][notry]");
            return SeOperator.getInstance().commonExecute(data, preFun, postFun);
        }
        // getInstance repeats the reflective lookup on every call, so this path looks the
        // singleton up three times.
        if (getInstance() == null) {
            LogC.error(TAG, "[commonExecute][object=null]");
            return -1;
        }
        Object obj = ReflectionUtils.invokeMethod(getInstance(), getInstance().getClass().getName(), "commonExecute", new Object[]{data, preFun, postFun});
        if (obj == null) {
            LogC.error(TAG, "[commonExecute][null]");
            return -1;
        }
        LogC.info(TAG, "[commonExecute]" + obj);
        return ((Integer) obj).intValue();
    }

    public static Object getInstance() {
        LogC.info(TAG, "[getInstance][in]");
        return ReflectionUtils.invokeStaticMethod("com.hihonor.android.se.SeOperator", "getInstance");
    }
}
