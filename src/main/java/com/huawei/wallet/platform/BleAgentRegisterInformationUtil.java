/*
 * Builds a BLE agent registration record from a package name, class name, privacy URL and timeout.
 * It either creates the directly linked class or creates the com.hihonor class by reflection.
 * Callers receive the record as an untyped Object, so they need no compile-time link to either
 * class.
 */
package com.huawei.wallet.platform;

import com.huawei.android.bluetooth.BleAgentRegisterInformation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class BleAgentRegisterInformationUtil {
    public static final String TAG = "BleAgentRegisterInformationUtil";

    /**
     * Stays null when construction threw a RuntimeException or NoClassDefFoundError, so both
     * getters can then return null.
     */
    public Object agentInformation;

    /**
     * BleAgentRegisterInformation
     *
     * @param appPackageName
     * @param appClassName
     * @param privacyUrl
     * @param registerServiceTimeoutMills
     */
    public BleAgentRegisterInformationUtil(String appPackageName, String appClassName, String privacyUrl,long registerServiceTimeoutMills) {
        LogC.info(TAG, "BleAgentRegisterInformationUtil: ");
        try {
            if (!RomVersionUtil.isNewHonorApi()){
                agentInformation = new BleAgentRegisterInformation(appPackageName, appClassName, privacyUrl, registerServiceTimeoutMills);
            } else {
                agentInformation = ReflectionUtils.newInstance("com.hihonor.android.bluetooth.BleAgentRegisterInformation",
                        new Class[]{String.class, String.class, String.class, long.class}, new Object[] {appPackageName, appClassName, privacyUrl, registerServiceTimeoutMills});
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "init, NoExtAPIException", false);
        } catch (NoClassDefFoundError e) {
            // Caught on its own because it is an Error, not a RuntimeException; it is thrown when
            // a class linked at build time is absent at run time.
            LogC.errorWithFlagRaw(TAG, "init, NoClassDefFoundError", false);
        }
    }

    public Object getAgentInformation() {
        return agentInformation;
    }

    /**
     * Alias of getAgentInformation under another name, returning the same field.
     */
    public Object toRegisterInfo() { return getAgentInformation(); }

}
