/*
 * Contract for checking a payment password asynchronously and reporting success, failure or
 * timeout to a callback.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

public interface VerifyPayPass {

    int STATUS_SUCCESS = 0;

    int STATUS_FAILED = 1;

    int STATUS_TIMEOUT = 2;

    void verifyPayPass(VerifyPayPassCallback callback);

    interface VerifyPayPassCallback {

        void onResult(int resultCode);
    }
}
