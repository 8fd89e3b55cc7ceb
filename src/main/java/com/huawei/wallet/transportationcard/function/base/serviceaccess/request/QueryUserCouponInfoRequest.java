/*
 * Holds a coupon id, an issuer id and a query flag for a user coupon query. Each field is a
 * free-form string set through its setter and returned unchanged by its getter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryUserCouponInfoRequest
        extends CardServerBaseRequest
{
    public String couponId;
    public String issuerId;
    public String queryFlag;

    public String getCouponId()
    {
        return this.couponId;
    }

    public void setCouponId(String paramString)
    {
        this.couponId = paramString;
    }

    public String getIssuerId()
    {
        return this.issuerId;
    }

    public String getQueryFlag()
    {
        return this.queryFlag;
    }

    public void setIssuerId(String paramString)
    {
        this.issuerId = paramString;
    }

    public void setQueryFlag(String paramString)
    {
        this.queryFlag = paramString;
    }
}
