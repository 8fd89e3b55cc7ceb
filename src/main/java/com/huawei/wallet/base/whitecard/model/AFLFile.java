/*
 * Holds the TLV entries of one applet's AFL string in a map keyed by df, and keeps that string
 * persisted in preferences under SP_KEY_PRE plus the aid. The constructor loads the string from
 * preferences; if none is stored and WalletTaManager has card info for the aid, it reads the
 * string from the card and caches it. It then parses the string. A pass links to an entry through
 * the reader match value stored in the pass database: that value, or one "|"-separated piece of
 * it, is the entry's id. add and removeByPassId change the map and then write back toString, which
 * prefixes a match mode taken from dictionary data.
 */
package com.huawei.wallet.base.whitecard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.oversea.util.WhiteCardApduUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.GetDicsUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AFLFile {
    public static final String SP_KEY_PRE = "WALLET_AFLFILE_SP_";
    private static final String TAG = AFLFile.class.getSimpleName();
    private String matchMode;
    private Context context;
    private String aid;
    private String passType;
    /**
     * A HashMap, so values and toString list entries in no set order, and a later entry with the
     * same df replaces an earlier one.
     */
    HashMap<String, TLV> tlvHash;

    public static class TLV {
        private String df;
        private String id;
        private String length;
        private String tag;

        public TLV(String t, String length, String df, String id) {
            this.tag = t;
            this.length = length;
            this.df = df;
            this.id = id;
        }

        public String getTag() {
            return this.tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getLength() {
            return this.length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getDf() {
            return this.df;
        }

        public void setDf(String df) {
            this.df = df;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public HashMap<String, TLV> getTlvHash() {
        return this.tlvHash;
    }

    public AFLFile(Context context, String aid, String passType) {
        this.context = context;
        this.aid = aid;
        this.passType = passType;
        String aflString = loadFromPreferences();
        this.tlvHash = new HashMap<>();
        parseAflString(aflString);
    }

    // Layout: match mode (2 chars), then entries of tag (4), length (2), df (4) and id; length counts df and id bytes.
    private void parseAflString(String aflString) {
        if (TextUtils.isEmpty(aflString)) {
            return;
        }
        int l = aflString.length();
        // Fewer than 12 characters cannot hold the match mode, tag, length and df, so nothing is
        // parsed and the map stays empty.
        if (l < 12) {
            return;
        }
        this.matchMode = aflString.substring(0, 2);
        String t = aflString.substring(2, 6);
        String l2 = aflString.substring(6, 8);
        int aflLen = Integer.parseInt(l2, 16);
        // index marks the last character of the current length field, and end is the last
        // character of the id, since the length counts df plus id bytes. Example:
        // "019F1204DF01A1B2" gives length 04 and end 7 + 8 = 15, with df "DF01" from 8 to 12 and
        // id "A1B2" from 12 to 16.
        int index = 7;
        while (true) {
            int end = aflLen * 2 + index;
            // Stops without adding the entry when its id would run past the end of the string.
            if (end >= l) {
                return;
            }
            int dfStart = index + 1;
            index += 5;
            String df = aflString.substring(dfStart, index);
            int idEnd = end + 1;
            String id = aflString.substring(index, idEnd);
            this.tlvHash.put(df, new TLV(t, l2, df, id));
            int nextLengthEnd = end + 7;
            // The next tag and length need seven more characters after end; with fewer left,
            // parsing ends after the entry just added.
            if (nextLengthEnd >= l) {
                break;
            }
            int nextTagEnd = end + 5;
            t = aflString.substring(idEnd, nextTagEnd);
            l2 = aflString.substring(nextTagEnd, nextLengthEnd);
            aflLen = Integer.parseInt(l2, 16);
            index = end + 6;
        }
    }

    /**
     * Probes DF01, DF02 and so on, formatting the number as two lowercase hex digits (10 gives
     * "DF0a"), and returns the first that is not a key. With keys DF01 and DF03 it returns DF02,
     * and an empty map gives DF01.
     */
    public String getAvailableADF() {
        if (this.tlvHash != null && !this.tlvHash.isEmpty()) {
            int index = 1;
            while (true) {
                String df = "DF" + String.format(Locale.ENGLISH, "%02x", new Object[]{Integer.valueOf(index)});
                if (!this.tlvHash.keySet().contains(df)) {
                    return df;
                }
                index++;
            }
        } else {
            return "DF01";
        }
    }

    public String getADFByReaderMatchValue(String readerMatchVal) {
        if (this.tlvHash == null || this.tlvHash.isEmpty()) {
            return "";
        }
        for (TLV item : this.tlvHash.values()) {
            if (TextUtils.equals(readerMatchVal, item.getId())) {
                return item.getDf();
            }
        }
        return "";
    }

    /**
     * Compares every piece of the pass's stored reader match value with every entry id and returns
     * the first matching df, or an empty string.
     */
    public String getADFByPassId(String pssId) {
        if (this.tlvHash == null || this.tlvHash.isEmpty() || TextUtils.isEmpty(pssId)) {
            return "";
        }
        String[] readerMatchVals = getReaderMatchValuesByPassid(pssId);
        for (TLV item : this.tlvHash.values()) {
            for (String readerMatchVal : readerMatchVals) {
                if (TextUtils.equals(readerMatchVal, item.getId())) {
                    return item.getDf();
                }
            }
        }
        return "";
    }

    /**
     * Uses the pass type given to the constructor and only the first database row; a blank type,
     * no row or a blank value gives an empty array.
     */
    private String[] getReaderMatchValuesByPassid(String passId) {
        if (StringUtil.isEmpty(this.passType, true)) {
            return new String[0];
        }
        List<PassDBInfo> iPassDataList = PassOperateManager.getInstance(this.context).queryPassMainTableData(this.passType, passId);
        if (iPassDataList == null || iPassDataList.isEmpty()) {
            return new String[0];
        }
        String readerMatchValue = iPassDataList.get(0).getReaderMatchValue();
        if (StringUtil.isEmpty(readerMatchValue, true)) {
            return new String[0];
        }
        return readerMatchValue.split("\\|");
    }

    public String getReaderMatchValueByPassid(String passId, String passType) {
        if (StringUtil.isEmpty(passId, true) || StringUtil.isEmpty(passType, true)) {
            LogC.e(TAG, "getReaderMatchValueByPassid passid or passtype is empty", false);
            return "";
        }
        List<PassDBInfo> iPassDataList = PassOperateManager.getInstance(this.context).queryPassMainTableData(passType, passId);
        if (iPassDataList == null || iPassDataList.size() <= 0) {
            LogC.e(TAG, "getReaderMatchValueByPassid iPassDataList is empty", false);
            return "";
        }
        String readerMatchValue = iPassDataList.get(0).getReaderMatchValue();
        if (StringUtil.isEmpty(readerMatchValue, true)) {
            LogC.e(TAG, "readerMatchValue is empty", false);
            return "";
        }
        LogC.i(TAG, "readerMatchValue has been found", false);
        // With several "|"-separated values, this picks the piece whose index equals the current
        // entry count, so each added entry takes the next piece. For example, "AA|BB|CC" with one
        // entry gives "BB"; with three entries the index is out of range and the result is an
        // empty string.
        if (readerMatchValue.contains("|")) {
            int tlvSize = this.tlvHash.size();
            String[] readerMatchArr = readerMatchValue.split("\\|");
            if (tlvSize < readerMatchArr.length) {
                return readerMatchArr[tlvSize];
            }
            LogC.e(TAG, "readerMatchValue dfIndex out of bounds", false);
            return "";
        }
        return readerMatchValue;
    }

    public List<String> getAllReaderMatchValue() {
        List<String> list = new ArrayList();
        if (!(this.tlvHash == null || this.tlvHash.isEmpty())) {
            for (Map.Entry<String, TLV> entry : this.tlvHash.entrySet()) {
                list.add(entry.getValue().getId());
            }
        }
        return list;
    }

    public boolean isLastADF() {
        return this.tlvHash == null || this.tlvHash.isEmpty() || this.tlvHash.size() == 1;
    }

    public int getADFNumber() {
        if (this.tlvHash == null || this.tlvHash.isEmpty()) {
            return 0;
        }
        return this.tlvHash.size();
    }

    /**
     * Returns 1 for an empty df, 4224 for a value that isn't 1 to 253 bytes of hex, 4223 for an id
     * already present, 0 on success. The value is resolved before the entry count grows.
     */
    public int add(String aDFData, String pssId) {
        String duplicateReaderMatchValue = getReaderMatchValueByPassid(pssId, this.passType);
        if (TextUtils.isEmpty(aDFData)) {
            LogC.e(TAG, "[WhiteCard] df is empty", false);
            return 1;
        } else if (!isValidReaderMatchValue(duplicateReaderMatchValue) || duplicateReaderMatchValue.length() > 506) {
            LogC.e(TAG, "[WhiteCard] is invalid readerMatchValue.", false);
            return 4224;
        } else if (hasDuplicateReaderMatchValue(duplicateReaderMatchValue)) {
            LogC.e(TAG, "[WhiteCard] is duplicate readerMatchValue.", false);
            return 4223;
        } else {
            // The length byte is (df + id) length halved, as two uppercase hex digits: df "DF01"
            // with id "A1B2" gives 8 / 2 = 4, written "04".
            String l = String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf((aDFData + duplicateReaderMatchValue).length() / 2)});
            // New entries always take tag 9F12 and are keyed by df, so adding an existing df
            // replaces its entry before the whole map is saved.
            this.tlvHash.put(aDFData, new TLV("9F12", l, aDFData, duplicateReaderMatchValue));
            saveToPreferences();
            return 0;
        }
    }

    private String loadFromPreferences() {
        UserCenterPreferences sp = UserCenterPreferences.getInstance(this.context);
        String waitingHuaWeiPayOperator = sp.getValue(SP_KEY_PRE + this.aid, "");
        // The card is read only when nothing is cached and the TA manager knows the aid. Whatever
        // the read returns is cached under the same key, so later constructions skip the card.
        if (TextUtils.isEmpty(waitingHuaWeiPayOperator) && WalletTaManager.getInstance(this.context).getCardInfoByAid(this.aid) != null) {
            waitingHuaWeiPayOperator = WhiteCardApduUtils.read(this.context, this.aid, 0, 2048, "A0F9");
            sp.setValue(SP_KEY_PRE + this.aid, waitingHuaWeiPayOperator);
        }
        return waitingHuaWeiPayOperator;
    }

    public boolean isActive(String pssId) {
        return !TextUtils.isEmpty(getADFByPassId(pssId));
    }

    private void saveToPreferences() {
        String str = toString();
        UserCenterPreferences.getInstance(this.context).setValue(SP_KEY_PRE + this.aid, str);
    }

    /**
     * Returns how many characters the serialized string shrank, or 0 when the pass has no entry.
     * Removing the 14-character entry "9F1204DF01A1B2" from a map of two shrinks it by 14. If it
     * was the only entry, toString becomes empty and the two-character match mode goes too, giving
     * 16.
     */
    public int removeByPassId(String pssId) {
        String adfID = getADFByPassId(pssId);
        if (TextUtils.isEmpty(adfID)) {
            return 0;
        }
        int beforeLen = toString().length();
        this.tlvHash.remove(adfID);
        int afterLen = toString().length();
        saveToPreferences();
        return beforeLen - afterLen;
    }

    public String getMatchMode() {
        return this.matchMode;
    }

    public void setMatchMode(String matchMode) {
        this.matchMode = matchMode;
    }

    /**
     * An empty map gives an empty string with no match mode. Otherwise loadMatchMode runs first
     * and overwrites the matchMode field, so a value parsed from storage or set through
     * setMatchMode does not survive serialization.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (TLV tlv : this.tlvHash.values()) {
            stringBuffer.append(tlv.getTag() + tlv.getLength() + tlv.getDf() + tlv.getId());
        }
        String afl = stringBuffer.toString();
        if (TextUtils.isEmpty(afl)) {
            return "";
        }
        loadMatchMode();
        return this.matchMode + afl;
    }

    public String toStringWithPadding(int valdTM) {
        String str = toString();
        return new StringBuffer(str).append(OverseaWhiteCardUtils.repeatString(valdTM, "0")).toString();
    }

    public boolean isEmpty() {
        return this.tlvHash.isEmpty();
    }

    /**
     * Defaults to "01", and on the UI thread it stops there without the dictionary lookup.
     * Otherwise it reads the Read_Match_Mode JSON and keeps the entry for this pass type only when
     * it is "01", "02" or "03". A missing key or bad JSON leaves "01".
     */
    private void loadMatchMode() {
        this.matchMode = "01";
        if (UIUtil.isUIThread()) {
            LogC.e(TAG, "this is ui thread", false);
            return;
        }
        String readMatchMode = GetDicsUtil.getDicsData("StandardCard", "Read_Match_Mode");
        if (!StringUtil.isEmpty(readMatchMode, true)) {
            try {
                String matchModeStr = new JSONObject(readMatchMode).getString(this.passType);
                if (!TextUtils.isEmpty(matchModeStr)) {
                    if (TextUtils.equals(matchModeStr, "01") || TextUtils.equals(matchModeStr, "02") || TextUtils.equals(matchModeStr, "03")) {
                        this.matchMode = matchModeStr;
                    }
                }
            } catch (JSONException e) {
                LogC.i(TAG, "parsePassGroupJson JSONException", false);
            }
        }
    }

    /**
     * Accepts only hex digits in an even length of 2 to 510 characters, which is 1 to 255 bytes.
     */
    private boolean isValidReaderMatchValue(String readerMatchValue) {
        if (TextUtils.isEmpty(readerMatchValue)) {
            LogC.e(TAG, "[WhiteCard] readerMatchValue is empty", false);
            return false;
        }
        int length = readerMatchValue.length();
        if ((length >= 2 && length <= 510 && length % 2 == 0) && readerMatchValue.matches("^[A-Fa-f0-9]+$")) {
            return true;
        }
        LogC.e(TAG, "isValidReaderMatchValue: Not valid hex string.", false);
        return false;
    }

    private boolean hasDuplicateReaderMatchValue(String readerMatchValue) {
        if (this.tlvHash == null) {
            return false;
        }
        for (TLV item : this.tlvHash.values()) {
            if (TextUtils.equals(item.getId(), readerMatchValue)) {
                LogC.e(TAG, "isValidReaderMatchValue: Duplicate readerMatchValue.", false);
                return true;
            }
        }
        return false;
    }
}
