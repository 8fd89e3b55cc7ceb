/*
 * Answers questions about the phone for the payment code: device identifiers, the maker and UI
 * system version, foldable display mode, first-boot setup state, and whether the built-in pay
 * feature is supported. Identifier work goes to a PhoneDeviceUtilApi delegate chosen once at class
 * load, with one implementation for third-party phones and another for the rest. UI versions are
 * read by reflection from system build classes, where -1 means unreadable, and two version checks
 * are computed once into static flags. Display queries catch every Throwable, so devices without
 * the fold screen APIs fall back to defaults.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.encrypt.AesManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.platform.HwFoldScreenManagerExUtil;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.OtherPhoneDeviceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtilApi;
import com.huawei.wallet.utils.device.TerminalInfo;
import com.huawei.wallet.utils.device.WalletPhoneDeviceUtil;

import java.util.UUID;

/**
 * 手机设备工具类
 */
public class PetalPayPhoneDeviceUtil {
    private static final String TAG = "PetalPayPhoneDeviceUtil";

    public static final String DEVICE_TYPE_VUDID = "VUDID";

    public static final String KEY_DEVICE_VUDID = "key_device_vudid";

    public static final String KEY_DEVICE_VUDID_TYPE = "key_device_vudid_type";

    private static final int DISPLAY_MODE_GLOBAL_FULL = 7;

    private static final int DEFAULT_VERSION = -1;

    private static final Object IS_HUAWEI_PAY_PHONE_LOCK = new Object();

    /**
     * Worked out once during class initialization and never refreshed: true when the system SDK
     * level is at least 21 or when isAboveHonorMagicUI600 holds.
     */
    private static final boolean isAboveEMUI100 = (getEmuiSdkInt() >= 21 || isAboveHonorMagicUI600());

    /**
     * Also fixed at class load: true when the MAGIC_6_0 check passes or the isOverseaMagic42 case
     * applies.
     */
    private static final boolean isNewHonorApi = (isEqualsOrMoreThanMagic60() || isOverseaMagic42());

    /**
     * Caches the isHuaweiPayPhone result. Once this flag is set, the stored answer is returned
     * without reading the product config again.
     */
    private static volatile boolean hasHuaweiPayPhoneChecked = false;

    private static volatile boolean isSupportHuaweiPay = false;

    private static PhoneDeviceUtilApi INSTANCE;

    static {
        // Runs after the static fields above are set, and those fields do not depend on INSTANCE.
        if (isThirdPartyPhone()) {
            INSTANCE = OtherPhoneDeviceUtil.getInstance();
        } else {
            INSTANCE = WalletPhoneDeviceUtil.getInstance();
        }
    }

    public static String getUDID812(Context context) {
        return getUDID812(context, false);
    }

    private static int getCurrentMagicUIVersion() {
        return getUIVersion("com.hihonor.android.os.Build$VERSION", "MAGIC_SDK_INT");
    }

    public static final String getDeviceFlashId() {
        return TerminalInfo.getFlashId();
    }

    public static String getDeviceIDNew(Context context) {
        String vudidOrDeviceId = PhoneDeviceUtil.getVudidOrDeviceId(context);
        // Falls back from the combined VUDID-or-device id to the plain UDID when the first is null
        // or empty; the result can still be empty.
        if (TextUtils.isEmpty(vudidOrDeviceId)) {
            LogPetalPay.error(TAG, "getDeviceIDNew return empty value");
            vudidOrDeviceId = PhoneDeviceUtil.getUdid(context);
        }
        return vudidOrDeviceId;
    }

    public static String getDeviceNumber(Context context) {
        return PhoneDeviceUtil.getUdidValue(context);
    }

    public static String getDeviceNumberWithoutAcceptAgreement(Context context) {
        // Passing true asks the delegate for its identifier with the flag set; the fallback chain
        // below runs only when that comes back empty.
        String udid812 = getUDID812(context, true);
        if (TextUtils.isEmpty(udid812)) {
            String vudidType = UserCenterCommonBasePreferences.getInstance(context).getString("key_device_vudid_type", "");
            String vudid = AesManagerWrapper.descryptAegisPersistent(
                    UserCenterCommonBasePreferences.getInstance(context).getString("key_device_vudid", ""));
            // A stored VUDID is used only when its saved type is exactly VUDID and the decrypted
            // value is non-empty. In that case it is returned at once, skipping the log line
            // below.
            if (TextUtils.equals(vudidType, "VUDID") && !TextUtils.isEmpty(vudid)) {
                return vudid;
            }
            // Otherwise this prefers the BI device id and falls back to the UDID value. It then
            // asks PhoneDeviceUtil to initialize a VUDID so that a later call may find one stored.
            udid812 = INSTANCE.getBiDeviceIdValue(context);
            if (TextUtils.isEmpty(udid812)) {
                udid812 = INSTANCE.getUdidValue(context);
            }
            PhoneDeviceUtil.initVudid(context);
        }
        // Logs only an anonymized form of the identifier.
        LogPetalPay.info(TAG, "uid.empty result is " + StringUtil.anonymize(udid812, true), false);
        return udid812;
    }

    private static int getDisplayMode() {
        try {
            int displayMode = HwFoldScreenManagerExUtil.getDisplayMode();
            LogPetalPay.info(TAG, "getDisplayMode, result: " + displayMode);
            return displayMode;
        } catch (Throwable e) {
            LogPetalPay.error(TAG, "getDisplayMode, Throwable result: unknown");
            // 0 stands for an unknown mode, and it never equals the full-screen mode 7 that
            // isDisplayModeGlobalFull tests for.
            return 0;
        }
    }

    public static int getEmuiSdkInt() {
        return BaseEnvironmentUtil.getEmuiSdkInt();
    }

    private static int getMagicUI42Version() {
        return getUIVersion("com.huawei.android.os.BuildEx$VERSION_CODES", "MAGIC_4_2");
    }

    private static int getMagicUI60Version() {
        return getUIVersion("com.hihonor.android.os.Build$VERSION_CODES", "MAGIC_6_0");
    }

    /**
     * Returns a string of length i taken from a random UUID with its hyphens removed, which leaves
     * 32 hex characters. A negative i gives an empty string. When i is at most 32, the first i
     * characters are kept: i = 10 gives 10 characters, and i = 0 gives an empty string. Longer
     * lengths are left-padded with zeros: i = 40 puts 8 zeros before the 32 characters.
     */
    public static String getNumUUID(int i) {
        if (i < 0) {
            LogPetalPay.info(TAG, "getUUID, Invalid argument", false);
            return "";
        }
        String replace = SafeString.replace(UUID.randomUUID().toString(), "-", "");
        if (replace.length() > i - 1) {
            return SafeString.substring(replace, 0, i);
        }
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < i - replace.length(); i2++) {
            sb.append("0");
        }
        return sb + replace;
    }

    private static boolean getScreenIsFoldable() {
        try {
            boolean isFoldable = HwFoldScreenManagerExUtil.isFoldable();
            LogPetalPay.info(TAG, "getScreenIsFoldable, result: " + isFoldable);
            return isFoldable;
        } catch (Throwable e) {
            LogPetalPay.error(TAG, "getScreenIsFoldable, Throwable result: false");
            return false;
        }
    }

    /**
     * Reads a static int field by reflection; getInt ignores its object argument for static
     * fields. Any failure, such as the class or field being absent on this system, is logged and
     * returns -1, and every caller treats -1 as unknown.
     */
    private static int getUIVersion(String str, String str2) {
        int i = -1;
        try {
            Class<?> cls = Class.forName(str);
            i = cls.getField(str2).getInt(cls);
        } catch (IllegalAccessException e) {
            LogPetalPay.error(TAG, "getMagicUIVersion IllegalAccessException");
        } catch (ClassNotFoundException e2) {
            LogPetalPay.error(TAG, "getMagicUIVersion ClassNotFoundException");
        } catch (NoSuchFieldException e3) {
            LogPetalPay.error(TAG, "getMagicUIVersion NoSuchFieldException");
        } catch (Exception e4) {
            LogPetalPay.error(TAG, "getMagicUIVersion Exception");
        }
        return i;
    }

    public static String getUDID812(Context context, boolean z) {
        // Returns an empty string only when no delegate is set; the static block assigns one in
        // both branches.
        return INSTANCE == null ? "" : INSTANCE.getUdidWithFlag(context, z);
    }

    public static boolean isAboveEMUI100() {
        return isAboveEMUI100;
    }

    public static boolean isAboveHonorMagicUI600() {
        // The gates are checked in order. The manufacturer must match the checked string, the
        // platform must be API 31 (Build.VERSION_CODES.S) or later, and the version must reach the
        // MAGIC_6_0 code. If any gate fails, the result is false.
        if (!isHonorPhone()) {
            LogPetalPay.info(TAG, "isAboveHonorMagicUI600 not HONOR", false);
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            LogPetalPay.info(TAG, "isAboveHonorMagicUI600 SDK_INT less 31", false);
            return false;
        } else if (isEqualsOrMoreThanMagic60()) {
            LogPetalPay.info(TAG, "isAboveHonorMagicUI600 true", false);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDeviceInOobeState() {
        int i = Build.VERSION.SDK_INT;
        // Without an application context the answer defaults to false, which means not in setup.
        if (AppContextWrapper.getApplicationContext() == null) {
            LogPetalPay.error(TAG, "isDeviceInOobeState : AppContextWrapper.getApplicationContext()===null  current sdk = " + i, false);
            return false;
        }
        // The device_provisioned global setting is 0 until initial setup finishes. A missing
        // setting also reads as 0, so it counts as still in setup.
        boolean z = Settings.Global.getInt(AppContextWrapper.getApplicationContext().getContentResolver(), "device_provisioned", 0) == 0;
        LogPetalPay.info(TAG, "isDeviceInOobeState : " + z + "  current sdk = " + i, false);
        return z;
    }

    public static boolean isDisplayModeGlobalFull() {
        // Short-circuits: the display mode is queried only when the screen reports that it folds.
        return getScreenIsFoldable() && getDisplayMode() == DISPLAY_MODE_GLOBAL_FULL;
    }

    private static boolean isEqualsMagic42() {
        int currentMagicUIVersion = getCurrentMagicUIVersion();
        // If either version is unreadable (-1), the result is false rather than a comparison of
        // two unknowns.
        if (currentMagicUIVersion == -1) {
            return false;
        }
        int magicUI42Version = getMagicUI42Version();
        if (magicUI42Version == -1) {
            return false;
        }
        LogPetalPay.info(TAG, "isEqualsMagic42 currentMagicUIVersion:" + currentMagicUIVersion + ", magic42Version:" + magicUI42Version);
        return currentMagicUIVersion == magicUI42Version;
    }

    private static boolean isEqualsOrMoreThanMagic60() {
        int currentMagicUIVersion = getCurrentMagicUIVersion();
        if (currentMagicUIVersion == -1) {
            return false;
        }
        int magicUI60Version = getMagicUI60Version();
        // Needs both versions readable, and the current version must be at least the MAGIC_6_0
        // code.
        return magicUI60Version != -1 && currentMagicUIVersion >= magicUI60Version;
    }

    public static boolean isHonorPhone() {
        return "HONOR".equals(Build.MANUFACTURER);
    }

    public static boolean isHuaweiPayPhone() {
        // Third-party phones get false without the cache being touched.
        if (isThirdPartyPhone()) {
            return false;
        }
        if (!hasHuaweiPayPhoneChecked) {
            synchronized (IS_HUAWEI_PAY_PHONE_LOCK) {
                String[] allowedCodes = ProductConfigUtil.getAllowedCodes();
                // Supported only when the first allowed product code is "01"; a null or empty
                // array leaves it unsupported. The checked flag is set in both cases, so later
                // calls return the cached answer.
                if (allowedCodes != null && allowedCodes.length > 0 && "01".equals(allowedCodes[0])) {
                    isSupportHuaweiPay = true;
                    LogPetalPay.info(TAG, "This is HuaiwePay Phone.", false);
                }
                hasHuaweiPayPhoneChecked = true;
            }
        }
        return isSupportHuaweiPay;
    }

    public static boolean isHuaweiPhone() {
        return "HUAWEI".equals(Build.MANUFACTURER);
    }

    public static boolean isNewHonorApi() {
        return isNewHonorApi;
    }

    private static boolean isOverseaMagic42() {
        // True only when the current UI version equals the MAGIC_4_2 code and that current version
        // is also 1.
        return isEqualsMagic42() && 1 == getCurrentMagicUIVersion();
    }

    public static boolean isThirdPartyPhone() {
        return PhoneDeviceUtil.isOtherPhone();
    }
}
