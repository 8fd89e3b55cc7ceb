/*
 * Receives a result code and identification result from a card read.
 */
package com.huawei.wallet.stub.eidsdk;

public interface EidReadCardCallback {
    void notifyCardInfo(int resultCode, EidIdentifyResult idendifyResult);
}
