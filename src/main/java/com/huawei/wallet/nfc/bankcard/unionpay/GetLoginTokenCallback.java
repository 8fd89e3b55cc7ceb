/*
 * Receives a login token result and only logs its result code; the returned string and error info
 * are not used.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class GetLoginTokenCallback implements CommonCallBack<String, ErrorInfo> {
    public static final String TAG = "GetLoginTokenCallback";

    @Override
    public void onResult3(int resultCode, String s, ErrorInfo info) {
        LogC.log("GetLoginTokenCallback", "callBack: " + resultCode, false);
    }
}
