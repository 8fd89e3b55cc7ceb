/*
 * Callback contract for a QR code info query: one method signals failure, the other receives the
 * result string.
 */
package com.huawei.wallet.idcard.logic.cardinfo;

public interface QueryQrcodeInfoCallback {
    void onGetQrcodeInfoFailed();

    void onGetQrcodeInfoSuccess(String str);
}
