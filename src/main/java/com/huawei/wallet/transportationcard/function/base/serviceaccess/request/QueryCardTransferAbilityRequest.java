/*
 * Bundles the card number, CPLC, device type, issuer and user of a card transfer ability query
 * into a CardServerBaseRequest subclass, filled only through setters.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryCardTransferAbilityRequest
        extends CardServerBaseRequest
{
    public String cardNumber;
    public String cplc;
    public String deviceType;
    public String issuerId;
    public String userId;

    public String getCardNumber()
    {
        return this.cardNumber;
    }

    public String getCplc()
    {
        return this.cplc;
    }

    /**
     * Overrides the inherited accessor, so every call to getDeviceType on this object, base-class
     * code included, reads this class's deviceType field. setDeviceType below writes that same
     * field.
     */
    @Override
    public String getDeviceType()
    {
        return this.deviceType;
    }

    public String getIssuerId()
    {
        return this.issuerId;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public void setCardNumber(String paramString)
    {
        this.cardNumber = paramString;
    }

    public void setCplc(String paramString)
    {
        this.cplc = paramString;
    }

    @Override
    public void setDeviceType(String paramString)
    {
        this.deviceType = paramString;
    }

    public void setIssuerId(String paramString)
    {
        this.issuerId = paramString;
    }

    public void setUserId(String paramString)
    {
        this.userId = paramString;
    }
}
