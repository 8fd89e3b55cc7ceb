/*
 * Asks for recommended issuers of a city together with a timestamp; both fields are set only
 * through setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryRecommandIssuerRequest
        extends CardServerBaseRequest
{
    public String cityCode;
    public long timeStamp;

    public long getTimeStamp()
    {
        return this.timeStamp;
    }

    public void setTimeStamp(long paramLong)
    {
        this.timeStamp = paramLong;
    }

    public String getCityCode()
    {
        return this.cityCode;
    }

    public void setCityCode(String paramString)
    {
        this.cityCode = paramString;
    }

    /**
     * Another way into the same field: the value lands in timeStamp and is read back by
     * getTimeStamp.
     */
    public void setLastUpdateTime(long lastUpdateTime)
    {
        setTimeStamp(lastUpdateTime);
    }
}
