/*
 * Request holding a service name and a card type as public strings, with a readable toString for
 * logging.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class CardServiceTemplateRequest extends CardServerBaseRequest
{
    public String cardType;
    public String service;
    
    public CardServiceTemplateRequest() {
    }
    
    public String getCardType() {
        return this.cardType;
    }
    
    public String getService() {
        return this.service;
    }
    
    public void setCardType(final String cardType) {
        this.cardType = cardType;
    }
    
    public void setService(final String service) {
        this.service = service;
    }
    
    /**
     * Quotes both fields. Service "s1" with cardType "c2" gives
     * CardServerTemplateRequest{service='s1', cardType='c2'}, and a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "CardServerTemplateRequest{service='" + this.service + '\'' + ", cardType='" + this.cardType + '\'' + '}';
    }
}
