/*
 * Queries a card template by id, together with a card event.
 */
package com.huawei.nfc.carrera.server.card.request;

public class QueryCardTemplateRequest
  extends CardServerBaseRequest
{
  public String cardTemplateId;
  
  public String getCardTemplateId()
  {
    return this.cardTemplateId;
  }
  
  public void setCardTemplateId(String cardTemplateId)
  {
    this.cardTemplateId = cardTemplateId;
  }

    private String cardEvent;

    public void setCardEvent(String cardEvent) {
        this.cardEvent = cardEvent;
    }
    private String eventName;

    /**
     * Returns cardEvent as set by setCardEvent, not the eventName field.
     */
    public String getEventName() {
        return this.cardEvent;
    }
}
