/*
 * Reads a transit card's transaction records after a swipe and enriches the swipe's HCI info with
 * them. The constructor starts a dedicated HandlerThread, and startReading passes its handler to
 * ReadRecords. A message with what CONSUME_MESSAGE_WHAT on that handler launches ConsumeRecordTask
 * on a thread pool. The task fills a ContentValues with the record fields, works out the
 * transaction type, and for subway records resolves the city and station. Each path ends in
 * completeTask, which posts consumeHciInfo on the default EventBus, quits the handler's looper and
 * resets the shared station latch, so an instance serves only one read.
 */
package com.huawei.wallet.transportationcard.function.record;

import android.content.ContentValues;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.model.TransactionsStationInfo;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;

import org.greenrobot.eventbus.EventBus;

public class RecordsOperator {
    private static final String TAG = "RecordsOperator";

    /**
     * Swipe data supplied by the caller; its issuer ID selects the card, and the object itself is
     * the EventBus event posted on completion.
     */
    private final ConsumeHciInfo consumeHciInfo;

    /**
     * Shared singleton whose stationDone latch is counted down and then reset when a task
     * finishes.
     */
    private final StationInfoManager stationInfoManager;

    private final ReadRecords readRecords;

    /**
     * Bound to the looper of the private HandlerThread; once releaseTask quits that looper, no
     * further messages are processed.
     */
    private final RecordsHandler recordsHandler;

    /**
     * Handler that starts the consume record task
     */
    class RecordsHandler extends Handler {
        RecordsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == CONSUME_MESSAGE_WHAT) {
                // Dropping every other queued message here means a burst of read notifications
                // starts only one task.
                removeCallbacksAndMessages(null);
                ThreadPoolFactory.executeByType(10010, TAG, "handleMessage", new ConsumeRecordTask());
            }
        }
    }

    /**
     * ConsumeRecordTask
     */
    class ConsumeRecordTask implements WalletRunnable {
        @Override
        public void run() {
            LogC.info(TAG, "ConsumeRecordTask begin");
            ContentValues contentValue = new ContentValues();
            // The ContentValues is handed to consumeHciInfo before any values are put into it, and
            // the steps below keep adding to this same object.
            consumeHciInfo.setRecord(contentValue);
            Transactions transactions = readRecords.findConsumeRecord();

            BaseHianalyticsUtil.reportLogImmediately("read_record_result",
                    fillTransactionValues(contentValue, transactions));

            // The result is only logged; judgeConsumeType also writes transTypeRecord into the
            // values and the transaction when it decides a type.
            boolean isConsumeTypeConfirmed = judgeConsumeType(contentValue, transactions);

            LogC.info(TAG, "ConsumeRecordTask isConsumeTypeConfirmed = " + isConsumeTypeConfirmed);

            // Only subway records go on to the city and station lookup; any other record completes
            // right away.
            if (!transactions.isSubway()) {
                completeTask(contentValue);
                return;
            }
            resolveStation(consumeHciInfo.getIssuerId(), contentValue, transactions);
        }
    }

    public RecordsOperator(ConsumeHciInfo hciInfo) {
        HandlerThread recordThread = new HandlerThread("recordThread");
        recordThread.start();
        recordsHandler = new RecordsHandler(recordThread.getLooper());
        stationInfoManager = StationInfoManager.INSTANCE;
        readRecords = new ReadRecords();
        consumeHciInfo = hciInfo;
    }

    /**
     * Leaves the type untouched when the record has a 1E file. Otherwise it uses the HCI type if
     * the config says so, or else compares the stored last in/out state with the current one.
     * Empty last and current "1" gives "2"; last "1" and current "2" gives "3"; last "2" and
     * current "1" gives "2". The last two cases also require consecutive transaction numbers.
     * Every other combination returns false and sets nothing.
     */
    private boolean judgeConsumeType(ContentValues values, Transactions transactions) {
        boolean isConfirmed = false;
        if (transactions.has1EFile()) {
            return true;
        }
        if (stationInfoManager.isTransTypeFromHci(consumeHciInfo.getIssuerId())) {
            isConfirmed = true;
            transactions.setTransTypeRecord(consumeHciInfo.getTransType());
            values.put("transTypeRecord", transactions.getTransTypeRecord());
            return isConfirmed;
        }
        String inOutSts = SwipeRecordReport.getInstance().queryInOutState(consumeHciInfo.getIssuerId(), null);
        String lastInOutSts = SwipeRecordReport.getInstance().loadInOutStateFromSp("lastStationInOutState");
        LogC.info(TAG, "judgeConsumeType, inOutSts = " + inOutSts + ", lastInOutSts = " + lastInOutSts);

        // no previous in/out state recorded
        if (TextUtils.isEmpty(lastInOutSts) && TextUtils.equals(inOutSts, "1")) {
            isConfirmed = true;
            values.put("transTypeRecord", "2");
            transactions.setTransTypeRecord("2");
        } else if (TextUtils.equals(lastInOutSts, "1") && TextUtils.equals(inOutSts, "2")) {
            if (isTransNoSequential(transactions)) {
                isConfirmed = true;
                values.put("transTypeRecord", "3");
                transactions.setTransTypeRecord("3");
            } else {
                LogC.info(TAG, "judgeConsumeType, isValidByTransNo is false");
            }
        } else if (TextUtils.equals(lastInOutSts, "2") && TextUtils.equals(inOutSts, "1")) {
            if (isTransNoSequential(transactions)) {
                isConfirmed = true;
                values.put("transTypeRecord", "2");
                transactions.setTransTypeRecord("2");
            } else {
                LogC.info(TAG, "judgeConsumeType, isValidByTransNo is false");
            }
        }
        return isConfirmed;
    }

    /**
     * True only when the record's number is one more than the number stored under transNo_lasted
     * for this issuer. For example, stored "41" and record "42" pass, while stored "41" and record
     * "43" fail.
     */
    private boolean isTransNoSequential(Transactions transactions) {
        int transNo = TransportNumberUtil.parseInt(transactions.getTransNo());
        String lastTransNo = ReadRecordsUtil.getStringPref(consumeHciInfo.getIssuerId(), "transNo_lasted");
        int lastTransNoCode = TransportNumberUtil.parseInt(lastTransNo);
        return lastTransNoCode + 1 == transNo;
    }

    private void completeTask(ContentValues values) {
        // Counting down only while the count is positive keeps a second completion from touching
        // an exhausted latch.
        if (stationInfoManager.getStationDone().getCount() > 0) {
            stationInfoManager.getStationDone().countDown();
        }
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(consumeHciInfo);
        // Runs after the post, so the looper is quit and the latch reset only once consumeHciInfo
        // has been published.
        releaseTask();
    }

    /**
     * If no city code can be derived, the task completes without station data. With a real station
     * ID (not empty and not DEFAULT_STATION_ID), completion waits for the asynchronous station
     * query. Otherwise it completes immediately, with only the city code added.
     */
    private void resolveStation(final String issuerId, final ContentValues values, Transactions transactions) {
        String cityCode = ReadRecordsUtil.getCityCode(issuerId, transactions);
        if (TextUtils.isEmpty(cityCode)) {
            LogC.info(TAG, "cityCode is null");
            completeTask(values);
            return;
        }
        values.put("cityCode", cityCode);
        transactions.setCityCode(cityCode);

        String stationId = ReadRecordsUtil.getStationId(transactions);
        if (!TextUtils.isEmpty(stationId) && !TextUtils.equals("DEFAULT_STATION_ID", stationId)) {
            values.put("stationId", stationId);
            transactions.setStationId(stationId);
            LogC.debug(TAG, "stationId = " + stationId);

            WalletResultCallBack<TransactionsStationInfo> resultCallBack = new WalletResultCallBack<TransactionsStationInfo>() {
                @Override
                public void onResult(TransactionsStationInfo info) {
                    // When no station info is returned, a lookup for this city and station is
                    // requested through getStationInfo with the flag true. The task still
                    // completes without a station name.
                    if (info == null) {
                        TransactionsStationInfo transactionsStationInfo = new TransactionsStationInfo();
                        transactionsStationInfo.setCityCode(cityCode);
                        transactionsStationInfo.setStationId(stationId);
                        stationInfoManager.getStationInfo(transactionsStationInfo, true);
                    } else {
                        values.put("stationName", info.getStationName());
                        LogC.debug(TAG, "stationName = " + info.getStationName());
                    }
                    completeTask(values);
                }
            };

            stationInfoManager.queryStationInfo(cityCode, stationId, resultCallBack);
        } else {
            LogC.info(TAG, "stationId is null");
            completeTask(values);
        }
    }

    private void releaseTask() {
        if (recordsHandler != null) {
            recordsHandler.removeCallbacksAndMessages(null);
            recordsHandler.getLooper().quit();
        }
        if (stationInfoManager != null) {
            stationInfoManager.resetStationDone();
        }
        LogC.info(TAG, "ConsumeRecordTask end");
    }

    public void startReading() {
        readRecords.startRead(consumeHciInfo.getIssuerId(), recordsHandler);
    }

    /**
     * Copies the record fields, the HCI trans type and the HCI id into the values. It returns the
     * same fields as one summary string, which the task both logs and reports to analytics.
     */
    private String fillTransactionValues(ContentValues values, Transactions transactions) {
        values.put("transNo", transactions.getTransNo());
        values.put("transactionsType", transactions.getTransactionsType());
        values.put("transType", consumeHciInfo.getTransType());
        values.put("transTypeRecord", transactions.getTransTypeRecord());
        values.put("cityCode", transactions.getCityCode());
        values.put("terminalId18", transactions.getTerminalId18());
        values.put("terminalId1E", transactions.getTerminalId1E());
        values.put("transactionTime", transactions.getTransactionTime());
        values.put("mileage", transactions.getMileage());
        values.put("id", consumeHciInfo.getId());

        String transactionInfo = "transNo = " + transactions.getTransNo() + ", transactionType = "
                + transactions.getTransactionsType() + ", cityCode = " + transactions.getCityCode()
                + ", terminalId18 = " + transactions.getTerminalId18() + ", terminalId1E = "
                + transactions.getTerminalId1E() + ", transactionTime = " + transactions.getTransactionTime()
                + ", transType = " + transactions.getTransTypeRecord() + ", original1E = "
                + transactions.getOriginal1EInfo() + ", id = " + consumeHciInfo.getId();
        LogC.debug(TAG, transactionInfo);
        return transactionInfo;
    }

    private static final int CONSUME_MESSAGE_WHAT = 100;

    /** Reads the card's records to supplement the swipe's HCI info. */
    public void supplement() {
        startReading();
    }
}
