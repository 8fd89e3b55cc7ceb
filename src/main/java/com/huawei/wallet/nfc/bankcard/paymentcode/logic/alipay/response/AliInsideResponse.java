/*
 * Base for wrappers around an Alipay inside-API OperationResult. A subclass stores the result
 * through setResult, overrides isSuccess and isRetry to classify its code, and overrides
 * generateAliPaymentCodeResponse to turn it into a PaymentCodeResponse. The base answers false to
 * both checks, so a plain instance is always classed as failed. It allows a single retry through
 * addRetryCount and responseCanRetry.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

public class AliInsideResponse
{
    public static final int SUCCESS = 0;

    public static final int FAIL_RETRY = 1;

    public static final int FAIL_CONFIGURE = 2;

    public static final int FAIL_AUTH = 3;

    public static final int FAIL_PARAMS = 4;

    public static final int FAIL_CANCEL = 5;

    public static final int FAIL_RESULT_UNKNOWN = 6;

    public static final int FAIL_PAY_FAIL = 7;

    public static final int FAIL_JUMP_NOAPK = 8;

    public static final int FAIL_JUMP_APKVERSION = 9;

    public static final int FAIL_JUMP_APKSIGN = 10;

    public static final int FAIL_OTHER = 20;
    
    protected OperationResult mResult = null;
    
    private int returnCode;
    
    /**
     * Counts retries already spent; it starts at zero and only addRetryCount changes it.
     */
    private int retryCount = 0;
    
    public int getReturnCode()
    {
        return returnCode;
    }
    
    public boolean isRetry()
    {
        return false;
    }
    
    public boolean isSuccess()
    {
        return false;
    }
    
    /**
     * A response is failed when it is neither successful nor retriable, so subclasses only define
     * those two checks.
     */
    public boolean isFail()
    {
        return !isSuccess() && !isRetry();
    }
    
    public void setResult(OperationResult paramOperationResult)
    {
        mResult = paramOperationResult;
    }
    
    private boolean hasRetryLeft()
    {
        return retryCount < 1;
    }
    
    /**
     * True only while the code is retriable and no retry has been spent: with retryCount 0 it
     * returns isRetry(); after one addRetryCount call, 1 < 1 fails and it returns false.
     */
    public boolean responseCanRetry()
    {
        return isRetry() && hasRetryLeft();
    }
    
    public void addRetryCount()
    {
        retryCount += 1;
    }
    
    public void setDefaultResult()
    {
        
    }
    
    /**
     * Yields the literal text "null" rather than a null reference when no result or no code is
     * stored, so toString can always concatenate it.
     */
    public String getResultCode()
    {
        String result = "null";
        if (mResult != null && mResult.getCode() != null)
        {
            result = mResult.getCode().getValue();
        }
        return result;
    }
    
    @Override
    public String toString()
    {
        return " ali pay result code : " + getResultCode();
    }
    
    public PaymentCodeResponse generateAliPaymentCodeResponse()
    {
        return null;
    }
}
