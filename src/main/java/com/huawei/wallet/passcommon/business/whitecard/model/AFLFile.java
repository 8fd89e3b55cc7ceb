/*
 * Keeps the ADF list of one applet, keyed by aid, as a map of TLV entries and mirrors it as a hex
 * string in user preferences. The constructor loads that string, falling back to the applet's A0F9
 * file when the card exists but nothing usable is stored, and parseAflData splits it into tlvMap.
 * Add and remove methods change the map and write toString() back through saveAndReport, which
 * also logs a masked copy and sends an analytics event. Lookups from a pass to its DF go through
 * the pass database by pass type and pass ID.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardReportBean;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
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
    public static final String ADF_OPER_EVENT = "AdfOperEvent";
    public static final String DEFAULT_VALUE = "default";
    public static final String LOG_TAG = AFLFile.class.getSimpleName();
    /**
     * Shortest string that parseAflData and padData will parse: 2 mode characters, 4 tag, 2 length
     * and 4 DF-name characters add up to 12.
     */
    public static final int MIN_AFL_LENGTH = 12;
    public static final String MATCH_MODE_01 = "01";
    public static final String MATCH_MODE_02 = "02";
    public static final String MATCH_MODE_03 = "03";
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    /**
     * The preference key is this prefix followed by the aid, so each applet has its own stored
     * string.
     */
    public static final String SP_KEY_PREFIX = "WALLET_AFLFILE_SP_";
    public String aid;
    public Context context;
    /**
     * Set by parseAflData from the first two characters, but reset by loadMatchModeFromDic each
     * time toString runs.
     */
    public String matchMode;
    public String passType;
    /**
     * Keyed by DF name; adding an entry for a DF already present replaces it, and HashMap order
     * decides the order of entries in toString.
     */
    public HashMap<String, TLV> tlvMap;

    /**
     * One entry; toString writes tag, length, DF name and reader value back to back, and length is
     * the byte count of DF name plus reader value in two hex digits.
     */
    public static class TLV {
        public String dfName;
        public String length;
        public String readerMatchValue;
        public String tag;

        public TLV(String tag, String length, String dfName, String readerMatchValue) {
            this.tag = tag;
            this.length = length;
            this.dfName = dfName;
            this.readerMatchValue = readerMatchValue;
        }

        public String getDfName() {
            return this.dfName;
        }

        public String getReaderMatchValue() {
            return this.readerMatchValue;
        }

        public String getLength() {
            return this.length;
        }

        public String getTag() {
            return this.tag;
        }

        public void setDfName(String dfName) {
            this.dfName = dfName;
        }

        public void setReaderMatchValue(String readerMatchValue) {
            this.readerMatchValue = readerMatchValue;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * The stored string is read before tlvMap exists; this works because loading only calls
     * parseAflData in its logging mode, which never touches the map. The map must be created
     * before the second parseAflData call, which fills it.
     */
    public AFLFile(Context context, String aid, String passType) {
        this.context = context;
        this.aid = aid;
        this.passType = passType;
        String aflData = loadAflFromPrefs();
        this.tlvMap = new HashMap();
        parseAflData(aflData, false);
    }

    /**
     * Returns the stored string, or "default" when the key is absent. If WalletTaManager knows the
     * card and nothing usable is stored, the applet file is synced in and the preference read
     * again; if the card is unknown, the stored value is overwritten with an empty string and ""
     * is returned.
     */
    public final String loadAflFromPrefs() {
        String aflData = UserCenterPreferences.getInstance(this.context).getString(SP_KEY_PREFIX + this.aid, DEFAULT_VALUE);
        if (WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(this.aid) != null && (DEFAULT_VALUE.equals(aflData) || TextUtils.isEmpty(aflData))) {
            syncFromApplet("getAFLFileString " + DEFAULT_VALUE.equals(aflData));
            aflData = UserCenterPreferences.getInstance(this.context).getString(SP_KEY_PREFIX + this.aid, DEFAULT_VALUE);
        }
        if (WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(this.aid) == null) {
            saveAndReport("", "getAFLFileString");
            aflData = "";
        }
        return aflData;
    }

    /**
     * Walks the entries with index on the last character of each length field. With
     * isParseJsonStatus true it builds a masked copy for logs and leaves the map alone; with false
     * it puts each entry into tlvMap and returns only the match mode. Both modes set matchMode.
     * Inputs shorter than 12 come back unchanged, and a non-hex length field throws
     * NumberFormatException.
     */
    public final String parseAflData(String str, boolean isParseJsonStatus) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int length = str.length();
        if (length < MIN_AFL_LENGTH) {
            return str;
        }
        this.matchMode = str.substring(0, 2);
        StringBuilder sb = new StringBuilder();
        sb.append(this.matchMode);
        String tag = str.substring(2, 6);
        String tlvLength = str.substring(6, 8);
        int valueLength = Integer.parseInt(tlvLength, 16);
        // index points at the last character of the length field of the current TLV
        int index = 7;
        while (true) {
            // Example: "019F1204DF01AABB" (16 characters) gives valueLength 4 and valueEnd 8 + 7 =
            // 15 < 16, so the DF name is "DF01" at 8..12 and the reader value "AABB" at 12..16;
            // lengthEnd is then 22, not below 16, so parsing ends.
            int valueEnd = (valueLength * 2) + index;
            // Parsing stops at the first entry whose value would run past the string or is no
            // longer than the two-byte DF name, and any later entries are dropped.
            if (valueEnd < length && valueLength > 2) {
                int dfStart = index + 1;
                index += 5;
                String dfName = str.substring(dfStart, index);
                int nextStart = valueEnd + 1;
                String readerMatchValue = str.substring(index, nextStart);
                if (isParseJsonStatus) {
                    sb.append(tag);
                    sb.append(tlvLength);
                    sb.append(dfName);
                    sb.append(PassUtil.maskMiddle(readerMatchValue));
                } else {
                    this.tlvMap.put(dfName, new TLV(tag, tlvLength, dfName, readerMatchValue));
                }
                // The next entry's tag and length take the four and two characters after valueEnd;
                // both must fit, or the loop ends.
                int lengthEnd = valueEnd + 7;
                if (lengthEnd < length) {
                    int lengthStart = valueEnd + 5;
                    tag = str.substring(nextStart, lengthStart);
                    tlvLength = str.substring(lengthStart, lengthEnd);
                    valueLength = Integer.parseInt(tlvLength, 16);
                    index = valueEnd + 6;
                    continue;
                }
            }
            return sb.toString();
        }
    }

    /**
     * Writes value under this aid's key and reports the outcome, result "0" on success and "001"
     * otherwise, with a masked copy of the value. The masked copy comes from parseAflData, which
     * also resets matchMode from the value.
     */
    public final boolean saveAndReport(String value, String fromTag) {
        Context context = this.context;
        boolean saved = UserCenterPreferences.getInstance(context).putString(SP_KEY_PREFIX + this.aid, value);
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo(ADF_OPER_EVENT, "", 20);
        sceneInfo.setStartTime(System.currentTimeMillis());
        String parseAflData = parseAflData(value, true);
        StringBuilder append = new StringBuilder().append("save adf, aid:").append(this.aid).append(", passType:").append(this.passType).append(", value:").append(parseAflData).append(", fromTag:").append(fromTag).append(", result:");
        String message = append.append(saved).toString();
        LogC.infoWithFlag(LOG_TAG, message, false);
        WhiteCardHianalyticsUtil.report(sceneInfo, new WhiteCardReportBean("0", MODE_NONE, "", message, saved ? "0" : "001", this.aid, this.passType));
        return saved;
    }

    /**
     * Stores under df the reader value the pass database holds for passId. Returns 1 for an empty
     * df, 4224 for an invalid value or one over 506 characters, 4223 when the same value is
     * already stored, else 0 after saving. The 506 cap keeps the length in one byte: 4 DF
     * characters plus 506 make 510, halved to 255, or "FF".
     */
    public int addReaderMatchValue(String df, String passId) {
        StringBuilder sb;
        // This lookup runs before the df check, and for a "|"-separated value it picks the element
        // at the current entry count.
        String readerMatchValueByPassId = getReaderMatchValueByPassId(passId, this.passType);
        if (TextUtils.isEmpty(df)) {
            LogC.errorWithFlagRaw(LOG_TAG, "[WhiteCard] df is empty", false);
            return MODE_SINGLE;
        } else if (!isValidReaderMatchValue(readerMatchValueByPassId) || readerMatchValueByPassId.length() > 506) {
            LogC.errorWithFlagRaw(LOG_TAG, "[WhiteCard] is invalid readerMatchValue.", false);
            return 4224;
        } else if (isDuplicateReaderMatchValue(readerMatchValueByPassId)) {
            LogC.errorWithFlagRaw(LOG_TAG, "[WhiteCard] is duplicate readerMatchValue.", false);
            return 4223;
        } else {
            sb = new StringBuilder();
            sb.append(df);
            sb.append(readerMatchValueByPassId);
            // Length is the byte count of DF name plus value: "DF01" + "AABB" is 8 characters, 4
            // bytes, written "04".
            this.tlvMap.put(df, new TLV("9F12", String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(sb.toString().length() / 2)}), df, readerMatchValueByPassId));
            saveAndReport(toString(), "add");
            return 0;
        }
    }

    /**
     * Same checks, return codes and entry format as addReaderMatchValue, but the reader value is
     * passed in directly.
     */
    public int addTlvEntry(String df, String readerMatchValue) {
        StringBuilder sb;
        if (TextUtils.isEmpty(df)) {
            LogC.errorWithFlagRaw(LOG_TAG, "[WhiteCard] df is empty", false);
            return MODE_SINGLE;
        } else if (!isValidReaderMatchValue(readerMatchValue) || readerMatchValue.length() > 506) {
            LogC.errorWithFlagRaw(LOG_TAG, "[WhiteCard] is invalid readerMatchValue.", false);
            return 4224;
        } else if (isDuplicateReaderMatchValue(readerMatchValue)) {
            LogC.errorWithFlagRaw(LOG_TAG, "[WhiteCard] is duplicate readerMatchValue.", false);
            return 4223;
        } else {
            sb = new StringBuilder();
            sb.append(df);
            sb.append(readerMatchValue);
            this.tlvMap.put(df, new TLV("9F12", String.format(Locale.ENGLISH, "%02X", new Object[]{Integer.valueOf(sb.toString().length() / 2)}), df, readerMatchValue));
            saveAndReport(toString(), "add");
            return 0;
        }
    }

    /**
     * Appends zeros until the text after the first length field reaches twice the byte count in
     * that field. Example: "019F1208DF01AABB" declares 8 bytes but has only 8 characters after
     * position 8, so 8 zeros are added. Strings under 12 characters are returned as they are.
     */
    public final String padData(String adf) {
        int length = adf.length();
        StringBuffer stringBuffer = new StringBuffer(adf);
        if (length >= MIN_AFL_LENGTH) {
            int length2 = adf.length();
            int parseInt = Integer.parseInt(adf.substring(6, 8), 16);
            String substring = adf.substring(8, length2);
            if (substring.length() < (parseInt * 2)) {
                for (length = MODE_NONE; length < (parseInt * 2) - substring.length(); length += MODE_SINGLE) {
                    stringBuffer.append("0");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the DF whose reader value matches one of the pass's "|"-separated values, ignoring
     * case, or an empty string. Every value is tried, because the one stored was picked by the
     * entry count at the time it was added.
     */
    public String getValueByPassId(String passid) {
        HashMap hashMap = this.tlvMap;
        if (!(hashMap == null || hashMap.isEmpty() || TextUtils.isEmpty(passid) || StringUtil.isEmpty(this.passType, true))) {
            List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableByPassTypeAndId(this.passType, passid);
            // Only the first matching database row is used.
            String readerMatchValues = (passDBInfos == null || passDBInfos.isEmpty()) ? "" : passDBInfos.get(0).getReaderMatchValue();
            if (StringUtil.isEmpty(readerMatchValues, true)) {
                return "";
            }
            for (TLV tlv : this.tlvMap.values()) {
                for (String readerMatchValue : readerMatchValues.split("\\|")) {
                    if (readerMatchValue.equalsIgnoreCase(tlv.getReaderMatchValue())) {
                        return tlv.getDfName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Case-insensitive match against every entry; readerMatchValue must be non-null once the map
     * has entries, because equalsIgnoreCase is called on it.
     */
    public String getValueByReaderMatchValue(String readerMatchValue) {
        HashMap hashMap = this.tlvMap;
        if (!(hashMap == null || hashMap.isEmpty())) {
            for (TLV tlv : this.tlvMap.values()) {
                if (readerMatchValue.equalsIgnoreCase(tlv.getReaderMatchValue())) {
                    return tlv.getDfName();
                }
            }
        }
        return "";
    }

    /**
     * 0 when the map is null or empty, else its size.
     */
    public int getTlvCount() {
        HashMap hashMap = this.tlvMap;
        return (hashMap == null || hashMap.isEmpty()) ? MODE_NONE : this.tlvMap.size();
    }

    /**
     * Values come out in HashMap order. The log line calls toString, so it also reloads the match
     * mode from the dictionary.
     */
    public List<String> getAllReaderMatchValues() {
        StringBuilder sb;
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = this.tlvMap;
        if (hashMap == null || hashMap.isEmpty()) {
            sb = new StringBuilder();
            sb.append("[WhiteCard] getAllReaderMatchValue tlvHash is empty");
            LogC.errorWithFlagRaw(LOG_TAG, sb.toString(), false);
        } else {
            sb = new StringBuilder();
            sb.append("[WhiteCard] getAllReaderMatchValue: ");
            sb.append(parseAflData(toString(), true));
            LogC.infoWithFlag(LOG_TAG, sb.toString(), false);
            for (Map.Entry<String, TLV> entry : this.tlvMap.entrySet()) {
                arrayList.add(entry.getValue().getReaderMatchValue());
            }
        }
        return arrayList;
    }

    public String getMatchMode() {
        return this.matchMode;
    }

    /**
     * Reads the pass's reader value from the first database row. A value with "|" is split and the
     * element at the current tlvMap size is taken: with "AA|BB|CC" and one entry it returns "BB",
     * with three entries it logs out of bounds and returns "". Empty inputs or no row also give
     * "".
     */
    public String getReaderMatchValueByPassId(String passId, String passType) {
        if (StringUtil.isEmpty(passId, true) || StringUtil.isEmpty(passType, true)) {
            LogC.errorWithFlagRaw(LOG_TAG, "getReaderMatchValueByPassid passid or passtype is empty", false);
            return "";
        }
        List<PassDBInfo> queryPassMainTableByPassTypeAndId = PassOperateManager.getInstance(this.context).queryPassMainTableByPassTypeAndId(passType, passId);
        if (queryPassMainTableByPassTypeAndId == null || queryPassMainTableByPassTypeAndId.size() <= 0) {
            LogC.errorWithFlagRaw(LOG_TAG, "getReaderMatchValueByPassid iPassDataList is empty", false);
            return "";
        }
        String readerMatchValue = queryPassMainTableByPassTypeAndId.get(MODE_NONE).getReaderMatchValue();
        if (StringUtil.isEmpty(readerMatchValue, true)) {
            LogC.errorWithFlagRaw(LOG_TAG, "readerMatchValue is empty", false);
            return "";
        } else if (readerMatchValue.contains("|")) {
            int dfIndex = this.tlvMap.size();
            String[] values = readerMatchValue.split("\\|");
            if (dfIndex < values.length) {
                String tag = LOG_TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("getReaderMatchValueByPassid values[index]: ");
                stringBuilder.append(PassUtil.maskMiddle(values[dfIndex]));
                LogC.infoWithFlag(tag, stringBuilder.toString(), false);
                return values[dfIndex];
            }
            LogC.errorWithFlagRaw(LOG_TAG, "readerMatchValue dfIndex out of bounds", false);
            return "";
        } else {
            String tag = LOG_TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getReaderMatchValueByPassid readerMatchValue: ");
            stringBuilder.append(PassUtil.maskMiddle(readerMatchValue));
            LogC.infoWithFlag(tag, stringBuilder.toString(), false);
            return readerMatchValue;
        }
    }

    /**
     * Returns the field itself, so changes made through it are not stored until a later
     * saveAndReport.
     */
    public HashMap<String, TLV> getTlvMap() {
        return this.tlvMap;
    }

    public boolean hasValueForPassId(String passid) {
        return !TextUtils.isEmpty(getValueByPassId(passid));
    }

    /**
     * Compares exactly, case included, while getValueByReaderMatchValue ignores case; a null map
     * counts as no duplicate.
     */
    public boolean isDuplicateReaderMatchValue(String inputReaderMatchValue) {
        if (this.tlvMap == null) {
            return false;
        }
        for (TLV tlv : this.tlvMap.values()) {
            if (TextUtils.equals(tlv.getReaderMatchValue(), inputReaderMatchValue)) {
                LogC.errorWithFlagRaw(LOG_TAG, "isValidReaderMatchValue: Duplicate readerMatchValue.", false);
                return true;
            }
        }
        return false;
    }

    /**
     * True for a null map and for zero or one entries.
     */
    public boolean isSingleOrEmpty() {
        HashMap hashMap = this.tlvMap;
        return hashMap == null || hashMap.isEmpty() || this.tlvMap.size() == MODE_SINGLE;
    }

    /**
     * Relies on tlvMap having been created in the constructor, as there is no null check here.
     */
    public boolean isTlvMapEmpty() {
        return this.tlvMap.isEmpty();
    }

    /**
     * Accepts only non-empty hex strings of even length from 2 to 510: "AB" passes, "ABC" fails on
     * odd length and "GG" on the hex check.
     */
    public boolean isValidReaderMatchValue(String readerMatchValue) {
        if (TextUtils.isEmpty(readerMatchValue)) {
            LogC.errorWithFlagRaw(LOG_TAG, "[WhiteCard] readerMatchValue is empty", false);
            return false;
        } else {
            int length = readerMatchValue.length();
            if (length < 2 || length > 510 || length % 2 != 0) {
                String tag = LOG_TAG;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("isValidReaderMatchValue: The parameter length is incorrect. length:");
                stringBuilder.append(length);
                LogC.errorWithFlagRaw(tag, stringBuilder.toString(), false);
                return false;
            } else if (readerMatchValue.matches("^[A-Fa-f0-9]+$")) {
                return true;
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "isValidReaderMatchValue: Not valid hex string.", false);
                return false;
            }
        }
    }

    /**
     * Resets matchMode to "01" first, so any early return or failure leaves that value. On the UI
     * thread the dictionary is not read; otherwise the StandardCard / Read_Match_Mode entry is
     * fetched and its value under passType is used only if it is "01", "02" or "03". A missing
     * passType key makes getString throw JSONException, which is only logged.
     */
    public final void loadMatchModeFromDic() {
        this.matchMode = MATCH_MODE_01;
        if (UIUtil.isOnUiThread()) {
            LogC.errorWithFlagRaw(LOG_TAG, "this is ui thread", false);
            return;
        }
        String dicDataSync = GetDicUtil.getDicDataSync("StandardCard", "Read_Match_Mode");
        if (!StringUtil.isEmpty(dicDataSync, true)) {
            try {
                String string = new JSONObject(dicDataSync).getString(this.passType);
                if (!TextUtils.isEmpty(string)) {
                    if (TextUtils.equals(string, MATCH_MODE_01) || TextUtils.equals(string, MATCH_MODE_02) || TextUtils.equals(string, MATCH_MODE_03)) {
                        this.matchMode = string;
                    }
                }
            } catch (JSONException e) {
                LogC.infoWithFlag(LOG_TAG, "parsePassGroupJson JSONException", false);
            }
        }
    }

    /**
     * Returns how many characters the stored string lost, and saves even when df was not in the
     * map, returning 0. Removing "9F1204DF01AABB" from two entries returns 14; removing the last
     * entry returns 16, since an empty map also drops the two-character match mode.
     */
    public int removeByDf(String df) {
        if (TextUtils.isEmpty(df)) {
            return MODE_NONE;
        }
        int length = toString().length();
        this.tlvMap.remove(df);
        int newLength = toString().length();
        saveAndReport(toString(), "removeByADF");
        return length - newLength;
    }

    /**
     * Like removeByDf, but the DF is found from the pass through getValueByPassId; 0 and no save
     * when no DF matches.
     */
    public int removeByPassId(String passId) {
        String value = getValueByPassId(passId);
        if (TextUtils.isEmpty(value)) {
            return MODE_NONE;
        }
        int length = toString().length();
        this.tlvMap.remove(value);
        int newLength = toString().length();
        saveAndReport(toString(), "removeByPassId");
        return length - newLength;
    }

    /**
     * Smallest free name counting up from DF01 in uppercase hex: with DF01 and DF03 stored it
     * returns DF02. From 256 on the number takes three digits.
     */
    public String nextDfName() {
        HashMap hashMap = this.tlvMap;
        if (hashMap == null || hashMap.isEmpty()) {
            return "DF01";
        }
        int i = MODE_SINGLE;
        while (true) {
            Locale locale = Locale.ENGLISH;
            String name = "DF" + String.format(locale, "%02x", Integer.valueOf(i)).toUpperCase(locale);
            if (!this.tlvMap.containsKey(name) && !this.tlvMap.containsKey(name.toUpperCase(locale))) {
                return name;
            }
            i++;
        }
    }

    public void setMatchMode(String matchMode) {
        this.matchMode = matchMode;
    }

    /**
     * Reads file A0F9 from the applet through PassCardApduUtils.readFileData with 0 and 2048, pads
     * it with padData and stores it; tlvMap itself is not updated here.
     */
    public void syncFromApplet(String fromTag) {
        boolean saved = saveAndReport(padData(PassCardApduUtils.readFileData(this.context, this.aid, MODE_NONE, 2048, "A0F9")), fromTag);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("syncAdfFromApplet, tag:");
        stringBuilder.append(fromTag);
        stringBuilder.append(", result:");
        stringBuilder.append(saved);
        LogC.info(LOG_TAG, stringBuilder.toString());
    }

    /**
     * Appends paddingLength zeros to the serialized string.
     */
    public String toStringWithPadding(int paddingLength) {
        String aflStr = toString();
        StringBuffer stringBuffer = new StringBuffer(aflStr);
        stringBuffer.append(OverseaWhiteCardUtils.repeatString(paddingLength, "0"));
        return stringBuffer.toString();
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (TLV tlv : this.tlvMap.values()) {
            stringBuffer.append(tlv.getTag());
            stringBuffer.append(tlv.getLength());
            stringBuffer.append(tlv.getDfName());
            stringBuffer.append(tlv.getReaderMatchValue());
        }
        String tlvData = stringBuffer.toString();
        boolean isEmpty = TextUtils.isEmpty(tlvData);
        if (isEmpty) {
            return "";
        }
        loadMatchModeFromDic();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.matchMode);
        stringBuilder.append(tlvData);
        return stringBuilder.toString();
    }

    /**
     * Deletes this aid's stored string and reports the outcome like saveAndReport, but with mode 1
     * and without parsing anything.
     */
    public static void reportAdfRemoval(Context context, String passType, String aid, String checkTag) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SP_KEY_PREFIX);
        stringBuilder.append(aid);
        boolean removed = UserCenterPreferences.getInstance(context).remove(stringBuilder.toString());
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo(ADF_OPER_EVENT, "", 20);
        sceneInfo.setStartTime(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        sb.append("remove adf, aid:");
        sb.append(aid);
        sb.append(", passType:");
        sb.append(passType);
        sb.append(", result:");
        sb.append(removed);
        sb.append(", fromFlag:");
        sb.append(checkTag);
        String message = sb.toString();
        LogC.info(LOG_TAG, message);
        WhiteCardHianalyticsUtil.report(sceneInfo, new WhiteCardReportBean("0", MODE_SINGLE, "", message, removed ? "0" : "001", aid, passType));
    }

    /**
     * Thin aliases over the methods above; the three last/only checks all test for exactly one
     * entry.
     */
    public boolean isOpened() { return !isTlvMapEmpty(); }
    public boolean isEmpty() { return isTlvMapEmpty(); }
    public int getRecordCount() { return getTlvCount(); }
    public int getKeyCount() { return getTlvCount(); }
    public boolean isOnlyOneAdf() { return getTlvCount() == MODE_SINGLE; }
    public boolean isLastAdf() { return getTlvCount() == MODE_SINGLE; }
    public boolean isLastOne() { return getTlvCount() == MODE_SINGLE; }
    public boolean containsPassId(String passId) { return hasValueForPassId(passId); }
    public boolean isPassActivated(String passId) { return hasValueForPassId(passId); }
    public boolean containsReaderMatchValue(String readerMatchValue) { return isDuplicateReaderMatchValue(readerMatchValue); }
    public List<String> getReaderIds() { return getAllReaderMatchValues(); }
    public List<String> getAdfList() { return getAllReaderMatchValues(); }
    public List<String> getActivatedList() { return getAllReaderMatchValues(); }
    public String buildRecordKey(String passId, String passType) { return getReaderMatchValueByPassId(passId, passType); }
    public String getAdfByPassId(String passId) { return getValueByPassId(passId); }
    /**
     * Returns the next free DF name, not one already stored.
     */
    public String getDfName() { return nextDfName(); }

    /** True when another ADF than the one of readerMatchValue is in the file. */
    public boolean hasOtherAdf(String readerMatchValue) {
        // Returns true at the first entry with a different value; an empty map, or one holding
        // only that value, gives false.
        for (TLV tlv : this.tlvMap.values()) {
            if (!TextUtils.equals(tlv.getReaderMatchValue(), readerMatchValue)) {
                return true;
            }
        }
        return false;
    }
}
