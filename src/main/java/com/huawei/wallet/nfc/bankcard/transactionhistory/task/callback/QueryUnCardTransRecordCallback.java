/*
 * Callback interface through which a record query reports its success flag, server and union codes
 * and records, and a switch update reports its return code and flag.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;

import java.util.List;

public interface QueryUnCardTransRecordCallback extends BaseCallback {

    void onQueryRecordsResult(boolean queryResultFlag, int serverCode,
            int unionCode, List<BankCardTransRecord> recordList);

    void onSwitchResult(int returnCode, int switchFlag);
}
