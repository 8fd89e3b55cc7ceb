/*
 * Reads an issuer's card transaction records on a Handler's thread, retries failed reads, and
 * keeps the results. startRead builds a task, stores it and posts it. The task queries records
 * through the card operate API, and the callback handles the result. On success the records are
 * appended, a success flag is saved, message 100 goes to the handler and the retry counter resets.
 * On failure the flag is saved as false and the same task is posted again 100 ms later while the
 * counter allows. Callers then use findConsumeRecord or getTopRecords.
 */
package com.huawei.wallet.transportationcard.function.record;

import android.content.ContentValues;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReadRecords {
    public static final int MAX_RECORD_COUNT = 3;
    public static final int MAX_TRY_COUNT = 15;
    public static final String TAG = "ReadRecords";
    public ReadRecordsTask readTask;
    /**
     * Successful reads append here; the shown code does not clear it between reads.
     */
    public final List<Transactions> records = new ArrayList();
    /**
     * Shared by every retry of the stored task; it counts failed attempts since the last success.
     */
    public volatile AtomicInteger tryCount = new AtomicInteger(0);

    /**
     * Returns the first consume-type record in list order, or a new empty Transactions when none
     * exists, so the result is never null.
     */
    public Transactions findConsumeRecord() {
        for (Transactions transactions : this.records) {
            if (transactions.isConsumeType()) {
                return transactions;
            }
        }
        return new Transactions();
    }

    /**
     * Returns at most the first three records: 5 records give 3, 2 give 2, none gives an empty
     * list. The result is a view backed by records, so it should be used before records changes
     * again.
     */
    public List<Transactions> getTopRecords() {
        int count;
        if (this.records.size() >= 3) {
            count = 3;
        } else {
            count = this.records.size();
        }
        return this.records.subList(0, count);
    }

    /**
     * The task is stored in readTask so the failure path can post this same task again.
     */
    public void startRead(String issuerId, Handler handler) {
        ReadRecordsTask readRecordsTask = new ReadRecordsTask(issuerId, handler);
        this.readTask = readRecordsTask;
        handler.post(readRecordsTask);
    }

    public class ReadRecordsTask implements Runnable {
        public String issuerId;
        public Handler readHandler;

        public ReadRecordsTask(String issuerId, Handler handler) {
            this.issuerId = issuerId;
            this.readHandler = handler;
        }

        public final void onReadResult(int readType, int resultCode, List list, List transactions) {
            if (resultCode != 0) {
                ReadRecordsUtil.saveBooleanPref("result_read_record", false);
                // retry the read a limited number of times
                if (ReadRecords.this.tryCount.getAndIncrement() < ReadRecords.MAX_TRY_COUNT) {
                    this.readHandler.postDelayed(ReadRecords.this.readTask, 100);
                }
                // The failure is reported on every failed attempt, including the last one, which
                // is not retried.
                BaseHianalyticsUtil.reportEvent("read_record_result", "read records failed, resultCode = " + resultCode);
                return;
            }
            // At this point tryCount holds the number of failed attempts before this success.
            BaseHianalyticsUtil.reportEvent("read_record_result", "read records success, times = " + ReadRecords.this.tryCount.get());
            ReadRecordsUtil.saveBooleanPref("result_read_record", true);
            ReadRecords.this.records.addAll(transactions);
            LogC.info(ReadRecords.TAG, "readRecords, success : " + System.currentTimeMillis());
            Handler handler = this.readHandler;
            if (handler != null) {
                // Message 100 tells the handler's owner that records are ready; the counter resets
                // only on this branch.
                handler.obtainMessage(100).sendToTarget();
                ReadRecords.this.tryCount.set(0);
            }
        }

        @Override
        public void run() {
            LogC.info(ReadRecords.TAG, "readRecords, start read: " + System.currentTimeMillis() + " ,tryReadNum=" + ReadRecords.this.tryCount.get());
            // Query filter: the issuer id, recordStatus 0 and isMultiReadable false, passed as
            // ContentValues.
            ContentValues contentValues = new ContentValues();
            contentValues.put("issuerId", this.issuerId);
            contentValues.put("recordStatus", (Integer) 0);
            contentValues.put("isMultiReadable", Boolean.FALSE);
            LogicApiFactory.createCardOperateApi(BaseCommonContext.getInstance().getApplicationContext()).queryRecordsList(contentValues,
                    (readType, resultCode, list, transactions) -> onReadResult(readType, resultCode, list, transactions));
            LogC.info(ReadRecords.TAG, "readRecords, start end: " + System.currentTimeMillis());
        }
    }
}
