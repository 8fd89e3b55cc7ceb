/*
 * Creates and starts a device-sync or service operator, chosen by ServiceManagerTypeEnum key. A
 * static block fills two maps in parallel with six keys: each key maps to an operator class name
 * and a log-tag suffix. startOperator appends the suffix to the params tag, builds the class by
 * reflection through its TransBaseParams constructor, and calls operate() on it when it is a
 * TransIOperator.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.common.TransIOperator;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class DeviceSynchronizationStrategyFactory {
    public static final String LOG_TAG = "DeviceSynchronizationStrategyFactory";

    /**
     * Both maps are public, mutable and static; a key needs an entry in each, because
     * startOperator reads both.
     */
    public static Map<ServiceManagerTypeEnum, String> operatorClassNames = new HashMap<>();

    public static Map<ServiceManagerTypeEnum, String> operatorTags = new HashMap<>();

    static {
        operatorClassNames.put(ServiceManagerTypeEnum.OPEN, NoPrepayOpenOperator.class.getName());
        operatorTags.put(ServiceManagerTypeEnum.OPEN, "_noPrepay_open");

        operatorClassNames.put(ServiceManagerTypeEnum.DEVICE_MANUAL_SYNC,
                DeviceSynchronizationOperator.class.getName());
        operatorTags.put(ServiceManagerTypeEnum.DEVICE_MANUAL_SYNC, "_device_manual_sync");

        operatorClassNames.put(ServiceManagerTypeEnum.DEVICE_AUTO_SYNC,
                DeviceAutoSynchronizationOperator.class.getName());
        operatorTags.put(ServiceManagerTypeEnum.DEVICE_AUTO_SYNC, "_device_auto_sync");

        operatorClassNames.put(ServiceManagerTypeEnum.SUSPEND,
                ServiceManagerSuspendOperator.class.getName());
        operatorTags.put(ServiceManagerTypeEnum.SUSPEND, "_ServiceSuspend");

        operatorClassNames.put(ServiceManagerTypeEnum.DEREGISTER,
                ServiceManagerDeregisterOperator.class.getName());
        operatorTags.put(ServiceManagerTypeEnum.DEREGISTER, "_ServiceDeregister");

        operatorClassNames.put(ServiceManagerTypeEnum.SUSPEND_FOR_PUSH,
                ServiceManagerSuspendForPushOperator.class.getName());
        operatorTags.put(ServiceManagerTypeEnum.SUSPEND_FOR_PUSH, "_PushSuspend");
    }

    /**
     * The tag is extended before instantiation, so it changes even if building the operator fails.
     * For an unregistered key the suffix is the text "null", and Class.forName(null) throws; that
     * exception is caught, logged, and no operator runs.
     */
    public static void startOperator(ServiceManagerTypeEnum key, TransBaseParams params) {
        params.tag += operatorTags.get(key);
        Object operator = null;
        try {
            Class<?> claz = Class.forName(operatorClassNames.get(key));
            Constructor<?> con = claz.getConstructor(TransBaseParams.class);
            operator = con.newInstance(params);
        } catch (Exception e) {
            LogTransUtil.logError(LOG_TAG, "strategy newInstance type exception");
        }
        // The instanceof check also covers the failure case: a null operator is false, so
        // operate() is skipped.
        if (operator instanceof TransIOperator) {
            ((TransIOperator) operator).operate();
        }
    }

    /**
     * Alias for startOperator with the same effect.
     */
    public static void execute(ServiceManagerTypeEnum key, TransBaseParams params) {
        startOperator(key, params);
    }
}
