/*
 * Base for server responses: it stores the return code with Chinese and English descriptions, and
 * answers both the success check and the 900200 check by comparing that code.
 */
package com.huawei.pay.server.payapi.iface;

/**
 * 服务器返回响应信息基类
 */
public class RequestResponseBase
{
    /**
     * Null after the no-argument constructor. Both checks below then return false, since the
     * constant's equals tolerates null.
     */
    private String returnCode;
    
    /**
     * Descriptions start empty, though the three-argument constructor and the setters can still
     * store null.
     */
    private String returnDesc = "";
    
    private String returnDescEn = "";
    
    public RequestResponseBase()
    {
        super();
    }
    
    public RequestResponseBase( final String returnCode )
    {
        super();
        this.returnCode = returnCode;
    }

    public RequestResponseBase( final String returnCode, final String returnDesc, final String returnDescEn )
    {
        super();
        this.returnCode = returnCode;
        this.returnDesc = returnDesc;
        this.returnDescEn = returnDescEn;
    }
    
    public String getReturnCode()
    {
        return returnCode;
    }
    
    public String getReturnDesc()
    {
        return returnDesc;
    }
    
    public String getReturnDescEn()
    {
        return returnDescEn;
    }
    
    public boolean isReturnStInValid()
    {
        return ( IServerReturnCode.serverCode900200.equals(returnCode) );
    }
    
    public boolean isReturnSuccess()
    {
        // Succeeds only on the exact string 0; 00, or 0 with spaces, fails.
        return ( "0".equals(returnCode) );
    }
    
    public void setReturnCode( final String returnCode )
    {
        this.returnCode = returnCode;
    }
    
    public void setReturnDesc( final String returnDesc )
    {
        this.returnDesc = returnDesc;
    }
    
    public void setReturnDescEn( final String returnDescEn )
    {
        this.returnDescEn = returnDescEn;
    }
}
