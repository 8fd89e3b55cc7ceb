package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.CardTemplateItem;
import java.util.List;

public class QueryCardTemplateResponse extends CardServerBaseResponse {
    private String eventName;
    private String cardName;
    private String templateContent;
    private int status;
    private List<CardTemplateItem> list;
    private String templateId;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CardTemplateItem> getList() {
        return this.list;
    }

    public void setList(List<CardTemplateItem> list) {
        this.list = list;
    }

    public String getTemplateId() {
        return this.templateId;
    }
}
