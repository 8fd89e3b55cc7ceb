package com.huawei.wallet.platform;

/**
 * Permission and action strings must match exactly between sender and receiver, so both sides need
 * the variant picked by isNewHonorApi().
 */
public class PlatformPermissionUtil {
    public static final String TAG = "PlatformPermissionUtil";

    /**
     * getClickStatusbarPermission
     *
     * @return permission
     */
    public static String getClickStatusbarPermission() {
        if (RomVersionUtil.isNewHonorApi()) {
            return "hihonor.permission.CLICK_STATUSBAR_BROADCAST";
        } else {
            return "huawei.permission.CLICK_STATUSBAR_BROADCAST";
        }
    }

    /**
     * getInnerBroadcastPermission
     *
     * @return permission
     */
    public static String getInnerBroadcastPermission() {
        if (RomVersionUtil.isNewHonorApi()) {
            return "com.hihonor.permission.innerbroadcast";
        } else {
            return "com.huawei.permission.innerbroadcast";
        }
    }

    /**
     * getSwitchCeStateAction
     *
     * @return action
     */
    public static String getSwitchCeStateAction() {
        // Despite the class name, this returns an intent action, not a permission.
        if (RomVersionUtil.isNewHonorApi()) {
            return "com.hihonor.android.nfc.SWITCH_CE_STATE";
        } else {
            return "com.huawei.android.nfc.SWITCH_CE_STATE";
        }
    }

    /**
     * getSwitchCeSwitchPermission
     *
     * @return permission
     */
    public static String getSwitchCeSwitchPermission() {
        if (RomVersionUtil.isNewHonorApi()) {
            return "com.hihonor.nfc.permission.SWITH_CE_SWITCH_ACTION";
        } else {
            // The SWITH spelling is part of the permission string and must be kept exactly as
            // written.
            return "com.huawei.nfc.permission.SWITH_CE_SWITCH_ACTION";
        }
    }

    /**
     * getCeSelectedStateAction
     *
     * @return action
     */
    public static String getCeSelectedStateAction() {
        if (RomVersionUtil.isNewHonorApi()) {
            return "com.hihonor.android.nfc.CE_SELECTED_STATE";
        } else {
            return "com.huawei.android.nfc.CE_SELECTED_STATE";
        }
    }

    /**
     * Permission a caller holds to access the NFC entrance.
     *
     * @return permission
     */
    public static String getAccessPermission() {
        return nfcPermission("ACCESS");
    }

    /**
     * Permission a caller holds to launch the NFC entrance.
     *
     * @return permission
     */
    public static String getLaunchPermission() {
        return nfcPermission("LAUNCH");
    }

    /**
     * Permission a caller holds to call the NFC entrance.
     *
     * @return permission
     */
    public static String getCallPermission() {
        return nfcPermission("CALL");
    }

    private static String nfcPermission(String name) {
        return (RomVersionUtil.isNewHonorApi() ? "com.hihonor" : "com.huawei") + ".nfc.permission." + name;
    }
}
