/*
 * Reports a pass removal: success, or failure with a result code.
 */
package com.huawei.wallet.pass.oversea.operator;

public interface Callback {
    void failed(int i);

    void success();
}
