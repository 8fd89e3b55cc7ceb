/*
 * Holds just a card number for a bonus support query, null until setCardNo is called.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QuerySupportBonusRequest
        extends CardServerBaseRequest
{
    public String cardNo;

    public String getCardNo()
    {
        return this.cardNo;
    }

    public void setCardNo(String paramString)
    {
        this.cardNo = paramString;
    }
}
