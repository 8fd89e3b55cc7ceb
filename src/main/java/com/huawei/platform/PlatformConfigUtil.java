/*
 * Supplies system property key names, choosing between two naming schemes based on
 * RomVersionUtil.isNewHonorApi(). Each getter returns only the key string; reading the property is
 * left to the caller. Most "ro.config.hw_" keys map to "msc.config." with the "hw_" prefix
 * dropped. The two "ro.build" keys keep their prefix and swap only the emui part.
 * getQemuHwMainKeys returns the same key on both platforms.
 */
package com.huawei.platform;

public class PlatformConfigUtil {
    private static final String TAG = PlatformConfigUtil.class.getSimpleName();

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigSupportHwPki() {
        // Unlike the other ro.config keys, the swap here also changes the middle of the name:
        // "hwpki" becomes "hnpki".
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.support_hwpki";
        } else {
            return "msc.config.support_hnpki";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoBuildVersionEmui() {
        // The key stays under ro.build.version; only the last segment changes from "emui" to
        // "magic".
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.build.version.emui";
        } else {
            return "ro.build.version.magic";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigHwNotchSize() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_notch_size";
        } else {
            return "msc.config.notch_size";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigHwOptb() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_optb";
        } else {
            return "msc.config.optb";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigHwFpType() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_fp_type";
        } else {
            return "msc.config.fp_type";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoBuildHwEmuiLiteEnable() {
        // "hw_emui_lite" becomes "magic_lite", and the ro.build prefix and ".enable" suffix are
        // kept.
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.build.hw_emui_lite.enable";
        } else {
            return "ro.build.magic_lite.enable";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigHwNovaThemeSupport() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_novaThemeSupport";
        } else {
            return "msc.config.novaThemeSupport";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigHwThemeInsulate() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_themeInsulate";
        } else {
            return "msc.config.themeInsulate";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigHwChAlg() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_ch_alg";
        } else {
            return "msc.config.ch_alg";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigHwCurvedSideDisp() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_curved_side_disp";
        } else {
            return "msc.config.curved_side_disp";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getRoConfigHwFoldDisp() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "ro.config.hw_fold_disp";
        } else {
            return "msc.config.fold_disp";
        }
    }

    /**
     * @return PlatformConfig
     */
    public static String getQemuHwMainKeys() {
        // No branch: this key is returned whatever isNewHonorApi() reports.
        return "qemu.hw.mainkeys";
    }
}
