package com.huawei.protocol.listener;

import android.os.Bundle;

/**
 * Single-method callback receiving an int result code and a Bundle.
 */
public interface PetalPayResultCallBack {
    void onResult(int code, Bundle bundle);
}
