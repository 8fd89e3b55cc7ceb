package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.properties.WalletSystemProperties;

/**
 * The phone's NFC and secure-element adaptations, read from the wallet's device properties
 * ("adapt." keys); an absent key means the phone needs no adaptation. Also parses ROM versions.
 */
public final class PhoneFeatureAdaptUtil {
    private static final String PREFIX = "adapt.";
    private static final int DEFAULT_TOTAL_CARD_NUM = 20;

    private PhoneFeatureAdaptUtil() {
    }

    private static boolean flag(String name) {
        return WalletSystemProperties.getInstance().getBoolean(PREFIX + name, false);
    }

    /** Two ints for the card group: the active mode and the SE (0 the eSE, 1 the inSE); "0,0" by default. */
    private static int[] pair(String name, int group) {
        String value = WalletSystemProperties.getInstance().getProperty(PREFIX + name + "." + group, null);
        int[] result = new int[2];
        String[] parts = TextUtils.isEmpty(value) ? new String[0] : value.split(",");
        for (int i = 0; i < parts.length && i < result.length; i++) {
            result[i] = parseVersion(parts[i]);
        }
        return result;
    }

    public static int[] getPowerParams(Context context, int group) {
        return pair("power", group);
    }

    public static int[] getCardSeTypes(Context context, int group) {
        return pair("se", group);
    }

    /** {card active mode, SE reader type} of the card group. */
    public static int[] getCardActiveModeAndSeReaderType(Context context, int group) {
        return getCardSeTypes(context, group);
    }

    public static int[] getSeConfig(Context context, int group) {
        return getCardSeTypes(context, group);
    }

    public static int getDefaultTotalCardNum() {
        return parseVersion(WalletSystemProperties.getInstance()
                .getProperty(PREFIX + "totalCardNum", String.valueOf(DEFAULT_TOTAL_CARD_NUM)));
    }

    /** The leading number of a version text ("11.0.1" gives 11); 0 when it has none. */
    public static int parseVersion(String version) {
        long[] parts = splitVersion(version);
        return parts.length == 0 ? 0 : (int) parts[0];
    }

    /** The numbers of a dotted version; a part without digits counts as 0. */
    public static long[] splitVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return new long[0];
        }
        String[] parts = version.trim().split("\\.");
        long[] result = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String digits = parts[i].replaceAll("^\\D+", "").replaceAll("\\D.*$", "");
            result[i] = digits.isEmpty() || digits.length() > 18 ? 0 : Long.parseLong(digits);
        }
        return result;
    }

    /** The ROM version as one comparable number: major * 10000 + minor * 100 + patch. */
    public static int getRomCode(String version) {
        long[] parts = splitVersion(version);
        long code = 0;
        for (int i = 0; i < 3; i++) {
            code = code * 100 + (i < parts.length ? Math.min(parts[i], 99) : 0);
        }
        return (int) code;
    }

    public static boolean isMultiEseDevice() {
        return flag("multiEse");
    }

    public static boolean isMultiDevice() {
        return isMultiEseDevice();
    }

    public static boolean hasInSe() {
        return flag("inSe");
    }

    public static boolean needSwitchSe() {
        return isMultiEseDevice() && hasInSe();
    }

    public static boolean isSupportAssistSe() {
        return flag("assistSe");
    }

    public static boolean isDevicesNeedPowerOn() {
        return flag("powerOn");
    }

    public static boolean isTa4iicSupported() {
        return flag("ta4iic");
    }

    public static boolean isStrongBox() {
        return flag("strongBox");
    }

    public static boolean isSpecialChannelRequired() {
        return flag("specialChannel");
    }

    public static boolean needSetWalletToDefaultPayService() {
        return !flag("skipDefaultPayService");
    }

    /** Phones on which the NFC switch is not checked before card operations. */
    public static boolean isNfcCheckDisabled() {
        return flag("skipNfcCheck");
    }

    // Other names callers use for the NFC switch adaptation.
    public static boolean isFeatureAdapted() {
        return isNfcCheckDisabled();
    }

    public static boolean isSkipBankCardNfcCheck() {
        return isNfcCheckDisabled();
    }

    public static boolean isSpecialPhone() {
        return isNfcCheckDisabled();
    }

    public static boolean isAdaptFeatureSupported() {
        return isNfcCheckDisabled();
    }

    public static boolean isAdaptDevice() {
        return isNfcCheckDisabled();
    }

    public static boolean isNfcFeatureAdapted() {
        return isNfcCheckDisabled();
    }

    public static boolean isNfcSwitchCheckSkipped() {
        return isNfcCheckDisabled();
    }

    public static boolean isFeatureSupported() {
        return isNfcCheckDisabled();
    }

    public static boolean isAdaptedPhone() {
        return isNfcCheckDisabled();
    }

    public static boolean isSpecialDevice() {
        return isNfcCheckDisabled();
    }
}
