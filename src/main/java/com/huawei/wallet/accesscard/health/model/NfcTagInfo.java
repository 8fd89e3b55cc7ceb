/*
 * Parses a JSON description of a detected NFC tag into fields for its tech list, support flags,
 * uid, atqa, SAK, ISO-DEP history bytes, ats and errCode. Each key is read only when present, so
 * missing keys leave defaults, with the string fields staying null except ats, which starts as "".
 * validateLegal checks that uid and atqa are present, and the history bytes too when supportIsodep
 * is 1. toString masks the uid through AccessCardUtils.maskMiddle.
 */
package com.huawei.wallet.accesscard.health.model;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcTagInfo {
    /**
     * JSON key spellings are used as they stand; changing one stops that field from being read.
     */
    private static final String SUPPORT_ISODEP = "supprotIsodep";

    private static final String CARD_SAK = "sak";

    private static final String CARD_TECH_LIST = "techlist";

    private static final String CARD_UID = "uid";

    private static final String CARD_ATQA = "atqa";

    private static final String ISO_BYTE = "isodepHistoryBytes";

    private static final String NFC_TYPE = "ntfType";

    private static final String SUPPORT_MIFARE_CLASSIC = "supportMifareClassic";

    private static final String INTERFACE_ERROR_CODE = "errCode";

    private static final String CARD_ATS = "ats";

    private static final String CARD_NEW_SAK = "newSak";

    /**
     * Null unless the JSON holds a non-empty techlist string.
     */
    private String[] techLists;

    private int ntfType = 0;

    private int supportMifareClassic = 0;

    private int supportIsodep = 0;

    private String uid;

    private String atqa;

    /**
     * Stored as int; getSak narrows it to short.
     */
    private int sak;

    private String isodepHistoryBytes;

    private int errCode = 0;

    private String ats = "";

    /**
     * Kept as a string, separate from the integer sak.
     */
    private String newSak;

    public NfcTagInfo(String jsonStr) {
        try {
            // Logs only whether the input is null, not its content.
            LogC.i("NfcTagInfo", "NfcTagInfo jsonStr is null: " + (jsonStr == null), false);
            if (jsonStr == null) {
                return;
            }
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(CARD_TECH_LIST)) {
                String techInfo = json.getString(CARD_TECH_LIST);
                if (techInfo != null && !techInfo.isEmpty()) {
                    // Splits on "@", so "A@B" gives two entries; split drops trailing empty
                    // strings.
                    this.techLists = techInfo.split("@");
                }
            }
            if (json.has(NFC_TYPE)) {
                this.ntfType = json.getInt(NFC_TYPE);
            }
            if (json.has(SUPPORT_MIFARE_CLASSIC)) {
                this.supportMifareClassic = json.getInt(SUPPORT_MIFARE_CLASSIC);
            }
            if (json.has(SUPPORT_ISODEP)) {
                this.supportIsodep = json.getInt(SUPPORT_ISODEP);
            }
            if (json.has(CARD_UID)) {
                this.uid = json.getString(CARD_UID);
            }
            if (json.has(CARD_ATQA)) {
                this.atqa = json.getString(CARD_ATQA);
            }
            if (json.has(CARD_SAK)) {
                this.sak = json.getInt(CARD_SAK);
            }
            if (json.has(ISO_BYTE)) {
                this.isodepHistoryBytes = json.getString(ISO_BYTE);
            }
            if (json.has(INTERFACE_ERROR_CODE)) {
                this.errCode = json.getInt(INTERFACE_ERROR_CODE);
            }
            if (json.has(CARD_ATS)) {
                this.ats = json.getString(CARD_ATS);
            }
            if (json.has(CARD_NEW_SAK)) {
                this.newSak = json.getString(CARD_NEW_SAK);
            }
        } catch (JSONException e) {
            // Keys parsed before the failing one keep their values.
            LogC.e("NfcTagInfo", "create WalletSupportInfo failed: JSONException", false);
        }
    }

    @Override
    public String toString() {
        return "NfcTagInfo{" + "techLists='" + Arrays.toString(this.techLists) + '\''
               + ", nfcType='" + this.ntfType + '\'' + ", supportMifareClassic="
               + this.supportMifareClassic + ", supprotIsodep=" + this.supportIsodep + '\'' +
               ", uid="
               +
               AccessCardUtils.maskMiddle(this.uid) +
               ", atqa="
               +
               this.atqa +
               ", sak="
               +
               this.sak +
               ", isodepHistoryBytes="
               +
               this.isodepHistoryBytes +
               ", errCode="
               +
               this.errCode +
               ", ats="
               +
               this.ats +
               '}';
    }

    public int getNfcType() {
        return this.ntfType;
    }

    public int getSupportMifareClassic() {
        return this.supportMifareClassic;
    }

    public int getSupprotIsodep() {
        return this.supportIsodep;
    }

    public String getUid() {
        return this.uid;
    }

    public String getAtqa() {
        return this.atqa;
    }

    /**
     * Narrowing cast: values within 0 to 32767 keep their value, while larger ints wrap.
     */
    public short getSak() {
        return (short) this.sak;
    }

    public String getNewSak() {
        return this.newSak;
    }

    public String getIsodepHistoryBytes() {
        return this.isodepHistoryBytes;
    }

    /**
     * Returns the code after AccessCardUtils.transformErrorCode, not the raw field.
     */
    public int getErrCode() {
        return AccessCardUtils.transformErrorCode(this.errCode);
    }

    public String getAts() {
        return this.ats;
    }

    /**
     * Checks in order uid, atqa, then history bytes only when supportIsodep is exactly 1; sak, ats
     * and techLists are not checked.
     */
    public boolean validateLegal() {
        if (StringUtil.isEmpty(this.uid, false)) {
            LogC.e("NfcTagInfo", "uid is null or empty");
            return false;
        } else if (StringUtil.isEmpty(this.atqa, false)) {
            LogC.e("NfcTagInfo", "atqa is null or empty");
            return false;
        } else if (this.supportIsodep == 1) {
            if (StringUtil.isEmpty(this.isodepHistoryBytes, false)) {
                LogC.e("NfcTagInfo", "supprotIsodep buk isodepHistoryBytes is null or empty");
                return false;
            }
            return true;
        } else {
            return true;
        }
    }
}
