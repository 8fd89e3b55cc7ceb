package com.huawei.nfc.carrera.server.card.response;

/**
 * Holds a sign value with its timestamp. timeStamp stays 0 and sign stays null until they are set.
 */
public class ApplySignResponse extends CardServerBaseResponse
{
    private String sign;
    
    private long timeStamp;
    
    /**
     * @return the sign
     */
    public String getSign()
    {
        return sign;
    }
    
    /**
     * @param sign the sign to set
     */
    public void setSign(String sign)
    {
        this.sign = sign;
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
    
}
