/*
 * Callback interface with one method that takes a boolean updated flag.
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

public interface FingerUpdateCallback {
    void call(boolean updated);
}
