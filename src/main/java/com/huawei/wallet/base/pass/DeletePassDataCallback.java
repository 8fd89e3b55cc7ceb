/*
 * Callback for a pass deletion: complete(), or error() with an int code.
 */
package com.huawei.wallet.base.pass;

public interface DeletePassDataCallback {
    void complete();

    void error(int i);
}
