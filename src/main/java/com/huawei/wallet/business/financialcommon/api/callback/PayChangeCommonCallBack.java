/*
 * Delivers a result code, an ErrorInfo and a string map, with ErrorInfo before the map, unlike
 * InstallCardResultCallback.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

import java.util.Map;

public interface PayChangeCommonCallBack {
    void onCommonResult(int resultCode, ErrorInfo errorInfo, Map<String, String> resultData);
}
