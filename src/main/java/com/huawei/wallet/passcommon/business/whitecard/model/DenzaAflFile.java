/*
 * Keeps an in-memory copy of the car key AFL data of one applet and writes every change back, both
 * to file A0F9 through APDU writes and to a shared-preferences cache keyed by the aid. The
 * constructor loads the data, cache first and then the applet, and parses it into a map of groups
 * keyed by pass id. The add, remove and clear methods change that map and then call writeAflFile,
 * which serializes it with toString. For an aid that is not enabled as this car key the map stays
 * null, and the add, remove, clear and lookup methods return false, an empty string or an empty
 * list.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DenzaAflFile {
    public static final String TAG = "DenzaAflFile";

    /**
     * File id used for both the APDU read and the write of this data.
     */
    public static final String AFL_FILE_ID = "A0F9";

    public static final String TAG_AFL_CONTAINER = "9F11";

    public static final String TAG_CAR_KEY_GROUP = "9F12";

    public Context context;

    public String aid;

    /**
     * Groups keyed by pass id, so each pass holds at most one group; iteration order is HashMap
     * order, not insertion order.
     */
    public HashMap<String, CarKeyGroupTlv> carKeyGroups;

    /**
     * Filled by parseAflData from the stored data or by addCarKeyGroup; toString prefixes it with
     * its byte length.
     */
    public String carKeySn;

    /**
     * Length passed to the single read at offset 0.
     */
    public static final int AFL_READ_LENGTH = 2048;

    public DenzaAflFile(Context context, String aid) {
        this.context = context;
        this.aid = aid;

        if (!BydCarKeyUtils.isEnabledByAppId(aid)) {
            LogC.info(TAG, "aid is not denza car key.");
            return;
        }

        // Must exist before parseAflData runs, because that method puts into the map without a
        // null check.
        carKeyGroups = new HashMap<>();

        String aflFileStr = loadAflFile();
        parseAflData(aflFileStr);
    }

    /**
     * Adds or replaces the group of passId and writes the file. carKeySn is stored before the
     * duplicate check, so it changes even when a duplicate makes this return false. The map entry
     * also stays in memory when the write fails; only the return value reports the failure.
     */
    public boolean addCarKeyGroup(String carKeySn, String passId, String value) {

        if ((TextUtils.isEmpty(carKeySn)) || (TextUtils.isEmpty(passId)) || (TextUtils.isEmpty(value))) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard] param is empty", false);
            return false;
        }
        if (carKeyGroups == null) {
            return false;
        }
        this.carKeySn = carKeySn;

        // Duplicates are judged by value, case-sensitively. A new value under an existing passId
        // passes this check and replaces that pass's group at the put below.
        if (hasDuplicateValue(value)) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard] is duplicate passId.", false);
            return false;
        }

        String passIdValueStr = passId + value;

        // The length byte counts passId plus value in bytes, two hex chars each: passId 01 with
        // value AABBCC gives 01AABBCC, 8 chars, so 4, written as 04.
        String length =
            String.format(Locale.ENGLISH, "%02X", Integer.valueOf(passIdValueStr.length() / 2));

        carKeyGroups.put(passId, new CarKeyGroupTlv(TAG_CAR_KEY_GROUP, length, passId, value));

        return writeAflFile();
    }

    /** Drops the group of this pass and writes the AFL file back. */
    public boolean removePass(String passId) {
        if ((carKeyGroups == null) || TextUtils.isEmpty(passId)) {
            return false;
        }
        // The file is rewritten even when passId had no group.
        carKeyGroups.remove(passId);
        return writeAflFile();
    }

    public boolean clearCarKeyGroups() {
        if (carKeyGroups == null) {
            return false;
        }
        // With no groups left, toString returns an empty string, and that empty string is what
        // gets written and cached.
        carKeyGroups.clear();
        return writeAflFile();
    }

    /**
     * Builds car_key_sn:<sn> followed by value:passId for each group, joined by |, e.g.
     * car_key_sn:1234|AABB:01. Returns an empty string when there are no groups or no SN.
     */
    public String getCarKeyInfo() {
        if ((carKeyGroups == null) || (carKeyGroups.isEmpty()) || (TextUtils.isEmpty(carKeySn))) {
            return "";
        }
        StringBuffer sbdata = new StringBuffer();
        sbdata.append("car_key_sn:");
        sbdata.append(carKeySn);
        sbdata.append("|");
        for (Map.Entry<String, CarKeyGroupTlv> entry : carKeyGroups.entrySet()) {
            sbdata.append(CarKeyGroupTlv.getValue(entry.getValue())).append(":").append(
                CarKeyGroupTlv.getPassId(entry.getValue())).append("|");
        }
        String dataStr = sbdata.toString();
        if (!StringUtil.isEmpty(dataStr)) {
            // Drops the trailing |; dataStr is never empty here because the prefix was always
            // appended.
            return dataStr.substring(0, dataStr.length() - 1);
        }
        return "";
    }

    /**
     * Prefers the cached copy. Only when the cache is empty and the TA knows a card for this aid
     * is the file read from the applet and cached. If the TA has no such card, the cache is
     * cleared and an empty string is returned, even when a cached copy existed.
     */
    public final String loadAflFile() {
        BaseSharedPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);

        String dataFromSp = userCenterPreferences.getString("WALLET_AFLFILE_SP_" + aid, "");
        if ((TextUtils.isEmpty(dataFromSp)) && (!(WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid) == null))) {
            dataFromSp = PassCardApduUtils.readFileData(context, aid, 0, AFL_READ_LENGTH, AFL_FILE_ID);

            userCenterPreferences.putString("WALLET_AFLFILE_SP_" + aid, dataFromSp);
        }

        if (WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid) == null) {
            userCenterPreferences.putString("WALLET_AFLFILE_SP_" + aid, "");
            return "";
        }

        return dataFromSp;
    }

    /**
     * Returns an empty list, never null, when there are no groups.
     */
    public List<String> getPassIds() {
        List<String> passIds = new ArrayList<>();
        if ((carKeyGroups == null) || (carKeyGroups.isEmpty())) {
            return passIds;
        }

        for (String passId : carKeyGroups.keySet()) {
            passIds.add(passId);
        }

        return passIds;
    }

    /**
     * Joins pass ids with |, e.g. 01|02, in HashMap order; returns an empty string when there are
     * no groups.
     */
    public String joinPassIds() {
        if ((carKeyGroups == null) || (carKeyGroups.isEmpty())) {
            return "";
        }
        StringBuffer sbdata = new StringBuffer();
        for (String passId : carKeyGroups.keySet()) {
            sbdata.append(passId).append("|");
        }
        String dataStr = sbdata.toString();
        if (!StringUtil.isEmpty(dataStr)) {
            return dataStr.substring(0, dataStr.length() - 1);
        }
        return "";
    }

    public List<String> getKeyValues() {
        List<String> keyValues = new ArrayList<>();

        if ((carKeyGroups == null) || (carKeyGroups.isEmpty())) {
            return keyValues;
        }
        for (Map.Entry<String, CarKeyGroupTlv> entry : carKeyGroups.entrySet()) {
            keyValues.add(CarKeyGroupTlv.getValue(entry.getValue()));
        }
        return keyValues;
    }

    /**
     * Matches value ignoring case and returns the pass id of the first group found;
     * hasDuplicateValue compares exactly instead.
     */
    public String getPassIdByValue(String value) {
        if ((carKeyGroups == null) || (carKeyGroups.isEmpty()) || (TextUtils.isEmpty(value))) {
            return "";
        }
        for (CarKeyGroupTlv tlv : carKeyGroups.values()) {
            if (value.equalsIgnoreCase(CarKeyGroupTlv.getValue(tlv))) {
                return CarKeyGroupTlv.getPassId(tlv);
            }
        }
        return "";
    }

    public String getCarKeySn() {
        return carKeySn;
    }

    public final boolean hasDuplicateValue(String value) {
        if (carKeyGroups == null) {
            return false;
        }
        for (CarKeyGroupTlv tlv : carKeyGroups.values()) {
            if (TextUtils.equals(CarKeyGroupTlv.getValue(tlv), value)) {
                LogC.errorWithFlagRaw(TAG, "Duplicate passId.", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Offsets count hex chars, two per byte, and the first four chars are skipped without being
     * checked. Example: 9F11 02 1234 9F12 03 01 AABB gives an SN length of 2 bytes, so 4 chars, an
     * SN ending at 10 and the first passId at 16. The tag is 9F12 and the length is 3, so passId
     * 01 and value AABB end at 22. The next start, 28, is past the end, so the loop stops.
     */
    public final void parseAflData(String hexStr) {
        // Data layout: 9F11, one-byte length, car key SN, then groups of a two-byte tag,
        // a one-byte length, a one-byte passId and the value.
        final int minLenTemp = 18;
        if (TextUtils.isEmpty(hexStr)) {
            return;
        }
        int dataLen = hexStr.length();
        // minLenTemp / 3 is 6, enough chars for the leading tag and the SN length byte.
        if (dataLen < minLenTemp / 3) {
            return;
        }
        int carKeySnLen = Integer.parseInt(hexStr.substring(4, 6), 16) * 2;
        int snEndIndex = 6 + carKeySnLen;

        int startIndex = snEndIndex + 6;

        // Requires the first group's tag, its length byte and its one-byte passId to be present.
        if (dataLen < startIndex + 2) {
            return;
        }
        this.carKeySn = hexStr.substring(6, snEndIndex);

        int carKeyGroupLenStartIndex = snEndIndex + 4;

        String tag = hexStr.substring(snEndIndex, carKeyGroupLenStartIndex);

        String length = hexStr.substring(carKeyGroupLenStartIndex, startIndex);
        int lenTemp = Integer.parseInt(length, 16);
        // A group is taken only if it fits entirely and holds more than its passId byte, so a
        // length of 0 or 1 ends parsing. Non-hex length digits make parseInt throw a
        // NumberFormatException out of the constructor.
        while ((startIndex + lenTemp * 2 <= dataLen) && (lenTemp > 1)) {
            String passId = hexStr.substring(startIndex, startIndex + 2);

            String value = hexStr.substring(startIndex + 2, startIndex + lenTemp * 2);

            carKeyGroups.put(passId, new CarKeyGroupTlv(tag, length, passId, value));

            startIndex += lenTemp * 2;

            // Moves past the next group's 4-char tag and 2-char length so that startIndex lands on
            // its passId. The header is then read backwards from there.
            startIndex += 6;

            if (startIndex >= dataLen) {
                break;
            }
            carKeyGroupLenStartIndex = startIndex - 2;
            tag = hexStr.substring(startIndex - 6, carKeyGroupLenStartIndex);

            length = hexStr.substring(carKeyGroupLenStartIndex, startIndex);
            lenTemp = Integer.parseInt(length, 16);
        }
    }

    /**
     * Removes a group by its value, matched ignoring case. Returns false without writing when no
     * group has that value, including when the map is null, because the lookup then returns an
     * empty string.
     */
    public boolean removeCarKeyGroup(String value) {
        String passId = getPassIdByValue(value);

        if (TextUtils.isEmpty(passId)) {
            return false;
        }

        carKeyGroups.remove(passId);

        return writeAflFile();
    }

    /**
     * Writes the serialized groups at offset 0 of the file and caches the same string only on
     * success. After a failure the cache keeps the previous data, which loadAflFile serves the
     * next time it runs.
     */
    public final boolean writeAflFile() {
        boolean result =
            PassCardApduUtils.writeFileData(context, aid, toString(), 0, AFL_FILE_ID);

        LogC.infoWithFlag(TAG, "writeAdfFile result =" + result, false);

        if (result) {
            BaseSharedPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);

            userCenterPreferences.putString("WALLET_AFLFILE_SP_" + aid, toString());
        }

        return result;
    }

    /**
     * Produces 9F11, then the SN byte length, the SN, and each group's tag, length, passId and
     * value in HashMap order. For SN 1234 and one group 9F12 03 01 AABB the result is
     * 9F110212349F120301AABB. With no groups the result is an empty string and the SN is not
     * written.
     */
    @Override
    public String toString() {
        StringBuffer sbData = new StringBuffer();
        if (carKeyGroups == null) {
            return "";
        }
        for (CarKeyGroupTlv tlv : carKeyGroups.values()) {
            sbData.append(
                CarKeyGroupTlv.getTag(tlv) + CarKeyGroupTlv.getLength(tlv) + CarKeyGroupTlv.getPassId(
                    tlv) + CarKeyGroupTlv.getValue(tlv));
        }
        String dataStr = sbData.toString();
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }

        String carKeySnLen = String.format(Locale.ENGLISH, "%02X", Integer.valueOf(carKeySn.length() / 2));

        return "9F11" + carKeySnLen + carKeySn + dataStr;
    }

    /**
     * One group held as four hex strings. length is kept as it was read or computed and is not
     * recomputed from passId and value.
     */
    public static class CarKeyGroupTlv {
        public String tag;

        public String length;

        public String passId;

        public String value;

        public CarKeyGroupTlv(String tag, String length, String passId, String value) {
            this.tag = tag;
            this.length = length;
            this.passId = passId;
            this.value = value;
        }

        public static String getValue(CarKeyGroupTlv tlv) {
            return tlv.value;
        }

        public static String getPassId(CarKeyGroupTlv tlv) {
            return tlv.passId;
        }

        public static String getTag(CarKeyGroupTlv tlv) {
            return tlv.tag;
        }

        public static String getLength(CarKeyGroupTlv tlv) {
            return tlv.length;
        }
    }
}
