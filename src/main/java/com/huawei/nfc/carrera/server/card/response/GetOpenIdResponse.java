/*
 * Holds a single openId string, stored and returned as given; null until setOpenId runs.
 */
package com.huawei.nfc.carrera.server.card.response;

public class GetOpenIdResponse extends ServerAccessBaseResponse
{
    private String openId;
    
    public void setOpenId(String openId)
    {
        this.openId = openId;
    }
    
    public String getOpenId()
    {
        return openId;
    }
    
}
