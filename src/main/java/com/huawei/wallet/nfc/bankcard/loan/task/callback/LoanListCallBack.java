/*
 * Defines a callback that receives loaded loan company items, along with a separate size value
 * passed in by the caller.
 */
package com.huawei.wallet.nfc.bankcard.loan.task.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;

import java.util.List;

public interface LoanListCallBack extends BaseCallback {
    void onLoanListLoaded(int size, List<LoanCompanyItem> loanCompanyItems);
}
