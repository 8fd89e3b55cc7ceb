/*
 * Holds the three string values a user-info query sends: an app id, the result of an earlier
 * authorization step and a device id. Each is set and read through plain accessors on top of
 * BaseLibCardServerBaseRequest.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryAlipayUserInfoRequest extends BaseLibCardServerBaseRequest
{
    private String aliUserInfoAppId;
    
    private String doAuthResult;
    
    private String deviceId;
    
    public String getAliUserInfoAppId()
    {
        return aliUserInfoAppId;
    }
    
    public void setAliUserInfoAppId(String paramString)
    {
        aliUserInfoAppId = paramString;
    }
    
    public String getDoAuthResult()
    {
        return doAuthResult;
    }
    
    public void setDoAuthResult(String paramString)
    {
        doAuthResult = paramString;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
