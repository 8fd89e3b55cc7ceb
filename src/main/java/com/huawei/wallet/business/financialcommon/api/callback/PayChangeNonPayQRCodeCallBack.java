/*
 * Extends QRCodeBaseCallBack with onQRCodeInfo, which receives a string-to-string HashMap.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import java.util.HashMap;

public interface PayChangeNonPayQRCodeCallBack extends QRCodeBaseCallBack {
    void onQRCodeInfo(HashMap<String, String> qrCodeInfo);
}
