/*
 * Holds a wallet authentication result, an auth code and a list of integer reason codes; its three
 * constructors forward to RequestResponseBase.
 */
package com.huawei.pay.server.payapi.iface.walletgateway;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

import java.util.ArrayList;

public class WalletAuthResponse extends RequestResponseBase
{
    public String authCode;
    
    /**
     * reasonCodes starts null because no constructor here creates the list.
     */
    public ArrayList<Integer> reasonCodes;
    
    /**
     * <br> 构造函数
     */
    public WalletAuthResponse()
    {
        super();
    }
    
    /**
     * <br> 构造函数
     */
    public WalletAuthResponse(String errorCode)
    {
        super(errorCode);
    }
    
    /**
     * <br> 构造函数
     */
    public WalletAuthResponse(String errorCode, String respDesc, String httpErrorCode)
    {
        super(errorCode, respDesc, httpErrorCode);
    }
    
}
