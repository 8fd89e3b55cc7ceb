/*
 * Receives each converted NV21 preview frame, or null in bio face mode.
 */
package com.huawei.wallet.stub.eidsdk;

public interface IdentifyCameraCallback {

    void onFrameAvailable(byte[] frame);
}
