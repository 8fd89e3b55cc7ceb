/*
 * Callback for a QR code apply request: onError receives an error code plus two strings, and
 * onResult receives a display length with the QrcodeOpenResponse.
 */
package com.huawei.wallet.nfc.bankcard.qrcode.task.callback;

import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;

public abstract interface QrCodeApplyCallBack
{
  public abstract void onError(int errCode, String createOrderUrl, String dialogShowTime);

  public abstract void onResult(int displyLen, QrcodeOpenResponse qrcodeOpenResponse);
}
