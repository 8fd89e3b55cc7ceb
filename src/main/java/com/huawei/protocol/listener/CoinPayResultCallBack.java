/*
 * Callback receiving an int code with a Bundle through onPayStatus and onResult.
 */
package com.huawei.protocol.listener;

import android.os.Bundle;

public interface CoinPayResultCallBack {
    void onPayStatus(int code, Bundle bundle);

    void onResult(int code, Bundle bundle);
}
