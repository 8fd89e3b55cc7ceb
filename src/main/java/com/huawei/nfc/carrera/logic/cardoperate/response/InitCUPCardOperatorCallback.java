/*
 * Callback for the result of starting the CUP card operator. 0 means success, negative codes name
 * TSM service or binding failures, and -99 covers other errors.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

public interface InitCUPCardOperatorCallback {

    int SUCCESS = 0;

    int FAILED_CUP_TSM_SERVICE_UNREACHABLE = -3;

    int FAILED_CANNOT_BIND_CUP_SERVICE = -5;

    int FAILED_CUP_TSM_SERVICE_TIMEOUT = -6;

    int FAILED_CUP_TSM_SERVICE_DISCONNECT = -7;

    int FAILED_UNKNOWN_ERRORS = -99;

    /**
     * init CUP Card Operator result
     *
     * @param resultCode result code
     */
    void initCUPCardOperatorResult(int resultCode);
}
