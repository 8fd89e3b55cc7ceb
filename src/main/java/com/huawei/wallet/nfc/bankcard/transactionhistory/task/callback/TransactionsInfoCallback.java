/*
 * Single-method callback for reporting a transaction-history result. TransactionHistoryActivity
 * maps result -1 to no network, 0 to success with the item list, and any other value to failure
 * with the ErrorInfo.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.logic.dbmanager.TransactionItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.List;

public interface TransactionsInfoCallback extends BaseCallback {

    void getTransactionsInfoResult(int result, ErrorInfo errorInfo,
            List<TransactionItem> transactionsInfos);
}
