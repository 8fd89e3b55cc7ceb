package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import java.util.List;

public class QueryTransactionsResponse extends CardServerBaseResponse {
    private List<Transactions> transactions;

    public List<Transactions> getTransactions() {
        return this.transactions;
    }
}
