/*
 * Holds the inputs of a request that cancels real-name registration on the terminal SE: user,
 * request id number, client id and pass, the holder's name, id type and id number, and an app pid.
 * It extends no base type, and each field is a plain getter and setter pair that stores any value
 * as given, null included.
 */
package com.huawei.pay.server.payapi.iface.cancelrealname;

/**
 * 
 * 注销终端SE实名制请求参数
 * 
 */
public class CancelRealNameParams
{
    
    /**
     * SIGN加密类型
     */
    public static final String SIGN_TYPE_RSA256 = "RSA256";
    
    /**
     * <默认构造函数>
     */
    public CancelRealNameParams()
    {
    }
    
    private String userId;
    
    private String requestIdNum;
    
    private String clientId;
    
    private String name;
    
    private String idType;
    
    private String idNo;
    
    /**
     * Client pass is held as a plain String for as long as this object lives.
     */
    private String clientPass;
    
    private String appPid;
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getRequestIdNum()
    {
        return requestIdNum;
    }
    
    public void setRequestIdNum(String requestIdNum)
    {
        this.requestIdNum = requestIdNum;
    }
    
    /**
     * Accessor names use ClientID although the field is clientId; keep that spelling when calling
     * them.
     */
    public String getClientID()
    {
        return clientId;
    }
    
    public void setClientID(String clientID)
    {
        this.clientId = clientID;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getIdType()
    {
        return idType;
    }
    
    public void setIdType(String idType)
    {
        this.idType = idType;
    }
    
    public String getIdNo()
    {
        return idNo;
    }
    
    public void setIdNo(String idNo)
    {
        this.idNo = idNo;
    }
    
    public String getClientPass()
    {
        return clientPass;
    }
    
    public void setClientPass(String clientPass)
    {
        this.clientPass = clientPass;
    }
    
    public String getAppPid()
    {
        return appPid;
    }
    
    public void setAppPid(String appPid)
    {
        this.appPid = appPid;
    }
    
}
