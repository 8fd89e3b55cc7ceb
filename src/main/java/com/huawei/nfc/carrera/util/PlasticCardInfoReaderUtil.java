/*
 * Turns the raw results of a contactless read of a physical transit card into a PlasticCardInfo
 * and a list of displayable RecordInfo entries. It also caches and reads back earlier results,
 * fetches a read-rule URL, and reports analytics. readPlasticCardInfo runs the main path:
 * findSelectableAdf, then readHistoricalBytes, getRealFci, applyPhysicalCardConfig, a second read
 * through AppletCardInfoReadApi, and fillCardInfo. fillCardInfo groups keyed values and
 * classifyRecords hands them to the MOC and MOT record readers. getSortedRecords later merges both
 * record kinds. The PlasticCardInfo enabled flag carries the MOT result from findSelectableAdf
 * into queryPhysicalCardConfig, analytics and getSortedRecords, so findSelectableAdf must run
 * first.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.contactless.ContactlessApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.appletcardinfo.AppletCardInfoReadApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.PlasticCardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransMotCardRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardRecordInfoReader;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardRecordReaderFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.MotCardRecordInfoReader;
import com.huawei.nfc.carrera.logic.cardinfo.model.ReadPlasticCardData;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ReadPlasticCardContactlessResultHandler;
import com.huawei.nfc.carrera.logic.dbmanager.NfcReadBusCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.response.GetPhysicalcardConfigItem;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so its state is the shared static cardRuleUrl.
 */
public class PlasticCardInfoReaderUtil {
    public static final String TAG = "PlasticCardInfoReaderUtil";

    public static final String SEPARATOR = "-";
    public static final String UNDERSCORE = "_";

    /**
     * A trade time made entirely of zeros; paired with trade number 0 it marks a record slot that
     * isShowableMocRecord and isShowableMotRecord hide.
     */
    public static final String ZERO_DATE_VALUE = "00000000000000";
    /**
     * The ISO 7816 success status word that ends a successful APDU response; findSelectableAdf
     * tests responses with endsWith against it.
     */
    public static final String SUCCESS_CODE = "9000";
    /**
     * Category code given to a record whose trade type matches the per-kind test in the convert
     * methods; every other showable record gets 11.
     */
    public static final int PLASTIC_RECORD_TYPE = 10;

    /**
     * Analytics event keys: NOT_SUPPORT_EVENT_KEY for cards with no matching configuration,
     * SUPPORT_EVENT_KEY for diagnostic logs and matched cards.
     */
    public static final String NOT_SUPPORT_EVENT_KEY = "not_support_plastic_card";
    public static final String SUPPORT_EVENT_KEY = "support_plastic_card";

    /**
     * 记录排序规则
     *
     * @param recordInfo1 recordInfo1
     * @param recordInfo2 recordInfo2
     * @return int
     */
    public static int compareRecordDate(RecordInfo recordInfo1, RecordInfo recordInfo2) {
        // Compares trade times as plain strings, so the order is chronological only while all
        // times share one fixed-width digit format.
        return recordInfo1.getTradeTime().compareTo(recordInfo2.getTradeTime());
    }

    /**
     * Keys and key fragments found in the card's response and data maps; all prefix keys are
     * matched with contains, not startsWith.
     */
    public interface PlasticCardNameKey {
        String ADF_PREFIX = "ADF";
        String MOT_ADF_ID = "0105";
        String FACE_CARD_NUM_KEY = "faceCardNum";
        String BALANCE_KEY = "balance";
        String EXPIRE_DATE_KEY = "expireDate";
        String RECORD18_PREFIX = "RECORD18";
        String RECORD17_PREFIX = "RECORD17";
        String RECORD181_PREFIX = "RECORD181";
        String RECORD1E_PREFIX = "RECORD1E";
    }

    /**
     * Field names of the analytics payload built by buildHianalyticsParams.
     */
    public interface PlasticCardDataKey {
        public static final String ADF1_KEY = "adf1";
        public static final String ADF2_KEY = "adf2";
        public static final String ADF3_KEY = "adf3";
        public static final String ADF4_KEY = "adf4";
        public static final String REAL_FCI_KEY = "realFci";
        public static final String HISTORICAL_KEY = "historical";
        public static final String IS_MOT_CARD_KEY = "isMotCard";
        public static final String CARD_NAME_KEY = "cardName";
    }

    /**
     * TLV tags that getRealFci extracts from the ADF select response.
     */
    public interface TlvParserTag {
        public static String MOC_TAG = "84";
        public static String MOT_TAG = "9F0C";
    }

    /**
     * Of these trade types, convertMotRecords compares only against RECORD_TYPE_0A.
     */
    public interface TransportUnionRecordType {
        public static String RECORD_TYPE_00 = "00";
        public static String RECORD_TYPE_03 = "03";
        public static String RECORD_TYPE_04 = "04";
        public static String RECORD_TYPE_06 = "06";
        public static String RECORD_TYPE_08 = "08";
        public static String RECORD_TYPE_0A = "0A";
    }

    /**
     * Long.parseLong also accepts a leading sign and rejects values outside the long range. A
     * 14-digit trade time fits, but a 20-digit one returns false.
     */
    public static boolean isNumeric(String value) {
        try {
            Long.parseLong(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * A record is shown only if its trade time is a non-empty number and it is not the empty
     * placeholder with trade number 0 and an all-zero time.
     */
    public static boolean isShowableMocRecord(TransactionRecord record) {
        if (record == null || TextUtils.isEmpty(record.getTradeTime()) || !isNumeric(record.getTradeTime())) {
            LogC.error("PlasticCardInfoReaderUtil", "isShowableMocRecord, record is illegal");
            return false;
        }

        // Both conditions are needed: a zero trade number with a real time is still shown.
        if (record.getTradeNo() == 0 && ZERO_DATE_VALUE.equals(record.getTradeTime())) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same rule as isShowableMocRecord, for the MOT record type.
     */
    public static boolean isShowableMotRecord(TransMotCardRecord record) {
        if (record == null || TextUtils.isEmpty(record.getTradeTime()) || !isNumeric(record.getTradeTime())) {
            LogC.error("PlasticCardInfoReaderUtil", "isShowableMotRecord, record is illegal");
            return false;
        }

        if (record.getTradeNo() == 0 && ZERO_DATE_VALUE.equals(record.getTradeTime())) {
            return false;
        }
        return true;
    }


    /**
     * Splits grouped record lists by name into the MOC and MOT parsers. Keys that match no record
     * prefix, such as balance or faceCardNum, are ignored. An empty map leaves both record lists
     * on plasticCardInfo unset.
     */
    public static void classifyRecords(PlasticCardInfo plasticCardInfo,
        Map<String, List<String>> records) {
        if (records.isEmpty()) {
            return;
        }

        // 有序的Key
        Set<String> keySet = new TreeSet<>(records.keySet());
        List<List<String>> moonCardList_0A = new ArrayList<>();
        List<List<String>> motCardList_1E = new ArrayList<>();

        List<List<String>> motCardList_18Combine = new ArrayList<>();

        // 保存moc公交卡记录
        for (String keyStr : keySet) {
            List<String> value = records.get(keyStr);
            // RECORD181 must be tested before RECORD18, because "RECORD181..." also contains
            // "RECORD18" and would otherwise land in the MOC list. Iterating the sorted key set
            // keeps the lists in key order.
            if (keyStr.contains(PlasticCardNameKey.RECORD181_PREFIX)) {
                motCardList_18Combine.add(value);
            } else if (keyStr.contains(PlasticCardNameKey.RECORD1E_PREFIX)) {
                motCardList_1E.add(value);
            } else if (keyStr.contains(PlasticCardNameKey.RECORD18_PREFIX) || keyStr
                .contains(PlasticCardNameKey.RECORD17_PREFIX)) {
                moonCardList_0A.add(value);
            }
        }

        // RECORD181 lists go after the RECORD17 and RECORD18 lists, so the MOC parser sees them
        // last.
        moonCardList_0A.addAll(motCardList_18Combine);
        setMocRecords(plasticCardInfo, moonCardList_0A);
        setMotRecords(plasticCardInfo, motCardList_1E);
    }

    /**
     * Parses the list of raw record lists with the reader the factory returns for "records". The
     * result replaces the transaction list on plasticCardInfo.
     */
    public static void setMocRecords(PlasticCardInfo plasticCardInfo,
        List<List<String>> moonCardList) {
        CardRecordInfoReader mocCardTrafficReader =
            (CardRecordInfoReader) CardRecordReaderFactory
                .createRecordReader(ContactlessApduManager.getInstance(),
                    "records");
        List<TransactionRecord> records = mocCardTrafficReader.parseRecords(moonCardList);
        plasticCardInfo.setTransactionRecordList(records);
    }

    /**
     * Parses MOT record lists with the MOT reader and replaces the MOT record list on
     * plasticCardInfo.
     */
    public static void setMotRecords(PlasticCardInfo plasticCardInfo,
        List<List<String>> motCardList) {
        MotCardRecordInfoReader motCardRecordInfoReader = (MotCardRecordInfoReader) CardRecordReaderFactory
            .createMotRecordReader(ContactlessApduManager.getInstance());
        List<TransMotCardRecord> motRecords = motCardRecordInfoReader.parseRecords(motCardList);
        plasticCardInfo.setTransMotRecordList(motRecords);
    }

    /**
     * 填充卡片相关数据
     *
     * @param dataMap         dataMap
     * @param plasticCardInfo plasticCardInfo
     */
    public static void fillCardInfo(Map<String, String> dataMap, PlasticCardInfo plasticCardInfo) {
        // Returns with plasticCardInfo unchanged when there is no data, so no record lists are
        // set.
        if (dataMap == null || dataMap.isEmpty() || plasticCardInfo == null) {
            return;
        }
        // Card number, balance and expire date are read by fixed key. A missing key sets null.
        plasticCardInfo.setCardNo(dataMap.get(PlasticCardInfoReaderUtil.PlasticCardNameKey.FACE_CARD_NUM_KEY));
        plasticCardInfo.setRawAmount(dataMap.get(PlasticCardInfoReaderUtil.PlasticCardNameKey.BALANCE_KEY));
        plasticCardInfo.setEnableDate(dataMap.get(PlasticCardInfoReaderUtil.PlasticCardNameKey.EXPIRE_DATE_KEY));
        // Sorting the keys makes every group's list follow key order.
        Set<String> keySet = new TreeSet<>(dataMap.keySet());

        Map<String, List<String>> temp = new HashMap<>();
        for (String key : keySet) {
            // Groups values by the text before the first underscore. For example, "RECORD18_1" and
            // "RECORD18_2" both join the list under "RECORD18", in that order. A key without an
            // underscore forms its own group.
            String recordName = key.split(UNDERSCORE)[0];
            if (temp.containsKey(recordName)) {
                temp.get(recordName).add(dataMap.get(key));
            } else {
                List<String> list = new ArrayList<>();
                list.add(dataMap.get(key));
                temp.put(recordName, list);
            }
        }
        // The HashMap's order does not matter here, because classifyRecords sorts its keys again.
        classifyRecords(plasticCardInfo, temp);
    }

    /**
     * 查找可用的adf
     *
     * @param responseMap     responseMap
     * @param plasticCardInfo plasticCardInfo
     * @param adfList         adfList
     * @return String
     */
    public static String findSelectableAdf(Map<String, String> responseMap,
        PlasticCardInfo plasticCardInfo,
        List<String> adfList) {
        // Stays empty when no ADF response succeeds, which readPlasticCardInfo treats as "no
        // selectable ADF".
        String adfSelectResp = "";
        boolean isMotCard = false;
        // Keys are walked in sorted order, so adfList is sorted and the returned response belongs
        // to the last successful ADF key in that order.
        Set<String> keySet = new TreeSet<>(responseMap.keySet());

        for (String key : keySet) {
            String value = responseMap.get(key);
            // A key counts only when its response ends with 9000 and its name contains "ADF".
            // Failed selects are skipped even if they belong to an ADF.
            if (!TextUtils.isEmpty(value) && value.endsWith(SUCCESS_CODE)) {
                if (key.contains(PlasticCardNameKey.ADF_PREFIX)) {
                    // Any successful ADF key containing "0105" marks the card as MOT, whatever its
                    // position in the list.
                    if (key.contains(PlasticCardNameKey.MOT_ADF_ID)) {
                        isMotCard = true;
                    }
                    adfList.add(key);
                    adfSelectResp = value;
                }
            }
        }

        // The MOT result is stored in the card's enabled flag. Later code reads getEnabled as "is
        // MOT card".
        plasticCardInfo.setEnabled(isMotCard);
        return adfSelectResp;
    }

    /**
     * 查询本地配置表
     *
     * @param context         context
     * @param adfList         adfList
     * @param isMotCard       isMotCard
     * @return List<GetPhysicalcardConfigItem>
     */
    public static List<GetPhysicalcardConfigItem> queryPhysicalCardConfig(
        Context context, List<String> adfList, boolean isMotCard) {
        // Each ADF key is split on "-" and its third part is used, so every key needs at least
        // three parts. For example, "a-b-c" gives "c".
        int adfListSize = adfList.size();

        String adf1 = "";
        String adf2 = "";
        String adf3 = "";
        if (adfListSize > 0) {
            adf1 = adfList.get(0).split(SEPARATOR)[2];
        }

        // For a MOT card the last ADF fills adf3 and the second fills adf2 only when there are at
        // least three. Size 2 gives (idx0, "", idx1), and size 4 gives (idx0, idx1, idx3). For
        // other cards, indexes 0 to 2 are used in order.
        if (isMotCard) {
            if (adfListSize > 2) {
                adf2 = adfList.get(1).split(SEPARATOR)[2];
            }
            if (adfListSize > 1) {
                adf3 = adfList.get(adfListSize - 1).split(SEPARATOR)[2];
            }
        } else {
            if (adfListSize > 1) {
                adf2 = adfList.get(1).split(SEPARATOR)[2];
            }
            if (adfListSize > 2) {
                adf3 = adfList.get(2).split(SEPARATOR)[2];
            }
        }
        // Candidate configurations come from the local database, filtered by up to three ADF ids.
        // Unused slots are passed as empty strings.
        return WalletCardInfoDBManager.getInstance(context)
            .getPhysicalcardConfigList(adf1, adf2, adf3);
    }

    /**
     * 根据Tlv解析库的结果构造判断标识
     *
     * @param adfSelectResp adfSelectResp
     * @return String
     */
    public static String getRealFci(String adfSelectResp) {
        // Builds "84" + MOC tag value + "9F0C" + the first 10 characters of the MOT tag value. For
        // example, MOC "A1B2" and MOT "0102030405060708" give "84A1B29F0C0102030405". A tag that
        // cannot be parsed stays empty.
        String mocTagResp = "";
        String motTagResp = "";
        String realFci = "";

        // 提取FCI信息中的MOC特征
        try {
            mocTagResp = TlvParserUtil.getTagValue(adfSelectResp, PlasticCardInfoReaderUtil.TlvParserTag.MOC_TAG);
        } catch (IllegalStateException e) {
            LogC.info(TAG, "parse PARSE_MOC_CARD_TAG occur IllegalStateException");
        }

        // 提取FCI信息中的MOT特征
        try {
            motTagResp = TlvParserUtil.getTagValue(adfSelectResp, PlasticCardInfoReaderUtil.TlvParserTag.MOT_TAG);
        } catch (IllegalStateException e) {
            LogC.info(TAG, "parse PARSE_MOT_CARD_TAG occur IllegalStateException");
        }

        String log = "getRealFci, mocTagResp: " + mocTagResp + ", motTagResp: " + motTagResp;
        LogC.debug(TAG, log);
        // Both tag values are also sent to the analytics log before the matching string is built.
        BaseHianalyticsUtil.reportLogImmediately(SUPPORT_EVENT_KEY, log);

        //如果支持MOT卡，那么带有MOT卡特性
        if (TextUtils.isEmpty(motTagResp) || motTagResp.length() < 10) {
            // A MOT value shorter than 10 characters is treated as absent, so only "9F0C" is
            // appended and substring(0, 10) cannot go out of range.
            if (TextUtils.isEmpty(mocTagResp)) {
                realFci = "849F0C";
            } else {
                realFci = "84" + mocTagResp + "9F0C";
            }
        } else {
            if (TextUtils.isEmpty(mocTagResp)) {
                realFci = "849F0C" + motTagResp.substring(0, 10);
            } else {
                realFci = "84" + mocTagResp + "9F0C" + motTagResp.substring(0, 10);
            }
        }
        log = "getRealFci, realFci:" + realFci;
        LogC.debug(TAG, log);
        BaseHianalyticsUtil.reportLogImmediately(SUPPORT_EVENT_KEY, log);
        return realFci;
    }

    /**
     * 读取保存的余额
     *
     * @param context      context
     * @param timeStampKey timeStampKey
     * @return string
     */
    public static String getCachedBalance(Context context, String timeStampKey) {
        // Finds the cached entry whose timestamp field equals the decimal hashCode of
        // timeStampKey. For example, "abc" is looked up as "96354". Returns "" when nothing
        // matches, the key is empty, or the JSON lacks balance.
        String balance = "";
        List<NfcReadBusCardInfoItem> listBusCards =
            WalletCardInfoDBManager.getInstance(context).getNfcReadBusCardInfoList();
        if (ListUtils.isEmpty(listBusCards)) {
            return "";
        }
        for (NfcReadBusCardInfoItem busCardInfoItem : listBusCards) {
            if (!TextUtils.isEmpty(timeStampKey) && TextUtils.equals(busCardInfoItem.getTimestamp(),
                String.valueOf(timeStampKey.hashCode()))) {
                String readBusCardReords = busCardInfoItem.getCardNumHash();
                // The cached card data is stored encrypted in the cardNumHash field and decrypts
                // to a JSON string.
                readBusCardReords = CommonAegisAESManager.getInstance()
                    .decryptAegisPersistentString(readBusCardReords);
                // An entry that decrypts to empty is skipped, so a later entry with the same
                // timestamp can still supply the balance.
                if (TextUtils.isEmpty(readBusCardReords)) {
                    continue;
                }
                try {
                    JSONObject jo = new JSONObject(readBusCardReords);
                    if (jo.has("balance")) {
                        balance = JSONHelper.optString(jo, "balance");
                    }
                } catch (JSONException e) {
                    LogC.info(TAG, "JSONException while readBusCardReords.");
                }
                // Stops at the first entry that decrypts, even when its JSON fails to parse.
                break;
            }
        }
        return balance;
    }

    public static String getCachedCardData(Context context, String timeStampKey) {
        String cardName = "";
        // Uses the same hashCode timestamp match as getCachedBalance but returns the stored card
        // name unencrypted. The first match wins.
        if (context == null || TextUtils.isEmpty(timeStampKey)) {
            return cardName;
        }
        List<NfcReadBusCardInfoItem> listBusCards =
            WalletCardInfoDBManager.getInstance(context).getNfcReadBusCardInfoList();
        if (ListUtils.isEmpty(listBusCards)) {
            return "";
        }
        for (NfcReadBusCardInfoItem busCardInfoItem : listBusCards) {
            if (TextUtils.equals(busCardInfoItem.getTimestamp(), String.valueOf(timeStampKey.hashCode()))) {
                return busCardInfoItem.getCardName();
            }
        }
        return cardName;
    }

    public static List<RecordInfo> getPlasticCardRecords(Context context, String timeStampKey) {
        List<RecordInfo> plasticCardRecords = new ArrayList<>();

        List<NfcReadBusCardInfoItem> listBusCards =
            WalletCardInfoDBManager.getInstance(context).getNfcReadBusCardInfoList();
        if (ListUtils.isEmpty(listBusCards)) {
            return plasticCardRecords;
        }
        for (NfcReadBusCardInfoItem busCardInfoItem : listBusCards) {
            // Uses the same timestamp match as getCachedBalance. The decrypted JSON is mapped to
            // ReadPlasticCardData and its records are returned.
            if (!TextUtils.isEmpty(timeStampKey) && TextUtils.equals(busCardInfoItem.getTimestamp(),
                String.valueOf(timeStampKey.hashCode()))) {
                String readBusCardReords = CommonAegisAESManager.getInstance()
                    .decryptAegisPersistentString(busCardInfoItem.getCardNumHash());
                try {
                    // When Gson yields null, for example for empty input, the empty list is kept.
                    ReadPlasticCardData cardData = new Gson().fromJson(readBusCardReords, ReadPlasticCardData.class);
                    if (cardData != null) {
                        plasticCardRecords = cardData.getRecords();
                    }
                } catch (JsonSyntaxException e) {
                    LogC.error(TAG, "getPlasticCardRecords, JsonSyntaxException");
                }
                // Only the first matching entry is tried, even if its JSON fails.
                break;
            }
        }

        return plasticCardRecords;
    }

    public static List<RecordInfo> convertMocRecords(
        List<TransactionRecord> mocRecords) {
        List<RecordInfo> transitRecordInfos = new ArrayList<>();
        if (ListUtils.isEmpty(mocRecords)) {
            return transitRecordInfos;
        }

        for (TransactionRecord record : mocRecords) {
            if (!isShowableMocRecord(record)) {
                continue;
            }
            // A MOC trade type of "1" maps to category 10, and anything else maps to 11.
            int recordCateCode = "1".equals(record.getTradeType()) ? PLASTIC_RECORD_TYPE : 11;
            RecordInfo recordInfo =
                new RecordInfo(recordCateCode, 0, record.getTradeTime(), record.getAmount(),
                    String.valueOf(record.getBalance()), record.getTerminalNo());
            // MOC records keep their balance, but MOT records get an empty one below.
            recordInfo.setRecordDesc(record.getRecordDesc());
            transitRecordInfos.add(recordInfo);
        }

        return transitRecordInfos;
    }

    public static List<RecordInfo> convertMotRecords(
        List<TransMotCardRecord> motRecords) {
        List<RecordInfo> motRecordInfos = new ArrayList<>();
        if (ListUtils.isEmpty(motRecords)) {
            return motRecordInfos;
        }

        for (TransMotCardRecord record : motRecords) {
            if (!isShowableMotRecord(record)) {
                continue;
            }
            // A MOT trade type of "0A" maps to category 10, and anything else maps to 11.
            int recordCateCode =
                TextUtils.equals(TransportUnionRecordType.RECORD_TYPE_0A, record.getTradeType()) ? PLASTIC_RECORD_TYPE
                    : 11;
            RecordInfo recordInfo =
                new RecordInfo(recordCateCode, 0, record.getTradeTime(), record.getAmount(), "",
                    record.getTerminalNo());
            // The description goes to the MOT-specific field, unlike MOC records, which use
            // setRecordDesc.
            recordInfo.setMotRecordDesc(record.getRecordDesc());
            motRecordInfos.add(recordInfo);
        }
        return motRecordInfos;
    }


    public static List<RecordInfo> getSortedRecords(PlasticCardInfo plasticCardInfo) {
        List<RecordInfo> tempRecords = new ArrayList<>();
        // MOC records are converted first; non-showable ones are already dropped.
        List<TransactionRecord> mocCardRecords = plasticCardInfo.getTransactionRecords();
        List<RecordInfo> mocRecordInfo = convertMocRecords(mocCardRecords);

        // 非MOT卡
        if (!plasticCardInfo.getEnabled()) {
            // Non-MOT cards return MOC records in parsed order without sorting.
            tempRecords.addAll(mocRecordInfo);
            return tempRecords;
        }
        // 如果是MOT+MOC卡，查询MOT交易记录
        List<TransMotCardRecord> transMotRecords = plasticCardInfo.getTransMotRecords();
        List<RecordInfo> motRecordInfos = convertMotRecords(transMotRecords);
        // A MOT card without showable MOT records also returns unsorted MOC records.
        if (ListUtils.isEmpty(motRecordInfos)) {
            tempRecords.addAll(mocRecordInfo);
            return tempRecords;
        }

        tempRecords.addAll(motRecordInfos);
        tempRecords.addAll(mocRecordInfo);

        // Merges both kinds in ascending trade-time order. Because the TreeSet treats equal trade
        // times as duplicates, only the first-added record for a given time, a MOT one, is kept.
        Set<RecordInfo> set = new TreeSet<>(PlasticCardInfoReaderUtil::compareRecordDate);
        set.addAll(tempRecords);
        return new ArrayList<>(set);
    }

    /**
     * Runs a blocking server query and is called from the pool thread in getReadCardRuleUrl. The
     * dictionary and item names select the read-rule entry.
     */
    public static void queryReadCardRuleFromServer(Context context, QueryDicsItemCallback callback) {
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("plastic_card");
        queryDicsRequset.setItemName("plastic_card_read_rule");
        QueryDicsResponse queryDicsResponse = ServerServiceFactory
            .createCardServer(context.getApplicationContext(), null).queryDics(queryDicsRequset);
        // The callback fires only for a response with return code 0 and at least one dictionary
        // item. The first item's value is used.
        if (queryDicsResponse != null && queryDicsResponse.returnCode == 0 && queryDicsResponse.dicItems.size() > 0) {
            // Caching the URL lets later getReadCardRuleUrl calls answer without a network
            // request.
            cardRuleUrl = queryDicsResponse.dicItems.get(0).getValue();
            callback.onResult(0, cardRuleUrl);
        }
    }

    /**
     * Static cache shared by all callers, filled only by queryReadCardRuleFromServer.
     */
    public static String cardRuleUrl = "";

    public static void getReadCardRuleUrl(final Context context, final QueryDicsItemCallback callback) {
        // With a cached URL, the callback runs synchronously on the caller's thread. Otherwise it
        // runs later on a pool thread.
        if (!TextUtils.isEmpty(cardRuleUrl)) {
            callback.onResult(0, cardRuleUrl);
            return;
        }
        ThreadPoolFactory.executeByType(10010,
            "PlasticCardInfoReaderUtil", "queryReadCardRuleUrl",
            (WalletRunnable) () -> queryReadCardRuleFromServer(context, callback));
    }

    /**
     * 读取塑料卡信息
     *
     * @param cardInfo         cardInfo
     * @param appletCardInfoReadApi appletCardInfoReadApi
     * @param resultHandler    resultHandler
     * @param context          context
     * @param mIsoDep          mIsoDep
     * @return PlasticCardInfo
     */
    public static PlasticCardInfo readPlasticCardInfo(CardInfo cardInfo, AppletCardInfoReadApi appletCardInfoReadApi,
        ReadPlasticCardContactlessResultHandler resultHandler,
        Context context, IsoDep mIsoDep) {
        // Starts from the select responses already gathered in cardInfo, keyed by name.
        Map<String, String> responseMap = cardInfo.getPlasticCard();
        List<String> adfList = new ArrayList<>();

        PlasticCardInfo plasticCardInfo = new PlasticCardInfo();
        // Fills adfList and sets the MOT flag on plasticCardInfo as a side effect. Both are needed
        // by the later steps.
        String adfSelectResp = findSelectableAdf(responseMap, plasticCardInfo, adfList);
        //没有可选的adf
        if (ListUtils.isEmpty(adfList) || TextUtils.isEmpty(adfSelectResp)) {
            // Each failure posts an error code to resultHandler and returns null. Success returns
            // the info without posting.
            resultHandler.postPlasticInfo(34113001, null);
            return null;
        }
        // The historical bytes come straight from the tag's IsoDep connection, and null or empty
        // counts as a read failure.
        String historicalResp = PlasticCardInfoReaderUtil.readHistoricalBytes(mIsoDep);
        if (TextUtils.isEmpty(historicalResp)) {
            resultHandler.postPlasticInfo(34113002, null);
            return null;
        }

        // realFci and the historical bytes are the two values compared against each stored
        // configuration.
        String realFci = PlasticCardInfoReaderUtil.getRealFci(adfSelectResp);
        PlasticCardInfoReaderUtil
            .applyPhysicalCardConfig(context, adfList, realFci, historicalResp,
                plasticCardInfo);

        // 没有匹配的卡片配置
        if (TextUtils.isEmpty(plasticCardInfo.getCardId())) {
            // An empty card id means no configuration matched, so this is reported as unsupported
            // before failing.
            PlasticCardInfoReaderUtil
                .reportNotSupportedCard(context, adfList, realFci, historicalResp,
                    plasticCardInfo);
            resultHandler.postPlasticInfo(34113001, null);
            return null;
        }

        PlasticCardInfoReaderUtil
            .reportSupportedCard(adfList, realFci, historicalResp, plasticCardInfo);

        // Reads the card data through the applet reader using the matched configuration's card id.
        AppletCardResult<CardInfo> appletCardResult =
            appletCardInfoReadApi.readCardInfo(plasticCardInfo.getCardId(), 65536, mIsoDep);
        if (appletCardResult.getResultCode() != 0) {
            resultHandler.postPlasticInfo(34113002, null);
            return null;
        }

        CardInfo cardInfoWIthData = appletCardResult.getData();
        Map<String, String> dataMap = cardInfoWIthData.getDataMap();
        // Copies card number, balance, expire date and parsed records into the returned object.
        PlasticCardInfoReaderUtil.fillCardInfo(dataMap, plasticCardInfo);
        return plasticCardInfo;
    }

    /**
     * applyPhysicalCardConfig
     *
     * @param context   context
     * @param adfList   adfList
     * @param realFci   realFci
     * @param historicalResp    historicalResp
     * @param plasticCardInfo   plasticCardInfo
     */
    public static void applyPhysicalCardConfig(Context context, List<String> adfList,
        String realFci, String historicalResp, PlasticCardInfo plasticCardInfo) {
        // The MOT flag chooses which ADFs fill the query slots, so findSelectableAdf must have run
        // first.
        List<GetPhysicalcardConfigItem> configList =
            PlasticCardInfoReaderUtil.queryPhysicalCardConfig(context, adfList,
                plasticCardInfo.getEnabled());
        if (ListUtils.isEmpty(configList)) {
            LogC.info(TAG, "configList is empty");
            return;
        }

        // Every matching configuration overwrites the previous one's values, so the last match in
        // list order wins. With no match, cardId stays unset.
        for (GetPhysicalcardConfigItem physicalcardConfigItem : configList) {
            String fci = physicalcardConfigItem.getFci();
            String historical = physicalcardConfigItem.getHistorical();
            // An empty fci or historical value in a configuration acts as a wildcard. Non-empty
            // values are trimmed and must equal the read value exactly.
            if ((TextUtils.isEmpty(fci) || TextUtils.equals(fci.trim(), realFci))
                &&
                (TextUtils.isEmpty(historical)
                    || TextUtils.equals(historical.trim(), historicalResp))) {
                plasticCardInfo.setCardName(physicalcardConfigItem.getCardName());
                // The issuer id is stored as card state and the recommended issuer id as card
                // type.
                plasticCardInfo.setCardState(physicalcardConfigItem.getIssuerId());
                plasticCardInfo.setCardType(physicalcardConfigItem.getRecommandIssuerId());
                plasticCardInfo.setCardId(physicalcardConfigItem.getPhysicalCardId());
            }
        }
    }

    /**
     * buildHianalyticsParams
     *
     * @param adfList   adfList
     * @param realFci   realFci
     * @param historical    historical
     * @param plasticCardInfo   plasticCardInfo
     * @return LinkedHashMap<String, String>
     */
    public static LinkedHashMap<String, String> buildHianalyticsParams(List<String> adfList,
        String realFci, String historical, PlasticCardInfo plasticCardInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String adf1 = "";
        String adf2 = "";
        String adf3 = "";
        String adf4 = "";
        // Takes up to four ADF ids, using each key's third "-" part as in queryPhysicalCardConfig.
        // Missing slots stay "". LinkedHashMap keeps the field order stable in the JSON.
        int adfListSize = adfList.size();
        if (adfListSize >= 1) {
            adf1 = adfList.get(0).split(SEPARATOR)[2];
        }
        if (adfListSize >= 2) {
            adf2 = adfList.get(1).split(SEPARATOR)[2];
        }
        if (adfListSize >= 3) {
            adf3 = adfList.get(2).split(SEPARATOR)[2];
        }
        if (adfListSize >= 4) {
            adf4 = adfList.get(3).split(SEPARATOR)[2];
        }
        params.put(PlasticCardInfoReaderUtil.PlasticCardDataKey.ADF1_KEY, adf1);
        params.put(PlasticCardInfoReaderUtil.PlasticCardDataKey.ADF2_KEY, adf2);
        params.put(PlasticCardInfoReaderUtil.PlasticCardDataKey.ADF3_KEY, adf3);
        params.put(PlasticCardInfoReaderUtil.PlasticCardDataKey.ADF4_KEY, adf4);
        params.put(PlasticCardInfoReaderUtil.PlasticCardDataKey.REAL_FCI_KEY, realFci);
        params.put(PlasticCardInfoReaderUtil.PlasticCardDataKey.HISTORICAL_KEY, historical);
        // Records whether the card was found to be MOT, as "true" or "false".
        params.put(PlasticCardInfoReaderUtil.PlasticCardDataKey.IS_MOT_CARD_KEY, "" + plasticCardInfo.getEnabled());
        return params;
    }

    /**
     * Sends the parameters as JSON under the support event key.
     */
    public static void reportSupportedCard(List<String> adfList,
        String realFci, String historical, PlasticCardInfo plasticCardInfo) {
        LinkedHashMap<String, String> params =
            PlasticCardInfoReaderUtil.buildHianalyticsParams(adfList, realFci, historical, plasticCardInfo);
        BaseHianalyticsUtil.reportLogImmediately(PlasticCardInfoReaderUtil.SUPPORT_EVENT_KEY, new Gson().toJson(params));
    }

    /**
     * Sends the same parameters as reportSupportedCard under the not-supported key, and also as an
     * event with common fields, which needs context.
     */
    public static void reportNotSupportedCard(Context context, List<String> adfList,
        String realFci, String historical, PlasticCardInfo plasticCardInfo) {
        LinkedHashMap<String, String> params =
            PlasticCardInfoReaderUtil.buildHianalyticsParams(adfList, realFci, historical, plasticCardInfo);
        BaseHianalyticsUtil.reportLogImmediately(PlasticCardInfoReaderUtil.NOT_SUPPORT_EVENT_KEY, new Gson().toJson(params));
        NfcHianalyticsUtil.reportEventWithCommonFields(context,
            "TRANSPORTATION_CLICK_EVENT_READ_PLASTIC_CARD_NOT_SUPPORT", "", params);
    }

    /**
     * 读取历史字节
     *
     * @param isoDep isodep
     * @return histiry
     */
    public static String readHistoricalBytes(IsoDep isoDep) {
        // Returns null when the tag has no historical bytes or the connection fails. Otherwise
        // returns them as a hex string.
        String historicalResp = null;
        try {
            // Connects only when needed, and leaves the connection open for the applet read that
            // follows.
            if (!isoDep.isConnected()) {
                isoDep.connect();
            }
            // Each successful read is also sent to the analytics log.
            byte[] historicalBytes = isoDep.getHistoricalBytes();
            if (historicalBytes != null) {
                historicalResp = HexByteHelper.byteArrayToHexString(historicalBytes);
                BaseHianalyticsUtil.reportLogImmediately(PlasticCardInfoReaderUtil.SUPPORT_EVENT_KEY, "readPlasticCardInfo historicalResp: " + historicalResp);
            }
        } catch (IOException e) {
            // The IOException is logged and swallowed, so callers see only the null result.
            LogC.info("PlasticCardInfoReaderUtil", "readPlasticCardInfo IOException.");
        }

        return historicalResp;
    }
}
