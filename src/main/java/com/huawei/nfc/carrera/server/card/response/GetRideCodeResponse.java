/*
 * Holds a list of RideCodeInfoItem entries and a timestamps value kept as a String; the setters
 * store the given references, and both stay null until set.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;

import java.util.List;

public class GetRideCodeResponse extends ServerAccessBaseResponse
{
    
    private List<RideCodeInfoItem> codeInfos;
    
    private String timestamps;
    
    public void setCodeInfos(List<RideCodeInfoItem> codeInfos)
    {
        this.codeInfos = codeInfos;
    }
    
    public List<RideCodeInfoItem> getCodeInfos()
    {
        return codeInfos;
    }
    
    public void setTimestamps(String timestamps)
    {
        this.timestamps = timestamps;
    }
    
    public String getTimestamps()
    {
        return timestamps;
    }
    
}
