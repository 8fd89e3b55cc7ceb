/*
 * Starts the lock, offline-lock or unlock operator for a NoPrepayLockTypeEnum value. Two static
 * maps give each type an operator class name and a tag suffix. startStrategy appends the suffix to
 * params.tag, builds the class reflectively through its (TransBaseParams) constructor, and calls
 * operate on the instance.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.common.TransIOperator;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;

import java.util.HashMap;
import java.util.Map;

public class NoPrepayLockStrategyFactory {
    public static final String TAG = "DeviceSynchronizationStrategyFactory";

    public static Map<NoPrepayLockTypeEnum, String> operatorClassNames = new HashMap<>();

    public static Map<NoPrepayLockTypeEnum, String> suffixes = new HashMap<>();

    static {
        operatorClassNames.put(NoPrepayLockTypeEnum.LOCK, NoPrepayLockOperator.class.getName());
        suffixes.put(NoPrepayLockTypeEnum.LOCK, "_Lock");

        operatorClassNames
            .put(NoPrepayLockTypeEnum.OFFLINE_LOCK, NoPrepayOfflineLockOperator.class.getName());
        suffixes.put(NoPrepayLockTypeEnum.OFFLINE_LOCK, "_offlineLock");

        operatorClassNames.put(NoPrepayLockTypeEnum.UNLOCK, NoPrepayUnLockOperator.class.getName());
        suffixes.put(NoPrepayLockTypeEnum.UNLOCK, "_unLock");
    }

    /**
     * The tag is changed before instantiation, even if that fails. Any reflection failure is
     * logged and swallowed, leaving retObj null so no operator runs. The chosen class must have a
     * public constructor taking TransBaseParams and must implement TransIOperator.
     */
    public static void startStrategy(NoPrepayLockTypeEnum type, TransBaseParams params) {
        params.tag = params.tag + suffixes.get(type);
        Object retObj = null;
        try {
            Class<?> retClass = Class.forName(operatorClassNames.get(type));
            retObj =
                retClass.getConstructor(TransBaseParams.class).newInstance(params);
        } catch (Exception e) {
            LogTransUtil.logError(TAG, "strategy newInstance type exception");
        }
        if (retObj instanceof TransIOperator) {
            ((TransIOperator) retObj).operate();
        }
    }

}
