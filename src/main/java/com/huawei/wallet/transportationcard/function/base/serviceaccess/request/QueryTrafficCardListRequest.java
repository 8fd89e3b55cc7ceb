/*
 * Holds a query flag for a traffic card list query; QUERY_FLAG_ALL gives the named value "0".
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryTrafficCardListRequest
        extends CardServerBaseRequest
{
    public static final String QUERY_FLAG_ALL = "0";
    /**
     * Null until setQueryFlag is called. The setter takes any string, not only QUERY_FLAG_ALL.
     */
    public String queryFlag;

    public String getQueryFlag()
    {
        return this.queryFlag;
    }

    public void setQueryFlag(String paramString)
    {
        this.queryFlag = paramString;
    }
}
