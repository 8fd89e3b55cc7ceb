/*
 * Listener for an operation that ends either in onSuccess with a string, or in onError with a code
 * from the negative constants here (-1 to -5, -99) and a string.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

public interface CUPOperationListener
{
    public static final int ERROR_CODE_MINUS_1 = -1;
    
    public static final int ERROR_CODE_MINUS_2 = -2;
    
    public static final int ERROR_CODE_MINUS_3 = -3;
    
    public static final int ERROR_CODE_MINUS_4 = -4;
    
    public static final int ERROR_CODE_MINUS_5 = -5;
    
    public static final int ERROR_CODE_MINUS_99 = -99;
    
    public static final int RESULT_CODE_SUCCESS = 0;
    
    void onError(int paramInt, String paramString);
    
    void onSuccess(String paramString);
}
