/*
 * Pairs an issuer id with a timestamp for an issuer component list query; both are given to the
 * constructor and can be replaced later by setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryIssuerComponentListRequest
        extends CardServerBaseRequest
{
    public String issuerId;
    public long timeStamp;

    /**
     * No default constructor is declared, so every instance starts with both values. A null issuer
     * id is stored as is.
     */
    public QueryIssuerComponentListRequest(String paramString, long paramLong)
    {
        this.issuerId = paramString;
        this.timeStamp = paramLong;
    }

    public String getIssuerId()
    {
        return this.issuerId;
    }

    public long getTimeStamp()
    {
        return this.timeStamp;
    }

    public void setIssuerId(String paramString)
    {
        this.issuerId = paramString;
    }

    public void setTimeStamp(long paramLong)
    {
        this.timeStamp = paramLong;
    }
}
