/*
 * Posts card template data: a template id and its data. getEventName and getParameters expose them
 * under the body's names.
 */
package com.huawei.nfc.carrera.server.card.request;

public class PostCardTemplateRequest
  extends CardServerBaseRequest
{
  public String cardTemplateId;
  public String templateData;
  
  public String getCardTemplateId()
  {
    return this.cardTemplateId;
  }
  
  public String getTemplateData()
  {
    return this.templateData;
  }
  
  public void setCardTemplateId(String cardTemplateId)
  {
    this.cardTemplateId = cardTemplateId;
  }
  
  public void setTemplateData(String templateData)
  {
    this.templateData = templateData;
  }

    private String templateId;

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /** The template the post is for: the body's "eventName". */
    public String getEventName() {
        // templateId wins when it is non-null, otherwise cardTemplateId is used. For example,
        // templateId "T1" with cardTemplateId "C1" gives "T1", and templateId null gives "C1".
        return templateId != null ? templateId : cardTemplateId;
    }

    /** The template's data: the body's "parameters". */
    public String getParameters() {
        return templateData;
    }
}
