package com.huawei.wallet.bankcard.detail.inter;

import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;

import java.util.List;

/**
 * Receives the progress and results of loading a card's transaction list.
 */
public interface DetailTransactionCallback {
    void onLoadFailed();

    void onLoadFinished();

    void onLoadStarted();

    void onRefresh();

    void onTransactionsLoaded(List<TransInfo> list);
}
