/*
 * Callback that takes a card operation result code, such as 0 for success or -99; PROGRESS_MAX
 * holds 100.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

public interface HandleCardOperateResultCallback
{
    public static final int ERROR_CODE_MINUS_99 = -99;
    
    public static final int PROGRESS_MAX = 100;
    
    public static final int RESULT_CODE_SUCCESS = 0;
    
    void onOperateResult(int paramInt);
}
