/*
 * Receives the outcome of deleting the eID-linked card, with an error code on failure.
 */
package com.huawei.wallet.eidcard.server.logic;

public interface DeleteEidAttachedCardCallback {
    void onSuccess();

    void onFailure(int errorCode);
}
