/*
 * Holds the block count and the sector to read for a Mifare card, either parsed from JSON or set
 * directly through the int constructor. JSON keys that are missing, a null string or a parse
 * failure keep the defaults of 0. The int constructor leaves errCode at 0, and getErrCode returns
 * the stored code after AccessCardUtils.transformErrorCode.
 */
package com.huawei.wallet.accesscard.health.model;

import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mifare card sector information.
 */
public class SectorInfo {
    private static final String CARD_BLOCK_COUNT = "blockCount";

    private static final String CARD_SECTOR_TO_BLOCK_COUNT = "sectorToBlock";

    private static final String INTERFACE_ERROR_CODE = "errCode";

    /**
     * All three fields default to 0, and the JSON constructor overwrites only the keys present.
     */
    private int blockCount = 0;

    private int sectorToBlock = 0;

    private int errCode = 0;

    public SectorInfo(String jsonStr) {
        try {
            // Logs the full input before the null check.
            LogC.d("NfcTagInfo", "MifareInfo jsonStr: " + jsonStr);
            if (jsonStr == null) {
                return;
            }
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(CARD_BLOCK_COUNT)) {
                this.blockCount = json.getInt(CARD_BLOCK_COUNT);
            }
            if (json.has(CARD_SECTOR_TO_BLOCK_COUNT)) {
                this.sectorToBlock = json.getInt(CARD_SECTOR_TO_BLOCK_COUNT);
            }
            if (json.has(INTERFACE_ERROR_CODE)) {
                this.errCode = json.getInt(INTERFACE_ERROR_CODE);
            }
        } catch (JSONException e) {
            // Fields parsed before the failing key keep their values.
            LogC.e("NfcTagInfo", "create MifareInfo failed: ", false);
        }
    }

    /**
     * constructor.
     *
     * @param blockCount total block count
     * @param sector     which sector need read
     */
    public SectorInfo(int blockCount, int sector) {
        // Stores both values unchecked; errCode stays 0.
        this.blockCount = blockCount;
        this.sectorToBlock = sector;
    }

    @Override
    public String toString() {
        return "SectorInfo{" + "blockCount='" + this.blockCount + '\'' + ", sectorToBlock='"
               + this.sectorToBlock + '\'' +
               ", errCode="
               +
               this.errCode
               +
               '}';
    }

    /**
     * get total block count.
     */
    public int getBlockCount() {
        return this.blockCount;
    }

    /**
     * get need read sector.
     */
    public int getSectorToBlock() {
        return this.sectorToBlock;
    }

    /**
     * Returns the code after AccessCardUtils.transformErrorCode, not the raw field.
     */
    public int getErrCode() {
        return AccessCardUtils.transformErrorCode(this.errCode);
    }
}
