/*
 * Unbind card reply type that adds nothing to the pay-password response base; its three
 * constructors forward no arguments, a result code, or a code with description and error source.
 */
package com.huawei.pay.server.payapi.iface.bankcard;

import com.huawei.pay.server.payapi.iface.PayPassResponseBase;

/**
 * 解绑银行卡请求响应
 * 
 */
public class UnBindCardResponse extends PayPassResponseBase
{
    
    public UnBindCardResponse()
    {
        super();
    }
    
    public UnBindCardResponse(String resultCode)
    {
        super(resultCode);
    }

    public UnBindCardResponse(String resultCode,String errorDesc,String errSource){
        super(resultCode, errorDesc,errSource);
    }
}
