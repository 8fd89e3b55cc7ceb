package com.huawei.nfc.carrera.logic.cardoperate.cup.queryrecord.handler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.QueryUnCardTransRecordCallback;

import java.util.List;

/**
 * Carries a UnionPay transaction record query (device, user and currency) and hands its records
 * to the callback on the handler's thread.
 */
public class QueryRecordResultHandler {
    public final Handler handler;
    public final QueryUnCardTransRecordCallback callback;
    public final String deviceId;
    public final String userId;
    public final String currencyType;

    public QueryRecordResultHandler(Handler handler, QueryUnCardTransRecordCallback callback, String deviceId,
        String userId, String currencyType) {
        this.handler = handler;
        this.callback = callback;
        this.deviceId = deviceId;
        this.userId = userId;
        this.currencyType = currencyType;
    }

    public void postRecords(final boolean success, final int serverCode, final int unionCode,
        final List<BankCardTransRecord> records) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onQueryRecordsResult(success, serverCode, unionCode, records);
            }
        });
    }
}
