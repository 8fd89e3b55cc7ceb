/*
 * Result of the transaction-history query. QueryTransactionListTask sets the list only when the
 * code is 0 and a transactionDetails array parses, so otherwise it stays null.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.response;

import com.huawei.nfc.carrera.logic.dbmanager.TransactionItem;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

public class QueryTransactionInfoResponse extends CardServerBaseResponse {
    private List<TransactionItem> transactionList;

    public List<TransactionItem> getTransactionList() {
        return transactionList;
    }

    public void setTransactionList(List<TransactionItem> transactionList) {
        this.transactionList = transactionList;
    }
}
