/*
 * Single-method callback receiving an int result code and a Bundle.
 */
package com.huawei.protocol.listener;

import android.os.Bundle;

public interface HuaweiPayStatusCallback {
    void onResult(int code, Bundle bundle);
}
