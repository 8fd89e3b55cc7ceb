/*
 * Holds the state for reporting a card swipe in one process-wide instance: card number,
 * transaction type, station key, the newest records chosen from record lists, the newest HCI time
 * and amount, the entry/exit state read from the card applet, and the server report result code.
 * Callers fill it through setters that return the shared instance, so calls can be chained.
 * queryInOutState reads the entry/exit state from the applet. That state can be stored in the
 * station preferences file under a key built from a post ID, the card number and its hash.
 */
package com.huawei.wallet.transportationcard.function.record;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransMotCardRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeRecordReport {
    public static final String LAST_STATION_IN_OUT_STATE = "lastStationInOutState";
    public static final String TRANSPORT_CHIP_RECORDS = "transport_chip_records";
    public static final String TAG = "SwipeRecordReport";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile SwipeRecordReport instance;
    /**
     * The concatenated transDate+transTime of the newest HCI record; null after setHciData finds
     * no usable record.
     */
    public String lastHciTransTime;
    public String lastHciTransAmount;
    public int transType;
    /**
     * State from the last successful queryInOutState read. A failed applet read sets it to "",
     * while the early returns before the read leave it untouched.
     */
    public String lastInOutState;
    /**
     * loadInOutStateFromSp builds its key from this field, so setCardNo must come first.
     */
    public String cardNo;
    public String stationKey;
    public TransactionRecord latestRecord;
    public TransactionRecord latestRecordAlt;
    public TransMotCardRecord latestMotRecord;
    /**
     * Both comparators sort newest first; they are used by the setLatest* methods.
     */
    public final TransactionRecordComparator transactionRecordComparator = new TransactionRecordComparator();
    public final TransMotRecordComparator transMotRecordComparator = new TransMotRecordComparator();

    public static SwipeRecordReport getInstance() {
        if (instance == null) {
            synchronized (SwipeRecordReport.class) {
                if (instance == null) {
                    instance = new SwipeRecordReport();
                }
            }
        }
        return instance;
    }

    public String getLastInOutState() {
        return lastInOutState;
    }

    /**
     * The key is postId-cardNo-hash, taken from the field cardNo; e.g. postId "P1" and card "123"
     * give "P1-123-" followed by the hash. It returns "" when nothing is stored.
     */
    public String loadInOutStateFromSp(String postId) {
        return StationInfoManager.INSTANCE.getSharedPreferences().getString(postId + "-" + cardNo + "-" + ReadRecordsUtil.getCardNoHash(cardNo), "");
    }

    /**
     * Builds the key from the cardNo argument, not the field; the value is written in the
     * background by apply.
     */
    public final void saveInOutStateToSp(String cardNo, String postId, String sts) {
        StationInfoManager.INSTANCE.getSharedPreferences().edit().putString(postId + "-" + cardNo + "-" + ReadRecordsUtil.getCardNoHash(cardNo), sts).apply();
    }

    /**
     * Returns "" for an empty issuerId, an issuer with no database entry, or a card type that does
     * not support entry/exit status queries. A given null issuerItem is looked up from the card
     * database.
     */
    public String queryInOutState(String issuerId, IssuerInfoItem issuerItem) {
        if (TextUtils.isEmpty(issuerId)) {
            LogC.info("SwipeRecordReport", "queryAndSaveInOutSts, issuerId = null");
            return "";
        }
        if (issuerItem == null) {
            issuerItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).queryIssuerInfoItem(issuerId);
            if (issuerItem == null) {
                LogC.info("SwipeRecordReport", "queryInOutSts, issuerInfoItem = null");
                return "";
            }
        }
        boolean isSupportQueryInOutStationStatus = CardOperateLogic.getInstance(BaseCommonContext.getContext()).isSupportQueryInOutStationStatus(issuerId);
        LogC.info("SwipeRecordReport", "queryInOutSts, isSupportQueryInOutStationStatus = " + isSupportQueryInOutStationStatus);
        if (!isSupportQueryInOutStationStatus) {
            return "";
        }
        // Reads card info from the applet named by the issuer's AID and product ID. Only result
        // code 0 with non-null data counts as success.
        AppletCardResult<CardInfo> queryInOutStsResult = TrafficAppletCardInfoReaderAdapter.getInstance(BaseCommonContext.getContext()).readCardInfo(issuerItem.getAid(), issuerItem.getProductId(), 16);
        if (queryInOutStsResult.getResultCode() == 0 && queryInOutStsResult.getData() != null) {
            String sts = queryInOutStsResult.getData().getInOutStationStatus();
            setLastInOutState(sts);
            return sts;
        }
        LogC.info("SwipeRecordReport", "queryInOutSts, QueryInOutStationStatus fail");
        setLastInOutState("");
        return "";
    }

    // Keeps the time and amount of the newest HCI record in the list.
    public void setHciData(List<Map<String, String>> hciData) {
        // Cleared first, so a call with no usable records leaves both values null rather than
        // keeping older ones.
        this.lastHciTransTime = null;
        this.lastHciTransAmount = null;
        if (hciData == null || hciData.isEmpty()) {
            LogC.info("SwipeRecordReport", "setHciData, hciData is null  or empty.");
            return;
        }
        int len = hciData.size();
        long lastTransTimeLong = -1;
        // For each record, "data" is decrypted and parsed as JSON. Null records, empty
        // decryptions, a missing hciInfo and bad JSON are skipped. The strict greater-than check
        // keeps the first of equal times.
        for (int index = 0; index < len; index++) {
            Map<String, String> record = hciData.get(index);
            if (record == null) {
                LogC.info("SwipeRecordReport", "setHciData, record is null.");
            } else {
                String itemData = CommonAegisAESManager.getInstance().decrypt(record.get("data"));
                if (TextUtils.isEmpty(itemData)) {
                    LogC.info("SwipeRecordReport", "setHciData, itemData is null.");
                } else {
                    try {
                        JSONObject dataObject = new JSONObject(itemData);
                        if (!dataObject.has("hciInfo")) {
                            LogC.info("SwipeRecordReport", "setHciData, hciInfo is null.");
                            continue;
                        }
                        JSONObject hciInfo = dataObject.optJSONObject("hciInfo");
                        // The key is date and time joined as digits: transDate "12" and transTime
                        // "34" give 1234. Since lastTransTimeLong starts at -1, any value above -1
                        // wins the first comparison.
                        long transDate = TransportNumberUtil.parseLong(JSONHelper.getString(hciInfo, "transDate") + JSONHelper.getString(hciInfo, "transTime"));
                        if (transDate > lastTransTimeLong) {
                            lastTransTimeLong = transDate;
                            this.lastHciTransTime = JSONHelper.getString(hciInfo, "transDate") + JSONHelper.getString(hciInfo, "transTime");
                            this.lastHciTransAmount = JSONHelper.getString(hciInfo, "transAmount");
                        }
                    } catch (JSONException e2) {
                        LogC.info("SwipeRecordReport", "setHciData, JSONException.");
                    }
                }
            }
        }
    }

    /**
     * Returns the shared instance so setters can be chained.
     */
    public SwipeRecordReport setTransType(int transType) {
        this.transType = transType;
        return instance;
    }

    public final void setLastInOutState(String sts) {
        this.lastInOutState = sts;
    }

    public SwipeRecordReport setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return instance;
    }

    /**
     * Copies the list before sorting so the caller's order is untouched, sorts newest first and
     * keeps element 0. A null or empty list leaves the previous latestRecord in place.
     */
    public SwipeRecordReport setLatestRecord(List<TransactionRecord> recordList) {
        if (!ListUtils.isEmpty(recordList)) {
            List<TransactionRecord> records = new ArrayList<>(recordList);
            TransactionRecordComparator transactionRecordComparator = this.transactionRecordComparator;
            if (transactionRecordComparator != null) {
                Collections.sort(records, transactionRecordComparator);
            }
            this.latestRecord = records.get(0);
        }
        return instance;
    }

    /**
     * Same selection as setLatestRecord, stored separately in latestRecordAlt.
     */
    public SwipeRecordReport setLatestRecordAlt(List<TransactionRecord> recordList) {
        if (!ListUtils.isEmpty(recordList)) {
            List<TransactionRecord> records = new ArrayList<>(recordList);
            TransactionRecordComparator transactionRecordComparator = this.transactionRecordComparator;
            if (transactionRecordComparator != null) {
                Collections.sort(records, transactionRecordComparator);
            }
            this.latestRecordAlt = records.get(0);
        }
        return instance;
    }

    /**
     * Same newest-first selection for MOT records into latestMotRecord; a null or empty list keeps
     * the old value.
     */
    public SwipeRecordReport setLatestMotRecord(List<TransMotCardRecord> transMotRecordList) {
        if (!ListUtils.isEmpty(transMotRecordList)) {
            List<TransMotCardRecord> records = new ArrayList<>(transMotRecordList);
            TransMotRecordComparator transMotRecordComparator = this.transMotRecordComparator;
            if (transMotRecordComparator != null) {
                Collections.sort(records, transMotRecordComparator);
            }
            this.latestMotRecord = records.get(0);
        }
        return instance;
    }

    /** The return code of the last HCI report to the server. */
    public int reportResultCode;

    /**
     * Returns this rather than the static instance, which is the same object when obtained through
     * getInstance.
     */
    public SwipeRecordReport setReportResultCode(int reportResultCode) {
        this.reportResultCode = reportResultCode;
        return this;
    }

    public SwipeRecordReport setStationKey(String stationKey) {
        this.stationKey = stationKey;
        return instance;
    }

    /**
     * Orders records newest first by parsing getTransTime as a long: for times 200 and 100,
     * compare returns Long.compare(100, 200), which is -1, so 200 sorts first. Null records, times
     * that parse to -1 and equal times compare as 0, and Collections.sort is stable, so those keep
     * their relative order.
     */
    public static class TransactionRecordComparator implements Comparator<TransactionRecord>, Serializable {
        private static final long serialVersionUID = 1;

        private TransactionRecordComparator() {
        }

        @Override
        public int compare(TransactionRecord transactionRecord, TransactionRecord transactionRecord2) {
            if (transactionRecord == null || transactionRecord2 == null) {
                return 0;
            }
            long interval2 = TransportNumberUtil.parseLong(transactionRecord2.getTransTime());
            long interval1 = TransportNumberUtil.parseLong(transactionRecord.getTransTime());
            if (interval2 == -1 || interval1 == -1 || interval1 - interval2 == 0) {
                return 0;
            }
            return Long.compare(interval2, interval1);
        }
    }

    /**
     * Same newest-first rule as TransactionRecordComparator, applied to MOT card records; nulls,
     * -1 parses and ties compare as 0.
     */
    public static class TransMotRecordComparator implements Comparator<TransMotCardRecord>, Serializable {
        private static final long serialVersionUID = 1;

        private TransMotRecordComparator() {
        }

        @Override
        public int compare(TransMotCardRecord transMotCardRecord, TransMotCardRecord transMotCardRecord2) {
            if (transMotCardRecord == null || transMotCardRecord2 == null) {
                return 0;
            }
            long interval2 = TransportNumberUtil.parseLong(transMotCardRecord2.getTransTime());
            long interval1 = TransportNumberUtil.parseLong(transMotCardRecord.getTransTime());
            if (interval2 == -1 || interval1 == -1 || interval1 - interval2 == 0) {
                return 0;
            }
            return Long.compare(interval2, interval1);
        }
    }
}
