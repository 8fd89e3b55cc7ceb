/*
 * Builds the list of transit-card transactions shown to the user from records read off the chip
 * and from encrypted rows kept in the local database, and keeps the preference and database state
 * that goes with them. Chip reads go through readChipTransactions, which blocks a background
 * thread on a latch until the card-operate callback delivers a list or the timeout passes. Raw 18
 * and 1E records are keyed by time code in mergeRecords, joined with card records in
 * combineTransactions, and returned time-sorted by sortTransactions. Stored rows are decrypted and
 * parsed in queryDbTransactions and written through insertLatestRecord. Database and preference
 * keys both start from a SHA-256 hash of the card number.
 */
package com.huawei.wallet.transportationcard.function.record;

import android.content.ContentValues;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransMotCardRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadRecordsUtil {
    public static final int DEFAULT_VALUE = 0;
    public static final String TAG = ReadRecordsUtil.class.getSimpleName();
    /**
     * Upper bound in seconds that readChipTransactions waits for the chip callback before it
     * returns without a result.
     */
    public static final int TIMEOUT_SECONDS = 5;
    /**
     * Placeholder written when a record has no station id or none can be parsed; both getStationId
     * and buildHciInfoJson fall back to it.
     */
    public static final String DEFAULT_STATION_ID = "DEFAULT_STATION_ID";
    public static final String EMPTY = "";
    public static final String ZERO_STRING = "0";

    /**
     * 选择偏好键所指向的已保存交易序号
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpTransNo {
    }

    /**
     * Keys each record by its time code; consecutive records sharing a time code get a dash and a
     * running count, so three records at T in a row become T, T-1 and T-2. The count resets only
     * when the time code differs from the previous non-null record, so a repeat after a different
     * code reuses the bare key and replaces the earlier record. Both lists write into one map with
     * separate counters, so a 1E record whose key matches an 18 key replaces it. Null entries are
     * skipped without breaking a run, and null or empty lists add nothing.
     */
    public static Map<String, TransactionRecord> mergeRecords(List<TransactionRecord> input18List,
                                                              List<TransactionRecord> input1EList) {
        LogC.debug(TAG, "combine18, start merge records: " + System.currentTimeMillis());
        Map<String, TransactionRecord> out = new HashMap<>();

        String last18Code = "";
        String last1ECode = "";
        int prefix18 = 0;
        int prefix1E = 0;
        if (!ListUtils.isEmpty(input18List)) {
            for (TransactionRecord rd : input18List) {
                if (rd == null) {
                    continue;
                }
                String timeCode = rd.getTimeCode();
                if (!TextUtils.equals(last18Code, timeCode)) {
                    last18Code = timeCode;
                    prefix18 = 0;
                    out.put(last18Code, rd);
                } else {
                    prefix18++;
                    out.put(timeCode + RecordConstant.DASH + prefix18, rd);
                }
            }
        }

        if (!ListUtils.isEmpty(input1EList)) {
            for (TransactionRecord rd : input1EList) {
                if (rd == null) {
                    continue;
                }
                String timeCode = rd.getTimeCode();
                if (!TextUtils.equals(last1ECode, timeCode)) {
                    last1ECode = timeCode;
                    prefix1E = 0;
                    out.put(last1ECode, rd);
                } else {
                    prefix1E++;
                    out.put(timeCode + RecordConstant.DASH + prefix1E, rd);
                }
            }
        }
        return out;
    }

    /**
     * Starts one Transactions per card record whose time code is a key in outRecordMap. It uses
     * the same dash numbering as mergeRecords, so the nth card record of a run lines up with the
     * nth merged record. Then every non-null merged record either fills its matching card-based
     * entry or, if there is no match, becomes a new entry of its own. The result goes through
     * sortTransactions.
     */
    public static List<Transactions> combineTransactions(Map<String, TransactionRecord> outRecordMap,
                                                         List<TransMotCardRecord> transMotCardRecords) {
        Map<String, Transactions> map = new HashMap<>();
        if (!ListUtils.isEmpty(transMotCardRecords)) {
            String lastRecordTime = "";
            int prefixRecord = 0;
            for (TransMotCardRecord carRd : transMotCardRecords) {
                // The membership test uses the bare time code, so a card record is dropped
                // entirely when no merged record shares its time. Such a skip leaves the run
                // counter untouched.
                if (carRd == null || !outRecordMap.containsKey(carRd.getTimeCode())) {
                    continue;
                }
                String recordTime = carRd.getTimeCode();
                if (!TextUtils.equals(lastRecordTime, recordTime)) {
                    lastRecordTime = recordTime;
                    prefixRecord = 0;
                    map.put(lastRecordTime, TransactionsFactory.create(carRd));
                } else {
                    prefixRecord++;
                    // E.g. a second card record at time T yields key T-1, and it is kept only if
                    // mergeRecords also produced a second record at T.
                    String prefixedTime = recordTime + RecordConstant.DASH + prefixRecord;
                    if (outRecordMap.containsKey(prefixedTime)) {
                        map.put(prefixedTime, TransactionsFactory.create(carRd));
                    }
                }
            }
        }

        // A matched entry keeps its card-derived fields; only the fields set in fillTransactions
        // are overwritten from the merged record.
        if (outRecordMap.size() > 0) {
            String timeCode;
            for (Map.Entry<String, TransactionRecord> entry : outRecordMap.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                timeCode = entry.getKey();
                if (map.containsKey(timeCode)) {
                    fillTransactions(map.get(timeCode), entry.getValue());
                } else {
                    map.put(timeCode, TransactionsFactory.create(entry.getValue()));
                }
            }
        }
        return sortTransactions(map);
    }


    /**
     * Copies the fields of one HCI report row, converting transactionTime from yyyyMMddHHmmss to
     * yyyy-MM-dd HH:mm:ss. A key absent from values maps to null.
     */
    public static Map<String, String> toRecordMap(ContentValues values) {
        Map<String, String> recordMap = new HashMap<>();
        recordMap.put("transNo", values.getAsString("transNo"));
        recordMap.put("transactionsType", values.getAsString("transactionsType"));
        recordMap.put("transType", values.getAsString("transType"));
        recordMap.put("cityCode", values.getAsString("cityCode"));
        recordMap.put("terminalId18", values.getAsString("terminalId18"));
        recordMap.put("terminalId1E", values.getAsString("terminalId1E"));
        String transactionTime = values.getAsString("transactionTime");
        transactionTime = TransportDateUtil.convertDateFormat(
                transactionTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
        recordMap.put("transactionTime", transactionTime);
        recordMap.put("mileage", values.getAsString("mileage"));
        recordMap.put("stationId", values.getAsString("stationId"));
        recordMap.put("id", values.getAsString("id"));
        return recordMap;
    }

    /**
     * Converts one to one in input order; null or empty input gives a new empty list, never null.
     */
    public static List<Transactions> toTransactionsList(List<TransactionRecord> recordList) {
        List<Transactions> result = new ArrayList<>();
        if (ListUtils.isEmpty(recordList)) {
            return result;
        }
        for (TransactionRecord record : recordList) {
            result.add(TransactionsFactory.create(record));
        }
        return result;
    }

    /**
     * Overwrites only the number, 18 terminal id, special type, amount and transaction type of an
     * existing entry; fields such as time and city code stay as they were. Neither argument may be
     * null.
     */
    public static void fillTransactions(Transactions transactions, TransactionRecord rd) {
        transactions.setTransNo(rd.getTransNo());
        transactions.setTerminalId18(rd.getTerminalId18());
        transactions.setRecordSpType(rd.getRecordSpType());
        transactions.setTransAmount(rd.getTransAmount());
        transactions.setTransactionsType(rd.getTransactionsType());
    }

    /**
     * Builds cardHash|issuerId and appends |lastedTransNo or |curSwipeTransNo for the two known
     * flags; any other flag gives the bare two-part key. getStringPref and saveStringPref both
     * depend on this exact layout.
     */
    public static StringBuilder buildPrefKey(String issuerId, @SpTransNo String spTransFlag) {
        StringBuilder builder = new StringBuilder();
        builder.append(getCardNoHash(issuerId));
        builder.append(RecordConstant.PIPE).append(issuerId);
        if (TextUtils.equals(spTransFlag, RecordConstant.TRANS_NO_LASTED_FLAG)) {
            builder.append(RecordConstant.PIPE).append("lastedTransNo");
        }
        if (TextUtils.equals(spTransFlag, RecordConstant.TRANS_NO_CURRENT_SWIPE_FLAG)) {
            builder.append(RecordConstant.PIPE).append("curSwipeTransNo");
        }
        return builder;
    }

    /**
     * Prefers the current code, then the new one, but takes either only if it contains the HCI
     * record code. When neither does, it returns an empty string rather than null.
     */
    public static String pickValidRecordCode(String currentCode, String newCode) {
        if (!TextUtils.isEmpty(currentCode))  {
            if (isHciRecordCode(currentCode)) {
                return currentCode;
            }
        }

        if (!TextUtils.isEmpty(newCode)) {
            if (isHciRecordCode(newCode)) {
                return newCode;
            }
        }
        return EMPTY;
    }

    /**
     * Puts the id and the given or a fresh hciInfo object into a new result; the passed object is
     * changed in place, so fields it already had but that are not set here survive. The time is
     * reformatted as in toRecordMap, and an empty station id becomes DEFAULT_STATION_ID. On
     * JSONException the partly filled result is returned.
     */
    public static JSONObject buildHciInfoJson(String id, ContentValues contentValues,
                                              JSONObject hciInfoJson) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            if (hciInfoJson == null) {
                LogC.info(TAG, "convert2Map, hciInfoJson is null");
                hciInfoJson = new JSONObject();
            }
            // In org.json, putting a null value removes the key, so the emptiness check that
            // follows also covers a missing transType.
            hciInfoJson.put("transType",
                    contentValues.getAsString("transType"));
            if (TextUtils.isEmpty(JSONHelper.optString(hciInfoJson, "transType"))) {
                // 给默认值为0
                hciInfoJson.put("transType", ZERO_STRING);
            }
            hciInfoJson.put("transNo", contentValues.getAsString("transNo"));
            hciInfoJson.put("transactionsType", contentValues.getAsString("transactionsType"));
            hciInfoJson.put("transTypeRecord", contentValues.getAsString("transTypeRecord"));
            hciInfoJson.put("cityCode", contentValues.getAsString("cityCode"));
            hciInfoJson.put("terminalId18", contentValues.getAsString("terminalId18"));
            hciInfoJson.put("terminalId1E", contentValues.getAsString("terminalId1E"));
            String transactionTime = contentValues.getAsString("transactionTime");
            transactionTime = TransportDateUtil.convertDateFormat(
                    transactionTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
            hciInfoJson.put("transactionTime", transactionTime);
            hciInfoJson.put("mileage", contentValues.getAsString("mileage"));
            String stationId = contentValues.getAsString("stationId");
            if (TextUtils.isEmpty(stationId)) {
                stationId = DEFAULT_STATION_ID;
            }
            hciInfoJson.put("stationId", stationId);
            // The inner id comes from contentValues, while the outer id is the method parameter.
            hciInfoJson.put("id", contentValues.getAsString("id"));
            result.put("hciInfo", hciInfoJson);
        } catch (JSONException e) {
            LogC.error(TAG, "generateDataJsonObject, JSONException");
        }
        return result;
    }

    /**
     * <p>
     * hash of the card number of the issuer's card
     * </p>
     *
     * @param issuerId issuer id
     * @return card number hash string
     */
    public static String getCardNoHash(String issuerId) {
        // An issuer missing from the database yields an empty string here instead of a hash.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getAppContext())
                .getIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            LogC.debug(TAG, "getCardNoHash, issuerInfoItem is null");
            return "";
        }
        // The card number read for the issuer's AID is hashed to hex SHA-256, so the raw number
        // never becomes part of a key.
        String cardNumForAid = BusCardNumUtil
                .getCardNumForAid(BaseCommonContext.getAppContext(), issuerInfoItem.getIssuerId(),
                        issuerInfoItem.getCardAid(), 2);
        return CommonUtil.sha256Hex(cardNumForAid);
    }

    /**
     * Uses the record's own city code when it carries 1E data; otherwise it falls back to the
     * issuer's city code from the database. Returns an empty string for a null record, an empty
     * issuer id or an unknown issuer.
     */
    public static String getCityCode(String issuerId, Transactions curRd) {
        if (curRd == null) {
            return "";
        }
        if (curRd.has1EFile()) {
            return curRd.getCityCode();
        }
        LogC.info(TAG, "getCityCode，cur record has no 1E file.");

        // json 没有城市code时，查找城市code
        if (TextUtils.isEmpty(issuerId)) {
            return "";
        }

        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getAppContext())
                .getIssuerInfo(issuerId);
        if (issuerInfoItem != null) {
            return String.valueOf(issuerInfoItem.getCityCode());
        }
        return "";
    }
    /**
     * <p>
     * judge id shared preference value is true or false
     * </p>
     *
     * @param key id shared preference key
     * @return true or false
     */
    public static boolean isRecordFlagSet(String key) {
        // An unset key reads as true, so a flag counts as set until saveBooleanPref stores false
        // for it.
        return StationInfoManager.INSTANCE.getSharedPreferences().getBoolean(key, true);
    }

    /**
     * Needs a city code to look up that city's station id analysis pattern, which SiteAnalysis
     * applies to the transaction. Every failure path, including an empty parse result, returns
     * DEFAULT_STATION_ID, so the result is never null or empty.
     */
    public static String getStationId(Transactions transaction) {
        String result = DEFAULT_STATION_ID;
        if (transaction == null || TextUtils.isEmpty(transaction.getCityCode())) {
            return result;
        }
        String siteP = StationInfoManager.INSTANCE.queryStationIdAnalysis(transaction.getCityCode());
        if (TextUtils.isEmpty(siteP)) {
            LogC.info(TAG, "getStationId, no station id analysis configured");
            return result;
        }
        SiteAnalysis siteAnalysis = new SiteAnalysis(transaction, siteP);
        String temp = siteAnalysis.getSite();
        if (!TextUtils.isEmpty(temp)) {
            result = temp;
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException for an empty issuer id. A missing key reads as an empty
     * string.
     */
    public static String getStringPref(String issuerId, @SpTransNo String spTransFlag) {
        if (TextUtils.isEmpty(issuerId)) {
            throw new IllegalArgumentException("issuerId is null");
        }
        StringBuilder builder = buildPrefKey(issuerId, spTransFlag);
        return StationInfoManager.INSTANCE.getSharedPreferences().getString(builder.toString(), "");
    }

    /**
     * Looks up the stored HCI report by the record's id. When its decrypted JSON carries the same
     * id, the row's data is rebuilt with buildHciInfoJson, keeping hciInfo fields already stored,
     * then re-encrypted and updated. Otherwise, including when the stored data fails to parse, a
     * new row is inserted from toRecordMap.
     */
    public static void insertLatestRecord(String issuerId, ContentValues contentValues) {
        if (TextUtils.isEmpty(issuerId) || contentValues == null) {
            LogC.info(TAG, "insertLatestRecord, params is null.");
            return;
        }
        String insertId = contentValues.getAsString("id");
        LogC.debug(TAG, "insertLatestRecord, insertId :" + insertId);
        Map<String, String> map = WalletCardInfoDBManager.getInstance(BaseCommonContext.getAppContext())
                .queryHciReportMap(insertId);
        String dbValue = CommonAegisAESManager.getInstance().decryptAegisPersistentString(map.get("data"));
        try {
            JSONObject itemJson = new JSONObject(dbValue);
            String dbId = JSONHelper.optString(itemJson, "id");
            LogC.debug(TAG, "insertLatestRecord, itemJson: " + itemJson.toString());
            // Matching ids mean the row already exists; the early return skips the insert below,
            // so one id never gets two rows through this path.
            if (TextUtils.equals(insertId, dbId)) {
                LogC.debug(TAG, "insertLatestRecord, update");
                ContentValues cvShowData = new ContentValues();
                JSONObject hciJsonObject = buildHciInfoJson(
                        dbId, contentValues, itemJson.optJSONObject("hciInfo"));
                String data = CommonAegisAESManager.getInstance().encryptAegisPersistentString(hciJsonObject.toString());
                cvShowData.put("data", data);
                int updateNum = WalletCardInfoDBManager.getInstance(BaseCommonContext.getAppContext())
                        .updateHciReportValues(dbId, cvShowData);
                LogC.debug(TAG, "insertLatestRecord, update:" + updateNum);
                return;
            }
        } catch (JSONException e) {
            LogC.info(TAG, "insertLatestRecord, JSONException");
        }
        Map<String, String> recordMap = toRecordMap(contentValues);
        WalletCardInfoDBManager.getInstance(BaseCommonContext.getAppContext()).insertHciReports(recordMap);
        LogC.debug(TAG, "insertLatestRecord, insertOneHciReportRecord done");
    }

    /**
     * True only for a non-empty code containing neither the HCI nor the second record code; the
     * codes are matched anywhere in the string.
     */
    public static boolean isNormalRecordCode(String code) {
        return !TextUtils.isEmpty(code)
                && !code.contains(RecordConstant.HCI_RECORD_CODE)
                && !code.contains(RecordConstant.SECOND_RECORD_CODE);
    }

    public static boolean isHciRecordCode(String code) {
        return !TextUtils.isEmpty(code) && code.contains(RecordConstant.HCI_RECORD_CODE);
    }

    /**
     * Callback body for readChipTransactions: it stores the 1E result as the list the waiting
     * thread returns, then releases the latch.
     */
    public static void onChipRecordsRead(final List<List<Transactions>> records,
                                         CountDownLatch countDownLatch, int resultRe,
                                         int statRe, List result18,
                                         List result1E) {
        LogC.debug(TAG, "readChipRecords, consumeRecords acquired.");
        records.add(result1E);
        // Counting down only after the add lets the waiting thread find the list as soon as await
        // returns.
        countDownLatch.countDown();
    }

    /**
     * Branches are checked in order and the first match wins. A second-category record gets 1 only
     * after both second-category subtype branches fail. A record matching no branch, including a
     * third-category one with neither subtype, gets 0.
     */
    public static void assignTransTypeRecord(TransMotCardRecord transMotCardRecord, Transactions transactions) {
        if (transMotCardRecord.isFirstCategory() && transMotCardRecord.isFirstSubtype()) {
            transactions.setTransTypeRecord("2");
        } else if (transMotCardRecord.isFirstCategory() && transMotCardRecord.isSecondSubtype()) {
            transactions.setTransTypeRecord("3");
        } else if (transMotCardRecord.isSecondCategory() && transMotCardRecord.isFirstSubtype()) {
            transactions.setTransTypeRecord("4");
        } else if (transMotCardRecord.isSecondCategory() && transMotCardRecord.isSecondSubtype()) {
            transactions.setTransTypeRecord("5");
        } else if (transMotCardRecord.isSecondCategory()) {
            transactions.setTransTypeRecord("1");
        } else if (transMotCardRecord.isThirdCategory() && transMotCardRecord.isFirstSubtype()) {
            transactions.setTransTypeRecord("12");
        } else if (transMotCardRecord.isThirdCategory() && transMotCardRecord.isSecondSubtype()) {
            transactions.setTransTypeRecord("13");
        } else {
            transactions.setTransTypeRecord(ZERO_STRING);
        }
    }

    /**
     * Runs the merge first, because combineTransactions needs the dash-numbered keys. The result
     * is time-sorted and omits entries with an empty time.
     */
    public static List<Transactions> queryAllTransactions(List<TransactionRecord> transactionRecords,
                                                                 List<TransactionRecord> result1E,
                                                                 List<TransMotCardRecord> cardRecords) {
        Map<String, TransactionRecord> map = mergeRecords(transactionRecords, result1E);
        return combineTransactions(map, cardRecords);
    }

    /**
     * Picks the record type from transactionsType, with 11 when it is none of 1, 3 or 5. A station
     * whose name equals the localized rent-fee string overrides all of these with 18. The checks
     * are sequential ifs, so the station test must stay last to win.
     */
    public static RecordInfo toRecordInfo(Transactions transactions) {
        int type = 11;
        if ("1".equals(transactions.getTransactionsType())) {
            type = 10;
        }

        if ("3".equals(transactions.getTransactionsType())) {
            type = 16;
        }

        if ("5".equals(transactions.getTransactionsType())) {
            type = 17;
        }

        String rentFeeName = BaseCommonContext.getAppContext().getString(R.string.transportation_rent_fee);
        if (transactions.getStationInfo() != null
                && TextUtils.equals(rentFeeName, transactions.getStationInfo().getStationName())) {
            type = 18;
        }

        RecordInfo recordInfo = new RecordInfo(type, 0,
                transactions.getTransactionTime(), transactions.getAmountByYuanUnit(),
                transactions.getTransNo(), transactions.getTerminalId18());
        recordInfo.setRecordSpType(transactions.getRecordSpType());
        recordInfo.setTransactions(transactions);
        return recordInfo;
    }

    /**
     * Loads all stored rows for the card's hash, decrypts each data column and builds one
     * Transactions from its hciInfo object. Rows that decrypt to empty text, lack hciInfo or fail
     * to parse are skipped. With no rows at all it returns an immutable empty list.
     */
    public static List<Transactions> queryDbTransactions(String issuerId) {
        String cardNoHash = getCardNoHash(issuerId);
        List<Map<String, String>> localMaps = WalletCardInfoDBManager
                .getInstance(BaseCommonContext.getAppContext()).getCardInfoMapList(cardNoHash);
        if (ListUtils.isEmpty(localMaps)) {
            LogC.info(TAG, "queryDBRecords, localMaps is null .");
            return Collections.emptyList();
        }
        // Reused across iterations; the add after the try runs only when the try completed, since
        // every failure path continues first.
        Transactions localTransactions = null;
        List<Transactions> localTransList = new ArrayList<>(localMaps.size());
        for (Map<String, String> map : localMaps) {
            String dbValue = map.get("data");
            dbValue = CommonAegisAESManager.getInstance().decryptAegisPersistentString(dbValue);
            if (TextUtils.isEmpty(dbValue)) {
                continue;
            }
            try {
                JSONObject itemJson = new JSONObject(dbValue);
                JSONObject hciInfo = itemJson.optJSONObject("hciInfo");
                if (hciInfo == null) {
                    continue;
                }
                localTransactions = new Transactions();
                localTransactions.setTransAmount(JSONHelper.optString(hciInfo, "transAmount"));
                localTransactions.setTransNo(JSONHelper.optString(hciInfo, "transNo"));
                localTransactions.setTransactionsType(JSONHelper.optString(hciInfo, "transactionsType"));
                localTransactions.setTransTypeRecord(JSONHelper.optString(hciInfo, "transTypeRecord"));
                localTransactions.setCityCode(JSONHelper.optString(hciInfo, "cityCode"));
                localTransactions.setTerminalId18(JSONHelper.optString(hciInfo, "terminalId18"));
                localTransactions.setTerminalId1E(JSONHelper.optString(hciInfo, "terminalId1E"));
                localTransactions.setTransactionTime(JSONHelper.optString(hciInfo, "transactionTime"));
                localTransactions.setMileage(JSONHelper.optString(hciInfo, "mileage"));
                localTransactions.setStationId(JSONHelper.optString(hciInfo, "stationId"));
            } catch (JSONException e) {
                LogC.info(TAG, "queryDBRecords, JSONException");
                continue;
            }
            localTransList.add(localTransactions);
        }
        return localTransList;
    }

    /**
     * Throws NetworkOnMainThreadException on the main thread, because it blocks. It starts the
     * chip query with the issuer id, a status of DEFAULT_VALUE and the multi-read flag. It then
     * waits up to TIMEOUT_SECONDS for onChipRecordsRead and returns the first delivered list, or
     * an empty list if none has arrived.
     */
    public static List<Transactions> readChipTransactions(String issuerId, boolean isMultiReadable) {
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new NetworkOnMainThreadException();
        }
        // Synchronized because the callback may add the list from a different thread than the
        // waiting one.
        final List<List<Transactions>> records = Collections.synchronizedList(new ArrayList<>(1));
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ContentValues contentValues = new ContentValues();
        contentValues.put(RecordConstant.ISSUER_ID_KEY, issuerId);
        contentValues.put(RecordConstant.RECORD_STATUS_KEY, DEFAULT_VALUE);
        contentValues.put(RecordConstant.IS_MULTI_READABLE_KEY, isMultiReadable);
        LogicApiFactory.createCardOperateLogicApi(BaseCommonContext.getInstance().getContext()).queryRecordsList(
                contentValues,
                ((resultRe, statRe, result18, result1E) -> onChipRecordsRead(
                        records, countDownLatch, resultRe, statRe, result18, result1E)));

        try {
            if (!countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogC.info(TAG, "readChipRecords, await time out.");
            }
        } catch (InterruptedException e) {
            LogC.info(TAG, "readChipRecords, InterruptedException.");
            // After an interrupt the method still goes on to return any list already delivered.
            countDownLatch.countDown();
        }

        if (ListUtils.isEmpty(records)) {
            return Collections.emptyList();
        }
        return records.get(0);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean saveBooleanPref(String key, boolean value) {
        return StationInfoManager.INSTANCE.getSharedPreferences().edit()
                .putBoolean(key, value)
                .commit();
    }

    /**
     * Uses the same key scheme and empty-issuer check as getStringPref, so values written here are
     * read back there.
     */
    public static boolean saveStringPref(String issuerId, @SpTransNo String spTransFlag,
                                  String value) {
        if (TextUtils.isEmpty(issuerId)) {
            throw new IllegalArgumentException("issuerId is null");
        }
        StringBuilder builder = buildPrefKey(issuerId, spTransFlag);
        return StationInfoManager.INSTANCE.getSharedPreferences().edit()
                .putString(builder.toString(), value)
                .commit();
    }

    /**
     * Drops entries whose transaction time is empty and sorts the rest by the natural order of
     * Transactions. The sort replaces the map's unordered iteration order.
     */
    public static List<Transactions> sortTransactions(Map<String, Transactions> map1) {
        List<Transactions> transactionsSet = new ArrayList<>(map1.size());
        String timeCode;
        for (Map.Entry<String, Transactions> entry : map1.entrySet()) {
            timeCode = entry.getValue().getTransactionTime();
            if (!TextUtils.isEmpty(timeCode)) {
                transactionsSet.add(entry.getValue());
            }
        }
        Collections.sort(transactionsSet);
        LogC.debug(TAG, "combine18, start merge records: " + System.currentTimeMillis());
        return transactionsSet;
    }

    /**
     * Delegates to readChipTransactions, so the same thread rule and timeout apply.
     */
    public static List<Transactions> readTransactions(String issuerId, boolean isMultiReadable) {
        return readChipTransactions(issuerId, isMultiReadable);
    }

    /**
     * Delegates to queryDbTransactions.
     */
    public static List<Transactions> queryDbRecords(String issuerId) {
        return queryDbTransactions(issuerId);
    }
}
