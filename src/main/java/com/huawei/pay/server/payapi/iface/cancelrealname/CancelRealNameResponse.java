/*
 * Reply type for cancelling real-name registration; it only forwards nothing, a result code, or a
 * code with error description and source to the pay-password response base.
 */
package com.huawei.pay.server.payapi.iface.cancelrealname;

import com.huawei.pay.server.payapi.iface.PayPassResponseBase;

public class CancelRealNameResponse extends PayPassResponseBase
{
    /**
     * <默认构造函数>
     */
    public CancelRealNameResponse()
    {
    }
    
    public CancelRealNameResponse(String resultCode)
    {
        super(resultCode);
    }
    
    public CancelRealNameResponse(String resultCode,String errorDesc,String errSource)
    {
        super(resultCode,errorDesc,errSource);
    }
}
