/*
 * Callback that reports either an error code and message, or a Bundle result.
 */
package com.huawei.wallet.sdk.callback;

import android.os.Bundle;

public interface IHwPayResultCallBack {
    void onError(String errorCode, String errorMessage);

    void onResult(Bundle bundle);
}
