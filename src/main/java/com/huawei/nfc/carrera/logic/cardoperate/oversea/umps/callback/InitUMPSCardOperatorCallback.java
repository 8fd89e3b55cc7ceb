package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.callback;

/**
 * Result codes passed to onResult: 0 ok, -3 cancelled, -99 failed.
 */
public interface InitUMPSCardOperatorCallback {

    /**
     * CallBack result is ok.
     */
    int RESULT_OK = 0;

    /**
     * CallBack result is cancel.
     */
    int RESULT_CANCEL = -3;

    /**
     * CallBack result is fail.
     */
    int RESULT_FAIL = -99;

    /**
     * CallBack the result.
     *
     * @param result result
     */
    void onResult(int result);
}
