/*
 * Single-method callback that delivers an integer result code together with a Bundle.
 */
package com.huawei.wallet.sdk.callback;

import android.os.Bundle;

public interface IHwResultCallBack {
    void onResult(int resultCode, Bundle bundle);
}
