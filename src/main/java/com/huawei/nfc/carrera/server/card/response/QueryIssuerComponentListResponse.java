/*
 * Holds a list of Component entries together with a long timeStamp and a String queryResult, all
 * set and read through plain accessors.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.Component;

import java.util.ArrayList;
import java.util.List;

public class QueryIssuerComponentListResponse extends ServerAccessBaseResponse
{
    /**
     * Defaults to 0 until setTimeStamp runs.
     */
    private long timeStamp;
    
    private String queryResult;
    
    /**
     * Starts as an empty ArrayList so getComponents is non-null on a fresh object; setComponents
     * can replace it with any list, null included.
     */
    private List<Component> components = new ArrayList<Component>();
    
    public List<Component> getComponents()
    {
        return components;
    }
    
    public void setComponents(List<Component> components)
    {
        this.components = components;
    }
    
    /**
     * @return the timeStamp
     */
    public long getTimeStamp()
    {
        return timeStamp;
    }
    
    /**
     * @param timeStamp the timeStamp to set
     */
    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }
    
    /**
     * @return the queryResult
     */
    public String getQueryResult()
    {
        return queryResult;
    }
    
    /**
     * @param queryResult the queryResult to set
     */
    public void setQueryResult(String queryResult)
    {
        this.queryResult = queryResult;
    }
    
}
