/*
 * Holds the inputs of a bank card unbind request on top of the shared request base: user, device
 * type and id, account id, the card id, the pay or finger password, a card number and two flags.
 * Every member is a plain getter and setter pair with no checks, so any value, including null, is
 * stored as given.
 */
package com.huawei.pay.server.payapi.iface.bankcard;

import com.huawei.pay.server.payapi.iface.RequestParamsBase;

/**
 * 解绑银行卡请求参数
 * 
 */
public class UnBindCardParams extends RequestParamsBase
{
    private String userId;
    
    private String deviceType;
    
    private String payPassword;
    
    private String fingerPassword;
    
    private String bindCardId;
    
    /**
     * Reads v2Finger, which is declared below these accessors and starts false.
     */
    public boolean isV2Finger()
    {
        return v2Finger;
    }

    public void setV2Finger(boolean v2Finger)
    {
        this.v2Finger = v2Finger;
    }

    private boolean v2Finger = false;
    
    /**
     * Starts false until setRealBinded is called.
     */
    private boolean realBinded;
    
    private String creditCardNumber;
    
    public UnBindCardParams()
    {
        super();
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getDeviceType()
    {
        return deviceType;
    }
    
    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }
    
    public String getPayPassword()
    {
        return payPassword;
    }
    
    public void setPayPassword(String payPassword)
    {
        this.payPassword = payPassword;
    }
    
    public String getFingerPassword()
    {
        return fingerPassword;
    }
    
    public void setFingerPassword(String fingerPassword)
    {
        this.fingerPassword = fingerPassword;
    }
    
    /**
     * Accessor names spell Cardid while the field is bindCardId; callers must use these exact
     * names.
     */
    public String getBindCardid()
    {
        return bindCardId;
    }
    
    public void setBindCardid(String bindCardid)
    {
        this.bindCardId = bindCardid;
    }
    
    public boolean isRealBinded()
    {
        return realBinded;
    }
    
    public void setRealBinded(boolean real)
    {
        realBinded = real;
    }

    public String getCreditCardNumber()
    {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber)
    {
        this.creditCardNumber = creditCardNumber;
    }
    
    

    /**
     * Public as well as exposed through accessors, so it can be set either way; the same holds for
     * deviceId.
     */
    public String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
