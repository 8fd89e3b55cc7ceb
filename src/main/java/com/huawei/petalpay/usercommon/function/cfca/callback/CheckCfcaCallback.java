package com.huawei.petalpay.usercommon.function.cfca.callback;

/**
 * CheckCfcaCallback
 *
 */
public interface CheckCfcaCallback {
    /**
     * This method will be drop while the call is over
     *
     * @param needCfcaCert the Cfac cert
     */
    void onResult(boolean needCfcaCert);
}
