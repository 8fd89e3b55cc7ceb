/*
 * Exposes typed getters for framework settings. Each lookup asks Config for the key in the PRECFG
 * namespace and falls back to PropertiesReader only if that call throws. The raw string is then
 * returned as is, split into a list, or turned into a boolean by readBooleanValue or readIntValue.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.ArrayList;
import java.util.List;

public class PropertiesUtil {
    private static final String TAG = "PropertiesUtil";

    private static final String ENABLE_SILENT_UPGRADE = "framework.enable_silent_upgrade";

    /**
     * This item is used for the HMSKit Independent Upgrade
     */
    private static final String ENABLE_KIT_INDEPENDENT_UPGRADE = "framework.enable_kit_independent_upgrade";

    /**
     * The configuration item controls whether to enable the data of statistics and monitoring.
     */
    private static final String ENABLE_STAT = "framework.enable_stat";

    /**
     * The configuration item controls whether to enable the Privacy Function.
     */
    private static final String ENABLE_PRIVACY = "framework.enable_privacy";

    private static final String ID = "framework.id";

    /**
     * The configuration item displays the update menu
     */
    private static final String DISPLAY_UPDATE_MENU = "framework.display_update_menu";

    private static final String MUST_EXIST_FEATURES = "framework.must_exist_features";

    /**
     * The package category; "1" means phone or pad.
     */
    private static final String PACKAGE_CATEGORY = "framework.package_category";

    /**
     * Comma-separated list of blocked packages.
     */
    private static final String BLOCK_PACKAGE_LIST = "framework.packageBlockList";

    /**
     * Value meaning the setting follows whether the device runs EMUI.
     */
    private static final String VOLATILE_CONFIG = "volatile";

    private static final String TRUE_CONFIG = "true";

    private static final String NAMESPACE_PRECFG = "PRECFG";

    private static final String PHONE_OR_PAD_CATEGORY = "1";

    /**
     * get blocked kits.
     *
     * @return blocked list.
     */
    public static List<String> getBlockedPkgs() {
        String hwSilentUpgradeItemValue = getPropertiesValue(BLOCK_PACKAGE_LIST);
        // An unset or empty value means no package is blocked.
        if (TextUtils.isEmpty(hwSilentUpgradeItemValue)) {
            Logger.w(TAG, "native block is empty, open all");
            return new ArrayList<>();
        }
        // Each piece is trimmed but kept even when empty: "a, b ,,c" gives a, b, an empty string
        // and c, while trailing empty pieces are dropped by String.split.
        String[] dates = hwSilentUpgradeItemValue.split(",");
        List<String> date = new ArrayList<>();
        for (String silentUpdate : dates) {
            date.add(silentUpdate.trim());
        }
        return date;
    }

    public static String getId() {
        return getPropertiesValue(ID);
    }

    public static String getMustExistFeatures() {
        return getPropertiesValue(MUST_EXIST_FEATURES);
    }

    public static String getPackageCategory() {
        return getPropertiesValue(PACKAGE_CATEGORY);
    }

    /**
     * A null from Config is returned as null; only a thrown error, logged first, makes
     * PropertiesReader answer instead, using the core base context.
     */
    private static String getPropertiesValue(String key) {
        String value;
        Logger.d(TAG, "get key :" + key);
        try {
            value = Config.getString(NAMESPACE_PRECFG, key);
        } catch (Throwable error) {
            Logger.e(TAG, "Exception: ", error);
            value = PropertiesReader.get(CoreApplication.getCoreBaseContext(), key);
        }
        return value;
    }

    /**
     * Unset means shown, since each getter using readBooleanValue here passes true as the default.
     */
    public static boolean isDisplayUpdateMenu() {
        return readBooleanValue(getPropertiesValue(DISPLAY_UPDATE_MENU), true);
    }

    public static boolean isEnableKitIndependentUpgrade() {
        return readBooleanValue(getPropertiesValue(ENABLE_KIT_INDEPENDENT_UPGRADE), true);
    }

    public static boolean isEnablePrivacy() {
        return readBooleanValue(getPropertiesValue(ENABLE_PRIVACY), true);
    }

    public static boolean isEnableSilentUpdate() {
        return readBooleanValue(getPropertiesValue(ENABLE_SILENT_UPGRADE), true);
    }

    public static boolean isEnableStat() {
        return readBooleanValue(getPropertiesValue(ENABLE_STAT), true);
    }

    /**
     * Unlike the boolean switches this defaults to false, and only the exact string "1" counts;
     * "01" or " 1" give false.
     */
    public static boolean isPhoneOrPadCategory() {
        return readIntValue(getPropertiesValue(PACKAGE_CATEGORY), false);
    }

    /**
     * read boolean properties
     *
     * @param propertyItemValue propertyItemValue
     * @param defaultValue defaultValue
     * @return defaultValue when [propertyItemValue] error
     */
    private static boolean readBooleanValue(String propertyItemValue, boolean defaultValue) {
        if (TextUtils.isEmpty(propertyItemValue)) {
            return defaultValue;
        }
        Logger.d(TAG, "properties value:" + propertyItemValue);
        // "volatile" in any letter case defers to EmuiUtil.isEMUI(); any other text is true only
        // when it equals "true" ignoring case, so "yes" or "1" give false.
        if (VOLATILE_CONFIG.equalsIgnoreCase(propertyItemValue)) {
            return EmuiUtil.isEMUI();
        } else {
            return TRUE_CONFIG.equalsIgnoreCase(propertyItemValue);
        }
    }

    /**
     * No number is parsed; this is a plain string match against "1".
     */
    private static boolean readIntValue(String propertyItemValue, boolean defaultValue) {
        if (TextUtils.isEmpty(propertyItemValue)) {
            return defaultValue;
        }
        return PHONE_OR_PAD_CATEGORY.equals(propertyItemValue);
    }
}
