/*
 * Declares how a card activation reports its outcome: an int code plus an ErrorInfo. The code is
 * RESULT_CODE_SUCCESS (0) on success or one of the negative ERROR_CODE_MINUS_* constants
 * otherwise. Each constant is named only by its value, so this interface does not define what any
 * particular failure means; that is settled by the code that passes the value.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface ActiveCardCallback
{
    public static final int ERROR_CODE_MINUS_1 = -1;
    
    public static final int ERROR_CODE_MINUS_11 = -11;
    
    public static final int ERROR_CODE_MINUS_12 = -12;
    
    public static final int ERROR_CODE_MINUS_13 = -13;
    
    public static final int ERROR_CODE_MINUS_14 = -14;
    
    public static final int ERROR_CODE_MINUS_15 = -15;
    
    public static final int ERROR_CODE_MINUS_16 = -16;
    
    public static final int ERROR_CODE_MINUS_17 = -17;
    
    public static final int ERROR_CODE_MINUS_18 = -18;
    
    public static final int ERROR_CODE_MINUS_19 = -19;
    
    public static final int ERROR_CODE_MINUS_20 = -20;
    
    public static final int ERROR_CODE_MINUS_2 = -2;
    
    public static final int ERROR_CODE_MINUS_3 = -3;
    
    public static final int ERROR_CODE_MINUS_4 = -4;
    
    public static final int ERROR_CODE_MINUS_5 = -5;
    
    public static final int ERROR_CODE_MINUS_6 = -6;
    
    public static final int ERROR_CODE_MINUS_7 = -7;
    
    public static final int ERROR_CODE_MINUS_8 = -8;
    
    public static final int ERROR_CODE_MINUS_9 = -9;
    
    public static final int ERROR_CODE_MINUS_99 = -99;
    
    public static final int ERROR_CODE_MINUS_10 = -10;
    
    public static final int RESULT_CODE_SUCCESS = 0;
    
    /**
     * Receives the result code, where zero is success and negatives come from the constants above,
     * together with its ErrorInfo.
     */
    void onCardActiveResult(int paramInt, ErrorInfo paramErrorInfo);
}
