package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.text.TextUtils;

import com.huawei.wallet.passcommon.constants.CarKeyConstant;

import java.util.Locale;

/**
 * The OEM car key family (the brand key and its sub-brand keys): which pass types, applet ids and
 * companion apps belong to it, and how they map onto each other.
 */
public final class BydCarKeyUtils {
    private static final String[] PASS_TYPES = {CarKeyConstant.PASS_TYPE_OEM_CAR_KEY,
        CarKeyConstant.PASS_TYPE_OEM_SUB_BRAND_CAR_KEY, CarKeyConstant.PASS_TYPE_OEM_HIGH_END_CAR_KEY};
    private static final String[] AIDS = {CarKeyConstant.OEM_CAR_KEY_AID,
        CarKeyConstant.OEM_SUB_BRAND_CAR_KEY_AID, null};
    private static final String[] PACKAGES = {CarKeyConstant.OEM_APP_PACKAGE_NAME,
        CarKeyConstant.OEM_SUB_BRAND_APP_PACKAGE_NAME, null};

    private BydCarKeyUtils() {
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; value != null && i < values.length; i++) {
            if (value.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }

    private static int aidIndex(String aid) {
        return aid == null ? -1 : indexOf(AIDS, aid.toUpperCase(Locale.US));
    }

    public static boolean isBydCarKeyPassType(String passType) {
        return indexOf(PASS_TYPES, passType) >= 0;
    }

    public static boolean isBydCarKey(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isBydPassType(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isBydCarPassType(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isBydCarKeyPass(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isCarKeyPassType(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isSupportedCarKey(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isDenzaCardType(String passType) {
        return TextUtils.equals(CarKeyConstant.PASS_TYPE_OEM_SUB_BRAND_CAR_KEY, passType);
    }

    public static boolean isDenzaCarKey(String passType) {
        return isDenzaCardType(passType);
    }

    public static boolean isBydCarKeyAid(String aid) {
        return aidIndex(aid) >= 0;
    }

    public static boolean isBydGroupAid(String aid) {
        return isBydCarKeyAid(aid);
    }

    public static boolean isEnabledByAppId(String aid) {
        return isBydCarKeyAid(aid);
    }

    public static boolean M(String aid) {
        return isBydCarKeyAid(aid);
    }

    public static boolean K(String aid) {
        return isBydCarKeyAid(aid);
    }

    public static String getPassTypeByAid(String aid) {
        int index = aidIndex(aid);
        return index < 0 ? "" : PASS_TYPES[index];
    }

    public static String getPassTypeByAppId(String aid) {
        return getPassTypeByAid(aid);
    }

    public static String getAid(String passType) {
        int index = indexOf(PASS_TYPES, passType);
        return index < 0 || AIDS[index] == null ? "" : AIDS[index];
    }

    public static String getAppPackageName(String passType) {
        int index = indexOf(PASS_TYPES, passType);
        return index < 0 || PACKAGES[index] == null ? "" : PACKAGES[index];
    }

    public static boolean isCarKeyPackage(String packageName) {
        return indexOf(PACKAGES, packageName) >= 0;
    }
}
