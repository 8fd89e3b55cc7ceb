/*
 * Wraps a BLE agent and passes it a list of registration records. It uses the linked
 * BluetoothBleAgent when RomVersionUtil.isNewHonorApi() is false and the com.hihonor class by
 * reflection otherwise. The constructor creates the agent once into bleAgent.
 * updateBleAgentInformation then calls through that agent and maps every failure it catches, or a
 * null result, to -1. sendToBleAgent only forwards to that call.
 */
package com.huawei.wallet.platform;

import com.huawei.android.bluetooth.BluetoothBleAgent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

import java.util.LinkedList;

public class BluetoothBleAgentUtil {
    public static final String TAG = "BluetoothBleAgentUtil";

    /**
     * Null if construction failed. A later direct call then throws NullPointerException, which the
     * RuntimeException handler turns into -1.
     */
    public Object bleAgent;

    /**
     * BluetoothBleAgent
     */
    public BluetoothBleAgentUtil() {

        LogC.info(TAG, "BluetoothBleAgentUtil.");
        try {
            if (!RomVersionUtil.isNewHonorApi()){
                bleAgent = new BluetoothBleAgent();
            } else {
                bleAgent = ReflectionUtils.newInstance("com.hihonor.android.bluetooth.BluetoothBleAgent",
                        new Class[]{}, new Object[] {});
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "init, NoExtAPIException", false);
        } catch (NoClassDefFoundError e) {
            LogC.errorWithFlagRaw(TAG, "init, NoClassDefFoundError", false);
        }
    }

    /**
     * updateBleAgentInformationList
     *
     * @param bleAgentInformationList
     * @return registration result, -1 on failure
     */
    public int updateBleAgentInformation(Object bleAgentInformationList) {
        LogC.info(TAG, "updateBleAgentInformationList.");
        try {
            if (!RomVersionUtil.isNewHonorApi()){
                // The argument must be a LinkedList here, or the cast throws ClassCastException,
                // which is also caught and returned as -1.
                return ((BluetoothBleAgent) bleAgent).updateBleAgentInformationList((LinkedList) bleAgentInformationList);
            } else {
                Object object = ReflectionUtils.invokeMethod(bleAgent, "com.hihonor.android.bluetooth.BluetoothBleAgent",
                                "updateBleAgentInformationList", bleAgentInformationList);
                // Only a non-null result is unboxed; a null result from the reflective call yields
                // -1.
                if (object != null) {
                    return (int) object;
                }
                LogC.error(TAG, "updateBleAgentInformationList null");
                return -1;
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "updateBleAgentInformationList, NoExtAPIException", false);
        } catch (NoClassDefFoundError e) {
            LogC.errorWithFlagRaw(TAG, "updateBleAgentInformationList, NoClassDefFoundError", false);
        }
        return -1;
    }

    public int sendToBleAgent(Object bleAgentInformationList) { return updateBleAgentInformation(bleAgentInformationList); }

}
