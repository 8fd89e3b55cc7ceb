package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches per-vehicle status keyed "vin-type" and whether a car control command is still awaiting
 * its response.
 */
public class BleCarCtrUtil {
    private static final Map<String, String> CUSTOM_STATUS_MAP = new HashMap<>(16);

    private static final Map<String, Boolean> CARCTR_STATUS_MAP = new HashMap<>(16);

    public static final int LOCK_STATUS = 0;

    public static final int UNLOCK_STATUS = 1;

    private static final String SEPARATOR = "-";

    private static final int TRUNK_STATUS_BIT = 0xF;

    private static final int HEX_RADIX = 16;

    private static final String TAG = "BleCarCtrUtil";

    private BleCarCtrUtil() {}

    /**
     * cacheCarCtrWaitingStatus
     *
     * @param vin String
     * @param isWaitingCarCtrResponse boolean
     */
    public static void cacheCarCtrWaitingStatus(String vin, boolean isWaitingCarCtrResponse) {
        CARCTR_STATUS_MAP.put(vin, isWaitingCarCtrResponse);
    }

    /**
     * Stores the status and notifies listeners when it changed.
     *
     * @param vin String
     * @param type String
     * @param hexStatus String
     * @return the previously cached status, or an empty string
     */
    public static String cacheCustomStatus(String vin, String type, String hexStatus) {
        // Example: vin "V1" and type "Lock" give key "V1-Lock". The first call for a key sees ""
        // as the previous status.
        String key = vin + SEPARATOR + type;
        String lastHexStatus = CUSTOM_STATUS_MAP.getOrDefault(key, "");
        // The new status is stored even while the notification is suppressed. A later report of
        // the same value then raises no notification.
        CUSTOM_STATUS_MAP.put(key, hexStatus);
        if (needNotifyCarStatusChange(lastHexStatus, hexStatus, vin)) {
            LogC.info(
                    TAG,
                    String.format(
                            "cacheCustomStatus onStatusChange, type=%s, lastStatus=%s, status=%s",
                            type, lastHexStatus, hexStatus));
            WalletBleManager.getInstance().notifyResultConsumer();
        }
        return lastHexStatus;
    }

    /**
     * convertLockStatus
     *
     * @param hexStatus String
     * @param type String
     * @return int
     */
    public static int convertLockStatus(String hexStatus, String type) {
        // Window and Lock: 0 means locked and any other value means unlocked. Trunk: only the low
        // 4 bits count, so "10" (16) is locked and "1F" (15) is unlocked.
        int convertLockStatus = 1;
        switch (type) {
            case "Window":
            case "Lock":
                if (StringUtil.parseInt(hexStatus, HEX_RADIX, LOCK_STATUS) == LOCK_STATUS) {
                    convertLockStatus = 0;
                }
                break;
            case "Trunk":
                if ((StringUtil.parseInt(hexStatus, HEX_RADIX, LOCK_STATUS) & TRUNK_STATUS_BIT) == 0) {
                    convertLockStatus = 0;
                }
                break;
            default:
                // Unknown types count as locked, so isLockStatus is true for them.
                return 0;
        }
        return convertLockStatus;
    }

    /**
     * isLockStatus
     *
     * @param vin String
     * @param type String
     * @return boolean
     */
    public static boolean isLockStatus(String vin, String type) {
        String key = vin + SEPARATOR + type;
        return convertLockStatus(CUSTOM_STATUS_MAP.getOrDefault(key, ""), type) == LOCK_STATUS;
    }

    /**
     * isWaitingCarCtrResponse
     *
     * @param vin String
     * @return boolean
     */
    public static boolean isWaitingCarCtrResponse(String vin) {
        // A vin that was never cached counts as not waiting.
        return CARCTR_STATUS_MAP.getOrDefault(vin, false);
    }

    /**
     * needNotifyCarStatusChange
     *
     * @param oldHexStatus String
     * @param hexStatus String
     * @param vin String
     * @return boolean
     */
    public static boolean needNotifyCarStatusChange(String oldHexStatus, String hexStatus, String vin) {
        // Notifies only on a real change, compared null-safely, and never while a car control
        // response is pending for this vin.
        return !TextUtils.equals(hexStatus, oldHexStatus) && !isWaitingCarCtrResponse(vin);
    }
}
