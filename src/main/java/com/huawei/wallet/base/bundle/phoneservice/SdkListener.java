/*
 * Callback an SDK uses to report its initialisation result and errors.
 */
package com.huawei.wallet.base.bundle.phoneservice;

public interface SdkListener {

    void onSdkInit(int init, int errorCode, String description);

    void onSdkErr(String domain, String msg);

    boolean haveSdkErr(String value);

}
