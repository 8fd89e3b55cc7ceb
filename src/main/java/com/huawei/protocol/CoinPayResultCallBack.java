/*
 * Callback with two methods for coin payment results, each carrying an int code and a Bundle of
 * extra data.
 */
package com.huawei.protocol;

import android.os.Bundle;

public interface CoinPayResultCallBack {
    void onResult(int resultCode, Bundle bundle);

    void onCoinResult(int resultCode, Bundle bundle);
}
