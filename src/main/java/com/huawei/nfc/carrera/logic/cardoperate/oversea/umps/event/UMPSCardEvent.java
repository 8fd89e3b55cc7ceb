/*
 * Carries the outcome of a UMPS applet install to ApplyUMPSCardTask.onEvent: a result code, where
 * 0 continues to personalization and anything else is forwarded as a failure together with the
 * ErrorInfo.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.event;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.common.event.EventBaseModel;

/**
 * UMPS卡applet安装结果事件
 */
public class UMPSCardEvent extends EventBaseModel
{
    public static final int STATUS_ONE = 1;
    
    public ErrorInfo errorInfo;
    
    public int resultCode;
    
    public ErrorInfo getErrorInfo()
    {
        return errorInfo;
    }
    
    public int getResultCode()
    {
        return resultCode;
    }
    
    public void setErrorInfo(ErrorInfo errorInfo)
    {
        this.errorInfo = errorInfo;
    }
    
    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }
    
}
