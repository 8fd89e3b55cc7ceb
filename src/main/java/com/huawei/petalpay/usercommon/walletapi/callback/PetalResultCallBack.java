package com.huawei.petalpay.usercommon.walletapi.callback;

import android.os.Bundle;

/**
 * activity result callback
 *
 */
public interface PetalResultCallBack {
    /**
     * return activity result
     *
     * @param resultCode resultCode
     * @param data       response data
     */
    void onResult(int resultCode, Bundle data);
}
