/*
 * Receives the result of a remote eID delete, with the time taken in seconds.
 */
package com.huawei.wallet.eidcard.server.logic;

public interface EIDRemoteDeleteCallback {
    void onFailure(int errorCode, String errorDesc, long elapsedSeconds);

    void onSuccess(long elapsedSeconds);
}
