/*
 * Result notification: success carries no data, while onError carries a code.
 */
package com.huawei.wallet.pass.common.operator;

public interface Callback {
    void onError(int errorCode);

    void success();
}
