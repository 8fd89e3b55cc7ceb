/*
 * Holds a redeem code and the CPLC for a gift redemption; both are plain strings set through
 * setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class RedeemGiftRequest
        extends CardServerBaseRequest
{
    public String cplc;
    public String redeemCode;

    public String getRedeemCode()
    {
        return this.redeemCode;
    }

    public void setRedeemCode(String paramString)
    {
        this.redeemCode = paramString;
    }

    public String getCplc()
    {
        return this.cplc;
    }

    public void setCplc(String paramString)
    {
        this.cplc = paramString;
    }
}
