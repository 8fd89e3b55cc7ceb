/*
 * Describes a Mifare card's type, size in bytes and sector count, built in one of two ways. The
 * String constructor copies the values from JSON as given. The short constructor derives type and
 * size from the card's SAK, then sets the sector count from the size through parseSectorCount.
 * Unknown SAK values give TYPE_UNKNOWN with size and sector count 0. getErrCode maps the stored
 * code through AccessCardUtils.transformErrorCode.
 */
package com.huawei.wallet.accesscard.health.model;

import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class MifareInfo {
    private static final int SIZE_MINI = 0x140; //320 byte

    private static final int SIZE_1K = 0x400; //1K byte

    private static final int SIZE_2K = 0x800; //2K byte

    private static final int SIZE_4K = 0x1000; //4K byte

    /**
     * Type codes set by setTypeAndSizeFromSak; JSON input may carry any integer.
     */
    private static final int TYPE_MIFARE_CLASSIC = 0;

    private static final int TYPE_PLUS = 1;

    private static final int TYPE_CJCUIT_ONLY = 2;

    private static final int TYPE_UNKNOWN = -1;

    /**
     * Sector counts returned by parseSectorCount for each supported size.
     */
    private static final int MIFARE_SECTOR_COUNT_32 = 32;

    private static final int MIFARE_SECTOR_COUNT_16 = 16;

    private static final int MIFARE_SECTOR_COUNT_40 = 40;

    private static final int MIFARE_SECTOR_COUNT_5 = 5;

    /**
     * SAK values matched in setTypeAndSizeFromSak; any value not listed maps to TYPE_UNKNOWN.
     */
    private static final short SAK_MIFARE_MINI = 0x09;

    private static final short SAK_MIFARE_1K_1 = 0x01;

    private static final short SAK_MIFARE_1K = 0x08;

    private static final short SAK_MIFARE_1K_4K = 0x88;

    private static final short SAK_MIFARE_1K_4P = 0x28;

    private static final short SAK_MIFARE_1K_2 = 0x38;

    private static final short SAK_MIFARE_PLUS_2K = 0x10;

    private static final short SAK_MIFARE_PLUS_4K = 0x11;

    private static final short SAK_MIFARE_4K = 0x18;

    private static final short SAK_MIFARE_2K = 0x19;

    private static final short SAK_MIFARE_4K_3 = 0x98;

    private static final short SAK_MIFARE_4K_4 = 0xB8;

    /**
     * card type derived from the SAK: TYPE_MIFARE_CLASSIC, TYPE_PLUS, TYPE_CJCUIT_ONLY or
     * TYPE_UNKNOWN
     */
    private int type;

    /**
     * sector count computed from the card size
     */
    private int sectorCount = 0;

    /**
     * Card size in bytes, one of the SIZE_ constants when derived from a SAK, or 0 if unknown.
     */
    private int size = 0;

    private int errCode = 0;

    /**
     * Values are copied as given, and sectorCount is not recomputed from size; a null string or
     * missing keys leave 0, and a type of 0 equals TYPE_MIFARE_CLASSIC.
     */
    public MifareInfo(String jsonStr) {
        try {
            LogC.d("NfcTagInfo", "MifareInfo jsonStr: " + jsonStr);
            if (jsonStr == null) {
                return;
            }
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("type")) {
                this.type = json.getInt("type");
            }
            if (json.has("sectorCount")) {
                this.sectorCount = json.getInt("sectorCount");
            }
            if (json.has("size")) {
                this.size = json.getInt("size");
            }
            if (json.has("errCode")) {
                this.errCode = json.getInt("errCode");
            }
        } catch (JSONException e) {
            LogC.e("NfcTagInfo", "create MifareInfo failed: " + e.getMessage());
        }
    }

    /**
     * Both steps must run in this order, since parseSectorCount reads the size set by
     * setTypeAndSizeFromSak.
     */
    public MifareInfo(short sak) {
        setTypeAndSizeFromSak(sak);
        this.sectorCount = parseSectorCount();
    }

    private void setTypeAndSizeFromSak(short sak) {
        // Each branch tests distinct constants, so at most one matches; for example SAK_MIFARE_1K
        // gives classic type, SIZE_1K and later 16 sectors.
        if (sak == SAK_MIFARE_1K_1 || sak == SAK_MIFARE_1K || sak == SAK_MIFARE_1K_4P
                || sak == SAK_MIFARE_1K_2 || sak == SAK_MIFARE_1K_4K) {
            this.type = TYPE_MIFARE_CLASSIC;
            this.size = SIZE_1K;
        } else if (sak == SAK_MIFARE_4K_3 || sak == SAK_MIFARE_4K_4) {
            this.type = TYPE_CJCUIT_ONLY;
            this.size = SIZE_4K;
        } else if (sak == SAK_MIFARE_MINI) {
            this.type = TYPE_MIFARE_CLASSIC;
            this.size = SIZE_MINI;
        } else if (sak == SAK_MIFARE_PLUS_2K) {
            this.type = TYPE_PLUS;
            this.size = SIZE_2K;
        } else if (sak == SAK_MIFARE_PLUS_4K) {
            this.type = TYPE_PLUS;
            this.size = SIZE_4K;
        } else if (sak == SAK_MIFARE_4K) {
            this.type = TYPE_MIFARE_CLASSIC;
            this.size = SIZE_4K;
        } else if (sak == SAK_MIFARE_2K) {
            this.type = TYPE_MIFARE_CLASSIC;
            this.size = SIZE_2K;
        } else {
            LogC.e("NfcTagInfo",
                    "Tag incorrectly enumerated as MIFARE Classic, SAK = " + ((int) sak));
            this.type = TYPE_UNKNOWN;
        }
    }

    /**
     * Maps size to sectors: SIZE_MINI to 5, SIZE_1K to 16, SIZE_2K to 32, SIZE_4K to 40; any other
     * size gives 0.
     */
    private int parseSectorCount() {
        int sectorCount;
        switch (this.size) {
            case SIZE_MINI:
                sectorCount = MIFARE_SECTOR_COUNT_5;
                break;
            case SIZE_1K:
                sectorCount = MIFARE_SECTOR_COUNT_16;
                break;
            case SIZE_2K:
                sectorCount = MIFARE_SECTOR_COUNT_32;
                break;
            case SIZE_4K:
                sectorCount = MIFARE_SECTOR_COUNT_40;
                break;
            default:
                LogC.e("NfcTagInfo", "parseSectorCount size= " + this.size);
                return 0;
        }
        return sectorCount;
    }

    @Override
    public String toString() {
        return "MifareInfo{"
               +
               "type='"
               +
               this.type
               +
               '\''
               +
               ", sectorCount='"
               +
               this.sectorCount
               +
               '\''
               +
               ", size="
               +
               this.size
               +
               ", errCode="
               +
               this.errCode
               +
               '}';
    }

    public int getType() {
        return this.type;
    }

    public int getSectorCount() {
        return this.sectorCount;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Returns the code after AccessCardUtils.transformErrorCode, not the raw JSON value.
     */
    public int getErrCode() {
        return AccessCardUtils.transformErrorCode(this.errCode);
    }
}
