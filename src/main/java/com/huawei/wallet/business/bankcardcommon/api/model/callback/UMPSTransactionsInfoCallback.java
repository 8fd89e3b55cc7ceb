/*
 * Single-method callback that reports a result code, a list of UMPS transaction items and an
 * ErrorInfo together in one call.
 */
package com.huawei.wallet.business.bankcardcommon.api.model.callback;

import com.huawei.nfc.carrera.logic.dbmanager.UMPSTransactionItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.List;

public abstract interface UMPSTransactionsInfoCallback
{
  public abstract void onResult(int resultCode, List<UMPSTransactionItem> transactionItems, ErrorInfo errorInfo);
}
