/*
 * Delivers the outcome of a transaction query in one call: an int code, a list of transaction
 * items and error details.
 */
package com.huawei.wallet.business.financialcommon.api.model.callback;

import com.huawei.nfc.carrera.logic.dbmanager.UMPSTransactionItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.List;

public interface UMPSTransactionsInfoCallback {
    void getUMPSTransactionsInfoResult(int i, List<UMPSTransactionItem> list, ErrorInfo errorInfo);
}
