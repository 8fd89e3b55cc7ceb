/*
 * Receives one encrypted path string through a single callback method.
 */
package com.huawei.wallet.base.pass.callback;

public interface ObtainEncryptPathCallback {
    void encryptPath(String path);
}
