/*
 * Answers device questions: region, provisioning state, the double-click power button setting, NFC
 * swipe support and fold-screen state. The region is read once per process and kept. Provisioning,
 * double-click and NFC answers are cached and re-read only when more than 1000 ms have passed
 * since the last read. Each cached value has its own lock, so concurrent callers share one
 * refresh. The short methods at the end forward to these checks under other names.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.hccm.PropertyUtils;
import com.huawei.platform.HwFoldScreenManagerExUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.platform.SystemPropertiesExUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class RomUtil {
    public static final String TAG = "RomUtil";
    /**
     * Separate locks let a refresh of one value run without waiting on another.
     */
    public static final Object CHINA_LOCK = new Object();
    public static final Object PROVISIONED_LOCK = new Object();
    public static final Object DOUBLE_CLICK_LOCK = new Object();
    public static final Object NFC_SWIPE_LOCK = new Object();
    // Cached values are refreshed at most once per interval (milliseconds)
    public static final int CHECK_INTERVAL_MS = 1000;
    /**
     * Set once the region is read; nothing in this class resets it, so later property changes are
     * not seen.
     */
    public static volatile boolean chinaChecked = false;
    public static volatile long lastProvisionedCheckTime = 0;
    public static volatile long lastDoubleClickCheckTime = 0;
    public static volatile long lastNfcSwipeCheckTime = 0;
    /**
     * Each getter overwrites its value before first returning it, so these defaults show only to
     * code that reads the fields directly.
     */
    public static boolean isChinaRegion = true;
    public static boolean deviceProvisioned = true;
    public static boolean doubleClickPowerBtnStatus = false;
    public static boolean supportNfcSwipe = false;

    /**
     * A missing region property defaults to "156", so the answer is true unless the property holds
     * another value. Holding CHINA_LOCK keeps two first callers from both reading the property.
     */
    public static boolean isChina() {
        boolean result;
        synchronized (CHINA_LOCK) {
            if (!chinaChecked) {
                isChinaRegion = "156".equals(PropertyUtils.getProperty(PlatformConfigUtil.getRegionPropertyKey(), "156"));
                LogC.info(TAG, "isChina = " + isChinaRegion);
                chinaChecked = true;
            }
            result = isChinaRegion;
        }
        return result;
    }

    /**
     * A device_provisioned setting of 1 means provisioned; a missing setting reads as 0 and gives
     * false. Example: reads at 5000 ms and 5800 ms return one cached answer, and a call at 6001 ms
     * re-reads because 1001 > 1000.
     */
    public static boolean isDeviceProvisioned() {
        boolean result;
        synchronized (PROVISIONED_LOCK) {
            long currentTimeMillis = System.currentTimeMillis();
            // The first call always reads, since the stored time starts at 0.
            if (currentTimeMillis - lastProvisionedCheckTime > 1000) {
                deviceProvisioned = CommonUtil.getGlobalInt(BaseCommonContext.getContext(), "device_provisioned", 0) == 1;
                LogC.debug(TAG, "isDeviceProvisioned " + deviceProvisioned, false);
                lastProvisionedCheckTime = currentTimeMillis;
            }
            result = deviceProvisioned;
        }
        return result;
    }

    /**
     * Uses the same 1000 ms cache. Only the context passed at a refresh is used; other callers'
     * contexts are ignored until the next refresh.
     */
    public static boolean isDoubleClickPowerBtnEnabled(Context context) {
        boolean result;
        synchronized (DOUBLE_CLICK_LOCK) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastDoubleClickCheckTime > 1000) {
                doubleClickPowerBtnStatus = DoubleClickPowerBtnUtil.isDoubleClickEnabled(context);
                LogC.debug(TAG, "doubleClickPowerBtnStatus " + doubleClickPowerBtnStatus, false);
                lastDoubleClickCheckTime = currentTimeMillis;
            }
            result = doubleClickPowerBtnStatus;
        }
        return result;
    }

    /**
     * Devices flagged as unsupported get false at once without touching the cache; all others get
     * NfcUtil's answer, cached for 1000 ms.
     */
    public static boolean isSupportNfcSwipe(Context context) {
        if (PhoneDeviceUtil.isUnsupportedSwipeDevice()) {
            return false;
        }
        boolean result;
        synchronized (NFC_SWIPE_LOCK) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastNfcSwipeCheckTime > 1000) {
                supportNfcSwipe = NfcUtil.isNfcSupported(context);
                LogC.debug(TAG, "isSupportNFCSwipe " + supportNfcSwipe, false);
                lastNfcSwipeCheckTime = currentTimeMillis;
            }
            result = supportNfcSwipe;
        }
        return result;
    }

    /**
     * True only when isBaliDevice holds and the fold state reads 2.
     */
    public static boolean isCollapseAndBaliDevice() {
        if (!isBaliDevice() || HwFoldScreenManagerExUtil.getFoldableState() != 2) {
            LogC.info(TAG, "isCollapseAndBaliDevice = false");
            return false;
        }
        LogC.info(TAG, "isCollapseAndBaliDevice = true");
        return true;
    }

    /**
     * Returns true only when the fold-screen property has exactly nine comma-separated fields and
     * the last one parses to 1. An empty property or one without commas gives false. A non-numeric
     * field, a missing platform class or any other exception is logged and gives false, because
     * result is set only after the parse.
     */
    public static boolean isBaliDevice() {
        boolean result = false;
        try {
            String property = SystemPropertiesExUtil.get(PlatformConfigUtil.getFoldScreenPropertyKey());
            if (!TextUtils.isEmpty(property)) {
                if (property.contains(",")) {
                    // The ninth comma-separated field set to 1 marks the device
                    String[] parts = property.split(",");
                    // split drops trailing empty fields, so a property ending in commas yields
                    // fewer than nine parts.
                    if (parts.length == 9 && Integer.parseInt(parts[8]) == 1) {
                        result = true;
                    }
                    if (result) {
                        LogC.info(TAG, "isBaliDevice = true");
                    } else {
                        LogC.info(TAG, "isBaliDevice = false");
                    }
                    return result;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            LogC.info(TAG, "isBaliDevice,NumberFormatException");
            return result;
        } catch (NoClassDefFoundError e) {
            LogC.error(TAG, "isBaliDevice,NoClassDefFoundError");
            return result;
        } catch (Exception e) {
            LogC.error(TAG, "isBaliDevice,Exception");
            return result;
        }
    }

    /**
     * Fills the region and provisioning caches once at start-up.
     */
    public static void initRomInfo() {
        // Called only to fill the caches; the returned values are discarded.
        isChina();
        isDeviceProvisioned();
    }

    /**
     * Aliases that return exactly what their targets return.
     */
    public static boolean isChinaRom() { return isChina(); }
    public static boolean isSupportNFCSwipe(Context context) { return isSupportNfcSwipe(context); }

    public static boolean isEmuiRom() { return PhoneDeviceUtil.isEmui(); }

    /**
     * A device set to Russia.
     */
    public static boolean isRuVersion() { return "RU".equalsIgnoreCase(LicenseCommonUtil.getLocalCountryCode()); }

    /**
     * A ROM other than the Huawei, Honor and EMUI ones (see PhoneDeviceUtil.isOtherPhone).
     */
    public static boolean isSpecialRom() { return PhoneDeviceUtil.isOtherPhone(); }

    // Further ROM questions under the names callers use.
    public static boolean isRomSupported() { return isEmuiRom(); }
    public static boolean isRomTaAvailable() { return isEmuiRom(); }
    public static boolean isRomMatched() { return isChina(); }
    /**
     * isRomMatched and isRomRestricted are exact opposites, both based on the once-read region
     * answer.
     */
    public static boolean isRomRestricted() { return !isChina(); }
    /**
     * Follows the provisioning cache, so a change in provisioning can take up to about a second to
     * show here.
     */
    public static boolean shouldSkipConfigQuery() { return !isDeviceProvisioned(); }
    public static boolean supportBackScreen() { return isBaliDevice(); }
    public static boolean isSwipeOnlyRom() { return isSpecialRom(); }

    /**
     * Below Android 13 the storage permission is requested at run time; from 13 on (and on
     * devices excluded below) no such request is made.
     */
    public static boolean d() { return android.os.Build.VERSION.SDK_INT >= 33; }
    /**
     * Returns d() directly, so it is true on API level 33 and above.
     */
    public static boolean isExcludedDevice() { return d(); }

    /**
     * On ROMs of other makers the card pages do not check the NFC state themselves.
     */
    public static boolean isNfcCheckNeeded() { return !isSpecialRom(); }
}
