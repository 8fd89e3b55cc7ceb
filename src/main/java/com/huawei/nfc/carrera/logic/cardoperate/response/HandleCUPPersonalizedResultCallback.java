/*
 * Callback that takes a personalization result code, with 0 meaning success and -1 a failure.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

public interface HandleCUPPersonalizedResultCallback
{
    public static final int ERROR_CODE_MINUS_1 = -1;
    
    public static final int RESULT_CODE_SUCCESS = 0;
    
    void onPersonalizedResult(int paramInt);
}
