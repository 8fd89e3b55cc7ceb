/*
 * Mutable bean carrying up to three string request parameters and an int index. The fields are
 * public, so they can be set directly or through the setters.
 */
package com.huawei.pay.server.payapi.iface;

public class RequestParamsBase
{
    public String primaryParam;
    
    public String secondaryParam;
    
    public String thirdParam;
    
    /**
     * Defaults to 0, and the strings default to null, when nothing is set. The setters do no
     * checking, so any value is stored as given.
     */
    public int paramIndex;
    
    public String getPrimaryParam()
    {
        return primaryParam;
    }
    
    public String getSecondaryParam()
    {
        return secondaryParam;
    }
    
    public String getThirdParam()
    {
        return thirdParam;
    }
    
    public int getParamIndex()
    {
        return paramIndex;
    }
    
    public void setPrimaryParam( String primaryParam )
    {
        this.primaryParam = primaryParam;
    }
    
    public void setSecondaryParam( String secondaryParam )
    {
        this.secondaryParam = secondaryParam;
    }
    
    public void setThirdParam( String thirdParam )
    {
        this.thirdParam = thirdParam;
    }
    
    public void setParamIndex( int paramIndex )
    {
        this.paramIndex = paramIndex;
    }
    
}
