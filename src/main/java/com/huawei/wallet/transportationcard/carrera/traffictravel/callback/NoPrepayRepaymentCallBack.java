/*
 * Reports repayment as an int error code plus two Transactions lists, one for succeeded and one
 * for failed transactions.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

import com.huawei.nfc.carrera.server.card.model.Transactions;

import java.util.List;

public interface NoPrepayRepaymentCallBack {
    void onRepaymentResult(int errorCode, List<Transactions> successTrans, List<Transactions> failedTrans);
}
