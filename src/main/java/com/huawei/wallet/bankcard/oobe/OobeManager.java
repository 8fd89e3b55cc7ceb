/*
 * Answers questions about the device set-up (OOBE) state by reading integer system settings
 * through CommonUtil.getSettingsInt, and reports fixed switches for the wallet OOBE.
 * isOobeSettingMode requires the device to be provisioned and user set-up to be complete, then
 * defers to the set_later_complete flag; isOobeCompleted and isOobeFinished simply return its
 * result. isNewOobe and isNewTheme both read the version flag from the OOBEQueryDataManager
 * singleton.
 */
package com.huawei.wallet.bankcard.oobe;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.util.CommonUtil;

public class OobeManager {
    public static final String TAG = OobeManager.class.getSimpleName();

    public static final int STATE_COMPLETE = 1;

    /**
     * Set by the constructor; the static checks take their own context instead.
     */
    public Context context;

    public OobeManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true whenever set_later_complete is anything but 1, including when the setting is
     * missing and the -1 default is read. It is false only for a null context or a value of 1.
     */
    public static boolean isLaterCompleted(Context checkContext) {
        boolean isCompleted = false;
        if (checkContext == null) {
            LogC.warn(TAG, "isLaterCompleted context is null", false);
            return false;
        }
        if (CommonUtil.getSettingsInt(checkContext.getApplicationContext(), "set_later_complete", -1) != 1) {
            isCompleted = true;
        }
        return isCompleted;
    }

    /**
     * A missing setting reads as -1 and counts as not done. Only when both settings equal 1 does
     * set_later_complete decide; for example, provisioned 1, set-up 1 and later flag 1 give false.
     */
    public static boolean isOobeSettingMode(Context checkContext) {
        boolean isOOBESettingMode = false;
        if (CommonUtil.getSettingsInt(checkContext, "device_provisioned", -1) == 1
                && CommonUtil.getSettingsInt(checkContext, "user_setup_complete", -1) == 1) {
            isOOBESettingMode = isLaterCompleted(checkContext);
            LogC.info(TAG, "isOOBESettingMode isLaterComplete:" + isOOBESettingMode, false);
            return isOOBESettingMode;
        }
        LogC.info(TAG, "isOOBESettingMode is not isOOBESettingMode", false);
        return isOOBESettingMode;
    }

    /**
     * Always true; no setting is read.
     */
    public static boolean isWalletOobeControlOpen() {
        LogC.info(TAG, "isWalletOobeControlOpen begin", false);
        return true;
    }
    /**
     * Always false; no setting is read.
     */
    public static boolean isWalletOobeNoPayControlOpen(){
        LogC.info(TAG, "isWalletOobeNoPayControlOpen start", false);
        return false;
    }

    // Other names callers use for isOobeSettingMode: the device set-up has been completed.
    public static boolean isOobeCompleted(Context checkContext) {
        return isOobeSettingMode(checkContext);
    }

    public static boolean isOobeFinished(Context checkContext) {
        return isOobeSettingMode(checkContext);
    }

    /**
     * Whether the OOBE runs its new version; OOBEQueryDataManager holds the flag.
     */
    public static boolean isNewOobe() {
        return OOBEQueryDataManager.getInstance().isNewOOBEVersion();
    }

    /**
     * The new OOBE version comes with the new theme.
     */
    public static boolean isNewTheme() {
        return isNewOobe();
    }
}
