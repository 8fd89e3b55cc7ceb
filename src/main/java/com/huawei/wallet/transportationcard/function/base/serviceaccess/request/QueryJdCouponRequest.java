/*
 * Holds an AID and a card number for a coupon query, built on ServerAccessBaseRequest rather than
 * CardServerBaseRequest; both stay null until set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class QueryJdCouponRequest
        extends ServerAccessBaseRequest
{
    public String aid;
    public String cardNo;

    public String getAid()
    {
        return this.aid;
    }

    public String getCardNo()
    {
        return this.cardNo;
    }

    public void setAid(String paramString)
    {
        this.aid = paramString;
    }

    public void setCardNo(String paramString)
    {
        this.cardNo = paramString;
    }
}
