// Stand-in for com.torderix.sdk.qrcode.bwtinterface.OnGetQrCodeCallBack (the partner's ride-code
// SDK): receives a ride code.
package com.torderix.sdk.qrcode.bwtinterface;

import com.torderix.sdk.qrcode.entity.QrCodeResult;

public interface OnGetQrCodeCallBack {
    void onSuccess(QrCodeResult qrCodeResult);

    void onFail(String errorCode, String errorMsg);
}
