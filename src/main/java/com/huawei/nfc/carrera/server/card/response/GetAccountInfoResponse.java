/*
 * Holds three strings, a name, an ID type and an ID number, each stored and returned exactly as
 * given, with no checks.
 */
package com.huawei.nfc.carrera.server.card.response;

public class GetAccountInfoResponse extends ServerAccessBaseResponse
{
    /**
     * All three fields stay null until their setters run.
     */
    private String name;
    
    private String idType;
    
    private String idNum;
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setIdType(String idType)
    {
        this.idType = idType;
    }
    
    public String getIdType()
    {
        return idType;
    }
    
    public void setIdNum(String idNum)
    {
        this.idNum = idNum;
    }
    
    public String getIdNum()
    {
        return idNum;
    }
    
}
