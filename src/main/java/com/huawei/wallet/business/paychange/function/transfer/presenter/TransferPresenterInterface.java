/*
 * Declares presenter calls to load bound bank cards and to choose one from a view.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

import android.view.View;

public interface TransferPresenterInterface {
    void chooseBankCards(View view);

    void getBindBankCards();
}
