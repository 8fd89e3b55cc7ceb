/*
 * Resolves the UWB chip ID and chip type through three tiers and keeps what it finds. The tiers
 * are the in-memory field of the process-wide instance, then the value stored encrypted in NFC
 * preferences, then a live query through UwbOperator after switching UWB on. A value found in a
 * lower tier is copied into the higher ones, so later calls return from memory. Empty results are
 * never stored, so a failed lookup is simply retried on the next call.
 */
package com.huawei.wallet.passcommon.business.uwb.base;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public final class UwbAttributeManager {
    public static final String TAG = UwbAttributeManager.class.getSimpleName();

    public static final byte[] LOCK = new byte[0];

    public static volatile UwbAttributeManager instance;

    public static final String CHIP_ID_KEY = "sp_key_uwb_chip_id";

    public static final String CHIP_TYPE_KEY = "sp_key_uwb_chip_type";

    /**
     * Empty means not yet resolved; only non-empty values from preferences or the chip are ever
     * written here.
     */
    public String chipId = "";

    public String chipType = "";

    /**
     * getInstance
     *
     * @return UwbAttributeManager
     */
    public static UwbAttributeManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UwbAttributeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取UWB ChipId
     *
     * @return String
     */
    public String getChipId() {
        if (!TextUtils.isEmpty(chipId)) {
            LogC.info(TAG, "getChipId, return mChipId");
            return chipId;
        }

        // Preferences hold ciphertext under CHIP_ID_KEY, and only a non-empty decrypted value
        // counts as a hit.
        String spChipId = NFCAesManager.getInstance().decrypt(
            NFCPreferences.getInstance(BaseCommonContext.getContext())
            .getString(CHIP_ID_KEY, ""));
        if (!TextUtils.isEmpty(spChipId)) {
            LogC.info(TAG, "getChipId, return spChipId");
            chipId = spChipId;
            return spChipId;
        }

        // The chip is queried only after UWB has been switched on. This call blocks for up to
        // UwbOperator.TIMEOUT_MS and nothing here switches UWB off again. Its result is not
        // checked, so a failed enable just leads to an empty query below.
        UwbOperator.getInstance().syncSetUwbEnabled(true);
        String asyncChipId = UwbOperator.getInstance().getChipId();
        if (!TextUtils.isEmpty(asyncChipId)) {
            LogC.info(TAG, "getChipId, return chipId");
            chipId = asyncChipId;
            NFCPreferences.getInstance(BaseCommonContext.getContext()).putString(CHIP_ID_KEY,
                NFCAesManager.getInstance().encrypt(chipId));
            return asyncChipId;
        }
        LogC.error(TAG, "getChipId, no chipId");

        return "";
    }

    /**
     * 获取UWB ChipType
     *
     * @return String
     */
    public String getChipType() {
        if (!TextUtils.isEmpty(chipType)) {
            LogC.info(TAG, "getChipType, return mChipType");
            return chipType;
        }

        String spChipType = NFCAesManager.getInstance().decrypt(
            NFCPreferences.getInstance(BaseCommonContext.getContext())
            .getString(CHIP_TYPE_KEY, ""));
        if (!TextUtils.isEmpty(spChipType)) {
            LogC.info(TAG, "getChipType, return spChipType");
            chipType = spChipType;
            return spChipType;
        }

        // Same enable-then-query step as for the chip ID; the type is encrypted with the same
        // cipher before it is written under CHIP_TYPE_KEY.
        UwbOperator.getInstance().syncSetUwbEnabled(true);
        String asyncChipType = UwbOperator.getInstance().getChipType();
        if (!TextUtils.isEmpty(asyncChipType)) {
            LogC.info(TAG, "getChipType, return chipType");
            chipType = asyncChipType;
            NFCPreferences.getInstance(BaseCommonContext.getContext()).putString(CHIP_TYPE_KEY,
                NFCAesManager.getInstance().encrypt(asyncChipType));
            return asyncChipType;
        }
        LogC.error(TAG, "getChipType, no chipType");
        return "";
    }
}
