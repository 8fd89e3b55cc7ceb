/*
 * Callbacks that drive a transaction list screen: its empty state, the more button, the list
 * itself and the entries to show.
 */
package com.huawei.wallet.bankcard.detail.inter;

import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;

import java.util.List;

public interface DetailTransactionCallback {
    void showNoTransaction();

    void hideMoreButton();

    void showMoreButton();

    void showTransactionList();

    void setTransactions(List<TransInfo> list);
}
