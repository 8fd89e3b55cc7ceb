/*
 * Holds a list of RechargeRecordItem entries, an int sporderCount and an int nextFlag; the count
 * and flag are separate values, never computed from the list.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.logic.dbmanager.RechargeRecordItem;

import java.util.ArrayList;
import java.util.List;

public class QueryRechargeRecordsResponse extends ServerAccessBaseResponse
{
    /**
     * Starts empty, so a fresh object returns a non-null list; setSporderList stores the given
     * reference, null included.
     */
    private List<RechargeRecordItem> sporderList = new ArrayList<RechargeRecordItem>();
    
    private int sporderCount;
    
    /**
     * Defaults to 0 and is only stored and returned here.
     */
    private int nextFlag;
    
    /**
     * @return the sporderList
     */
    public List<RechargeRecordItem> getSporderList()
    {
        return sporderList;
    }
    
    /**
     * @param sporderList the sporderList to set
     */
    public void setSporderList(List<RechargeRecordItem> sporderList)
    {
        this.sporderList = sporderList;
    }
    
    /**
     * @return the sporderCount
     */
    public int getSporderCount()
    {
        return sporderCount;
    }
    
    /**
     * @param sporderCount the sporderCount to set
     */
    public void setSporderCount(int sporderCount)
    {
        this.sporderCount = sporderCount;
    }
    
    public int getNextFlag()
    {
        return nextFlag;
    }
    
    public void setNextFlag(int nextFlag)
    {
        this.nextFlag = nextFlag;
    }
    
}
