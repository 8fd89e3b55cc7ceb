/*
 * Returns system property key names, not property values. Each getter yields the older key when
 * RomVersionUtil.isNewHonorApi() is false and the new key otherwise; for most keys this moves
 * ro.config.hw_ to msc.config. The mainkeys key is the same on both platforms. The alias getters
 * at the end only forward to these getters, so several names share one key.
 */
package com.huawei.wallet.platform;

public class PlatformConfigUtil {
    public static final String TAG = "PlatformConfigUtil";

    /**
     * qemu.hw.mainkeys
     * @return String
     */
    public static String getQemuMainkeysProperty() {
        // The key is identical on both platforms, so no platform check is made.
        return "qemu.hw.mainkeys";
    }

    /**
     * ro.build.hw_emui_lite.enable
     * @return String
     */
    public static String getEmuiLiteProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            // Both keys stay under ro.build; only the name segment changes.
            return "ro.build.hw_emui_lite.enable";
        } else {
            return "ro.build.magic_lite.enable";
        }
    }

    /**
     * ro.build.version.emui
     * @return String
     */
    public static String getVersionProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            // Only the last segment differs between the two keys.
            return "ro.build.version.emui";
        } else {
            return "ro.build.version.magic";
        }
    }

    /**
     * ro.config.hw_ch_alg
     * @return String
     */
    public static String getChAlgProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_ch_alg";
        } else {
            return "msc.config.ch_alg";
        }
    }

    /**
     * ro.config.hw_curved_side_disp
     * @return String
     */
    public static String getCurvedSideDispProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_curved_side_disp";
        } else {
            return "msc.config.curved_side_disp";
        }
    }

    /**
     * ro.config.hw_fold_disp
     * @return String
     */
    public static String getFoldDispProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_fold_disp";
        } else {
            return "msc.config.fold_disp";
        }
    }

    /**
     * ro.config.hw_fp_type
     * @return String
     */
    public static String getFpTypeProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_fp_type";
        } else {
            return "msc.config.fp_type";
        }
    }

    /**
     * ro.config.hw_notch_size
     * @return String
     */
    public static String getNotchSizeProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_notch_size";
        } else {
            // Only the key name switches here; nothing in this class reads the notch size itself.
            return "msc.config.notch_size";
        }
    }

    /**
     * ro.config.hw_novaThemeSupport
     * @return String
     */
    public static String getNovaThemeSupportProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_novaThemeSupport";
        } else {
            return "msc.config.novaThemeSupport";
        }
    }

    /**
     * ro.config.hw_optb
     * @return String
     */
    public static String getOptbProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_optb";
        } else {
            return "msc.config.optb";
        }
    }

    /**
     * ro.config.hw_themeInsulate
     * @return String
     */
    public static String getThemeInsulateProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_themeInsulate";
        } else {
            return "msc.config.themeInsulate";
        }
    }

    /**
     * ro.config.support_hwpki
     * @return String
     */
    public static String getSupportHwpkiProperty() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.support_hwpki";
        } else {
            // Besides the prefix change, hwpki becomes hnpki, so this key cannot be derived by the
            // prefix rule the other config keys follow.
            return "msc.config.support_hnpki";
        }
    }

    // Other names under which callers read the property keys.
    public static String getNavBarOverrideKey() { return getQemuMainkeysProperty(); }
    /**
     * Same key as getNavBarOverrideKey; both are other names for the mainkeys key.
     */
    public static String getNavigationBarPropertyKey() { return getQemuMainkeysProperty(); }
    /**
     * Forwards to getFoldDispProperty, so it switches platform in the same way.
     */
    public static String getFoldScreenPropertyKey() { return getFoldDispProperty(); }
    /**
     * Forwards to getCurvedSideDispProperty.
     */
    public static String getSafeSidePropertyKey() { return getCurvedSideDispProperty(); }
    /**
     * Shares the optb key with getRegionPropertyKey, so the two names always return the same
     * string.
     */
    public static String getCountryCodeKey() { return getOptbProperty(); }
    /**
     * Forwards to getOptbProperty, like the line above.
     */
    public static String getRegionPropertyKey() { return getOptbProperty(); }
}
