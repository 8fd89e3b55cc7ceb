/*
 * Lets a caller receive a result code, a list of transaction items and error details in one call.
 */
package com.huawei.wallet.business.financialcommon.api.umps.transaction.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.List;

public interface UMPSTransactionsInfoCallback {
    void onResult(int rtnCode, List<UMPSTransactionItem> list, ErrorInfo errorInfo);
}
