/*
 * Holds the body of a template command: a card, the template content, and the template type and
 * trigger reason as strings. InquiryResultIntent.noResult() reads only templateContent here and
 * counts a null value as no result.
 */
package com.huawei.scanall.model;

/**
 * TemplateCommandBody
 *
 */
public class TemplateCommandBody {
    public Card card;

    public TemplateContentDef templateContent;

    public String templateType;

    public String triggerReason;

    public Card getCard() {
        return card;
    }

    public TemplateContentDef getTemplateContent() {
        return templateContent;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTriggerReason() {
        return triggerReason;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setTemplateContent(TemplateContentDef templateContent) {
        this.templateContent = templateContent;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTriggerReason(String triggerReason) {
        this.triggerReason = triggerReason;
    }
}
