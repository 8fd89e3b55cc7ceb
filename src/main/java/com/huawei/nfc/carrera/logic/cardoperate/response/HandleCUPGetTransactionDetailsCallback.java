/*
 * Callback invoked when transaction details are handled; it passes no data.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

public interface HandleCUPGetTransactionDetailsCallback
{
    void onTransactionDetailsResult();
}
