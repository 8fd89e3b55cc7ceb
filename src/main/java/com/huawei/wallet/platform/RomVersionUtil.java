/*
 * Classifies the running ROM. A static initializer decides once, on first use of the class,
 * whether the device is on the Honor (com.hihonor) API, and nearly every check consults that flag
 * first. Off Honor, the checks compare the EMUI level from getEmuiSdkInt against fixed thresholds
 * returned by the getApiLevel-style methods. On Honor, "above" checks return true and "below"
 * checks return false without reading any level. A long tail of alias methods only renames these
 * checks for callers.
 */
package com.huawei.wallet.platform;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.HarmonyOSBuildUtil;
import com.huawei.wallet.utils.ReflectionUtils;

import java.util.Locale;

public class RomVersionUtil {
    /**
     * Marker that getStaticIntField returns when a class or field can't be read; isEmuiRom and
     * isMagicVersion test for it.
     */
    public static final int INVALID_VALUE = -1;
    public static final String TAG = RomVersionUtil.class.getSimpleName();
    public static final String EMUI_VERSION_CLASS_NAME = "com.huawei.android.os.BuildEx$VERSION";
    public static final String HONOR_VERSION_CLASS_NAME = "com.hihonor.android.os.Build$VERSION";
    public static final String VERSION_CODES_CLASS_NAME = "com.huawei.android.os.BuildEx$VERSION_CODES";

    public static final int JELLY_BEAN_API_LEVEL = 16;
    /**
     * Starts false and is overwritten by the static block. It is public and non-final, so whatever
     * it holds at call time steers every Huawei or Honor branch here and in the other platform
     * classes.
     */
    public static boolean IS_NEW_HONOR_API = false;

    /**
     * These thresholds, along with the 8 and 9 further down, are compared only with the EMUI level
     * from getEmuiSdkInt, never with Build.VERSION.SDK_INT.
     */
    public static int getApiLevel10() {
        return 10;
    }

    public static int getApiLevel11() {
        return 11;
    }

    public static int getApiLevel12() {
        return 12;
    }

    public static int getApiLevel14() {
        return 14;
    }

    public static int getApiLevel15() {
        return 15;
    }

    /**
     * Returns the same 15 as getApiLevel15, so the Alt checks always agree with isRomAboveApi15
     * and isRomBelowApi15.
     */
    public static int getApiLevel15Alt() {
        return 15;
    }

    public static int getApiLevel16() {
        return 16;
    }

    public static int getApiLevel17() {
        return 17;
    }

    public static int getApiLevel19() {
        return 19;
    }

    public static int getLollipopApiLevel() {
        return 21;
    }

    public static int getMarshmallowApiLevel() {
        return 23;
    }

    public static int getNougatApiLevel() {
        return 25;
    }

    public static int getAndroid10ApiLevel() {
        return 29;
    }

    public static int getOreoApiLevel() {
        return 8;
    }

    public static int getPieApiLevel() {
        return 9;
    }

    /**
     * Off Honor, a failed read makes getEmuiSdkInt return -1, which is below every threshold here.
     * On a ROM without the EMUI class, every Below check therefore returns true and every Above
     * check returns false.
     */
    public static boolean isRomBelowApi29() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getAndroid10ApiLevel()) {
            return true;
        }
        return false;
    }

    /**
     * Above checks use <= and Below checks use <, so a level equal to the threshold counts as
     * neither. A level of 29 gives false from both isRomAboveApi29 and isRomBelowApi29.
     */
    public static boolean isRomAboveApi29() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getAndroid10ApiLevel()) {
            return false;
        }
        return true;
    }

    /**
     * The threshold is 8, the same number as getEmuiApiLevel8, so this check always agrees with
     * isRomAboveEmuiApi8, and isRomBelowOreo agrees with isRomBelowEmuiApi8.
     */
    public static boolean isRomAboveOreo() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getOreoApiLevel()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowOreo() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getOreoApiLevel()) {
            return true;
        }
        return false;
    }

    public static int getEmuiApiLevel8() {
        return 8;
    }

    /**
     * Only an exact match counts: level 8 gives true, 9 gives false, and on Honor the result is
     * always false.
     */
    public static boolean isEmuiExactlyApi8() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() == getEmuiApiLevel8()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveEmuiApi8() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getEmuiApiLevel8()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowEmuiApi8() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getEmuiApiLevel8()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi25() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getNougatApiLevel()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi25() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getNougatApiLevel()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi23() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getMarshmallowApiLevel()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi23() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getMarshmallowApiLevel()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi21() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getLollipopApiLevel()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi21() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getLollipopApiLevel()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi19() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel19()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi19() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel19()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi17() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel17()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi17() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel17()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi16() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel16()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi16() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel16()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi15() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel15()) {
            return false;
        }
        return true;
    }

    /**
     * Reached during static initialization through isMagicUiVersionOne, so it uses the raw reads
     * rather than isNewHonorApi. If either read fails it returns false; otherwise it logs both
     * numbers and compares them.
     */
    public static boolean isMagicUiVersion42() {
        int currentMagicUIVersion = getMagicSdkInt();
        if (currentMagicUIVersion == INVALID_VALUE) {
            return false;
        }
        int magic42Version = getMagic42Version();
        if (magic42Version == INVALID_VALUE) {
            return false;
        }
        LogC.info(TAG, "isEqualsMagic42 currentMagicUIVersion:" + currentMagicUIVersion + ", magic42Version:" + magic42Version);
        return currentMagicUIVersion == magic42Version;
    }

    /**
     * True only when the Magic level equals the MAGIC_4_2 constant and is also exactly 1, so that
     * constant must read 1 as well. A level of 1 against a constant of 2 returns false.
     */
    public static boolean isMagicUiVersionOne() {
        if (isMagicUiVersion42() && getMagicSdkInt() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Logs at debug on each call, and each isRom check starts here, so a debug log gets a line for
     * every check.
     */
    public static boolean isNewHonorApi() {
        LogC.debug(TAG, "[IS_NEW_HONOR_API]" + IS_NEW_HONOR_API);
        return IS_NEW_HONOR_API;
    }

    public static boolean isRomBelowApi9() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getPieApiLevel()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi9() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getPieApiLevel()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi10() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel10()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi10() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel10()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi11() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel11()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi11() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel11()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi12() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel12()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi12() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel12()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi14() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel14()) {
            return true;
        }
        return false;
    }

    public static boolean isRomAboveApi14() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel14()) {
            return false;
        }
        return true;
    }

    public static boolean isRomAboveApi15Alt() {
        if (isNewHonorApi()) {
            return true;
        }
        if (getEmuiSdkInt() <= getApiLevel15Alt()) {
            return false;
        }
        return true;
    }

    public static boolean isRomBelowApi15Alt() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel15Alt()) {
            return true;
        }
        return false;
    }

    // Decides whether the com.hihonor system APIs are used instead of the com.huawei ones
    static {
        // Runs after the field initializers above, so TAG and the class-name constants are already
        // set when the reads log or use them. The flag is true if either Magic test passes, and
        // false if both fail or their reads fail.
        boolean newHonorApi;
        if (RomUtil.isMagicUiAtLeast6() || isMagicUiVersionOne()) {
            newHonorApi = true;
        } else {
            newHonorApi = false;
        }
        IS_NEW_HONOR_API = newHonorApi;
    }

    /**
     * Same contract as RomUtil.getStaticIntField: any exception, including a missing class or
     * field, is logged and becomes -1.
     */
    public static int getStaticIntField(String className, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            return clazz.getField(fieldName).getInt(clazz);
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "getStaticField IllegalAccessException");
        } catch (ClassNotFoundException e) {
            LogC.error(TAG, "getStaticField ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            LogC.error(TAG, "getStaticField NoSuchFieldException");
        } catch (Exception e) {
            LogC.error(TAG, "getStaticField Exception");
        }
        return -1;
    }

    public static boolean isRomBelowApi15() {
        if (isNewHonorApi()) {
            return false;
        }
        if (getEmuiSdkInt() < getApiLevel15()) {
            return true;
        }
        return false;
    }

    public static int getEmuiSdkInt() {
        return getStaticIntField(EMUI_VERSION_CLASS_NAME, "EMUI_SDK_INT");
    }

    public static int getMagicSdkInt() {
        return getStaticIntField(HONOR_VERSION_CLASS_NAME, "MAGIC_SDK_INT");
    }

    /**
     * MAGIC_4_2 is looked up in the com.huawei VERSION_CODES class, not in the com.hihonor class
     * used for MAGIC_SDK_INT.
     */
    public static int getMagic42Version() {
        return getStaticIntField(VERSION_CODES_CLASS_NAME, "MAGIC_4_2");
    }

    /**
     * Tries android.os.SystemProperties first; only an empty result on an Honor ROM triggers a
     * second lookup in the Honor SystemPropertiesEx class. The result is always a string, "" when
     * nothing was found, and the value is written to the info log.
     */
    public static String getSystemProperty(String key) {
        String systemProperty = getSystemPropertiesValue("android.os.SystemProperties", key);
        if (TextUtils.isEmpty(systemProperty) && isNewHonorApi()) {
            systemProperty = getSystemPropertiesValue("com.hihonor.android.os.SystemPropertiesEx", key);
        }
        LogC.info(TAG, "getSystemProperty systemProperty value:" + systemProperty);
        return systemProperty;
    }

    /**
     * Calls the static get(String, String) by reflection with "" as the default. An unset key, and
     * any non-String or null result, therefore both come back as "".
     */
    public static String getSystemPropertiesValue(String classname, String key) {
        LogC.info(TAG, "getSystemProperties start");
        Object object = ReflectionUtils.invokeStaticMethodWithTypes(classname, "get", new Class[]{String.class, String.class}, new Object[]{key, ""});
        if (object instanceof String) {
            LogC.info(TAG, "getSystemProperties invokeStaticFun end");
            return (String) object;
        }
        LogC.info(TAG, "getSystemProperties end");
        return "";
    }

    /**
     * Honor ROMs always get false. Elsewhere the HarmonyOS API version from HarmonyOSBuildUtil
     * must reach 7, or 8 for the next method.
     */
    public static boolean isHarmonyOsAtLeast7() {
        if (isNewHonorApi()) {
            return false;
        }
        return HarmonyOSBuildUtil.getHarmonyApiVersion() >= 7;
    }

    public static boolean isHarmonyOsAtLeast8() {
        if (isNewHonorApi()) {
            return false;
        }
        return HarmonyOSBuildUtil.getHarmonyApiVersion() >= 8;
    }

    // Other names under which callers ask about the ROM. An EMUI ROM is one that reports an EMUI
    // level; EMUI 9.0, 9.1, 10 and 11 are levels 17, 19, 21 and 25, and HarmonyOS 3.0 is API 8.
    public static boolean isEmuiRom() { return getEmuiSdkInt() != INVALID_VALUE; }
    public static boolean isEmui() { return isEmuiRom(); }
    public static boolean isHuaweiRom() { return isEmuiRom(); }
    /**
     * Both return the Honor API flag itself, not a manufacturer test.
     */
    public static boolean isHonorRom() { return isNewHonorApi(); }
    public static boolean isNewHonor() { return isNewHonorApi(); }
    /**
     * True whenever the Honor version class exposes MAGIC_SDK_INT, independent of the flag.
     */
    public static boolean isMagicVersion() { return getMagicSdkInt() != INVALID_VALUE; }
    /**
     * Case-insensitive match on Build.MANUFACTURER; any other value, including null, gives true.
     */
    public static boolean isNonHuaweiManufacturer() { return !"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER); }
    /**
     * Not the same source as RomUtil.getEmuiVersion, which reads a build field. This one reads the
     * ro.build.version.emui property through getSystemProperty.
     */
    public static String getEmuiVersion() { return getSystemProperty("ro.build.version.emui"); }
    /**
     * The platform Android API level, unlike the other levels in this class, which are EMUI
     * levels.
     */
    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }
    /**
     * These three are Below checks, so on Honor they are false and with no readable EMUI level
     * they are true.
     */
    public static boolean isBelowEmui9() { return isRomBelowApi17(); }
    public static boolean isLessThanEMUI91() { return isRomBelowApi19(); }
    public static boolean isBelowEmui10() { return isRomBelowApi21(); }
    /**
     * An Above check, so on Honor it is true and without a readable EMUI level it is false.
     */
    public static boolean isAboveEMUI11() { return isRomAboveApi25(); }
    public static boolean isHarmonyOs30() { return isHarmonyOsAtLeast8(); }
    // Versions below EMUI 10 count as old (below the required version).
    public static boolean isOldRomVersion() { return isBelowEmui10(); }
    public static boolean isLowRomVersion() { return isBelowEmui10(); }
    public static boolean isEmuiLowerThanRequired() { return isBelowEmui10(); }
    public static boolean isLowerThanRequired() { return isBelowEmui10(); }
    public static boolean isLowerThanRequiredEmui() { return isBelowEmui10(); }
    /**
     * Negations of isBelowEmui10, so on Honor these are true, and a level of exactly 21 counts as
     * new.
     */
    public static boolean isNewRomVersion() { return !isBelowEmui10(); }
    public static boolean isOldRom() { return isBelowEmui10(); }
    public static boolean isLowEmui() { return isBelowEmui10(); }
    public static boolean isLowEmuiVersion() { return isBelowEmui10(); }
    public static boolean isLowerEmuiVersion() { return isBelowEmui10(); }
    public static boolean isLegacyVersion() { return isBelowEmui10(); }
    public static boolean isNewEmuiVersion() { return !isBelowEmui10(); }
    public static boolean isHighRomVersion() { return !isBelowEmui10(); }
    /**
     * Level 8 itself is not above; only 9 and higher, or any Honor ROM, give true.
     */
    public static boolean isAboveEmui80() { return isRomAboveEmuiApi8(); }
    /**
     * Texts that carry a Chinese and a second-language part use the second one outside Chinese.
     */
    public static boolean isSecondaryLanguage() { return !"zh".equals(Locale.getDefault().getLanguage()); }
    /**
     * Reading shared files needs the storage permission only below Android 13.
     */
    public static boolean needReadStoragePermission() { return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU; }
    public static boolean needStoragePermissionTip() { return needReadStoragePermission(); }
    /**
     * Overseas builds pay by fingerprint from EMUI 9 on, one level below the domestic floor of
     * EMUI 10 (isLowRomVersion).
     */
    public static boolean isLowOverseasRomVersion() { return isBelowEmui9(); }
    /**
     * An Honor ROM on the com.hihonor API, whose list text colours differ from EMUI's.
     */
    public static boolean isSpecialRomVersion() { return isNewHonorApi(); }

    // Further names callers use for the same ROM checks.
    /**
     * Older ROMs (below EMUI 10) defer the heavier home-screen parts; newer ones build the message
     * centre early. Exactly one of the two holds.
     */
    public static boolean needsDelayedInit() { return isBelowEmui10(); }
    public static boolean needsEarlyInit() { return !needsDelayedInit(); }
    /**
     * Compares against threshold 11, so a level of 10 or a failed read gives true.
     */
    public static boolean isBelowEmui60() { return isRomBelowApi11(); }
    public static boolean isSupportRomVersion() { return !isBelowEmui10(); }
    /**
     * Depends only on the HarmonyOS API version and is false on Honor.
     */
    public static boolean isSupportOsVersion() { return isHarmonyOsAtLeast7(); }
    /**
     * Both use isRomAboveApi21: level 21 itself gives false and 22 gives true.
     */
    public static boolean isTargetRomVersion() { return isRomAboveApi21(); }
    public static boolean isNewStyleRom() { return isRomAboveApi21(); }
    /**
     * Several secure elements (and choosing one of them) come with EMUI 9; below it there is
     * nothing to select.
     */
    public static boolean isMultiSeSupported() { return !isBelowEmui9(); }
    /**
     * Honor ROMs on the com.hihonor API carry no loan entries.
     */
    public static boolean isLoanEntryHidden() { return isNewHonorApi(); }
    /**
     * Without an EMUI level the ROM grants no access to the in-screen fingerprint service.
     */
    public static boolean isNoPermissionRom() { return !isEmuiRom(); }
    /**
     * Same test as isTargetRomVersion.
     */
    public static boolean isFpStartModeSupported() { return isRomAboveApi21(); }
    /**
     * The default-payment setting exists from EMUI 8 on; below it the check is skipped.
     */
    public static boolean isSupportDefaultPaySetting() { return !isRomBelowEmuiApi8(); }
    /**
     * Off Honor, a failed EMUI read makes isRomBelowEmuiApi8 true, so default pay counts as
     * unsupported and isDefaultPaySkipped returns true.
     */
    public static boolean isSupportDefaultPay() { return isSupportDefaultPaySetting(); }
    public static boolean isDefaultPaySkipped() { return !isSupportDefaultPaySetting(); }
    /**
     * A ROM that reports no EMUI level carries no wallet secure element.
     */
    public static boolean isSecureElementAbsent() { return !isEmuiRom() && !isNewHonorApi(); }
}
