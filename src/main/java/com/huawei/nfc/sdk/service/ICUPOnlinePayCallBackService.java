/*
 * Callback contract that delivers either a result Bundle or an error code and message.
 */
package com.huawei.nfc.sdk.service;

import android.os.Bundle;
import android.os.IInterface;

public interface ICUPOnlinePayCallBackService extends IInterface {
    void onError(String errCode, String errInfo);

    void onResult(Bundle resultBundle);
}
