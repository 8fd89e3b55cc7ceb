/*
 * Reads a card's records list for an issuer. The issuer id, record status and multi-readable flag
 * are all taken from a ContentValues bundle. Before the operator's queryRecordsList runs, the
 * multi flag is set on the shared RecordsParseHelper instance, and both steps happen inside the
 * base task's mutex.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.RecordsParseHelper;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRecordsListResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

public class QueryRecordsListTask extends TrafficCardBaseTask {
    public QueryRecordsListResultHandler resultHandler;
    public int recordStatus;
    public boolean multiReadable;

    public QueryRecordsListTask(Context context, SPIOperatorManager spiOperatorManager, ContentValues contentValues,
                                QueryRecordsListResultHandler resultHandler) {
        // The keys recordStatus and isMultiReadable must be present. ContentValues returns null
        // for an absent key, and unboxing that null would throw during construction.
        super(context, spiOperatorManager, contentValues.getAsString("issuerId"));
        this.recordStatus = contentValues.getAsInteger("recordStatus").intValue();
        this.resultHandler = resultHandler;
        this.multiReadable = contentValues.getAsBoolean("isMultiReadable").booleanValue();
    }

    public void executeAction(TrafficCardOperator operator, IssuerInfoItem item) {
        if (item == null || operator == null) {
            // The argument order puts 0 first and code 10 second, unlike the other tasks' error
            // posts.
            this.resultHandler.postRecords(0, 10, null, null);
            return;
        }
        enterMutex();
        // The flag lives on a shared singleton, so it is set inside the mutex just before each
        // query, which keeps one task's setting from being overwritten mid-query by another.
        RecordsParseHelper.INSTANCE.setMulti(this.multiReadable);
        operator.queryRecordsList(item, this.recordStatus, this.resultHandler);
        exitMutex();
    }

    public String getTaskName() {
        return "QueryRecordsListTask";
    }
}
