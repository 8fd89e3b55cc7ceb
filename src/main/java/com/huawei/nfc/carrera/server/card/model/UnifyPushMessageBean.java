package com.huawei.nfc.carrera.server.card.model;

public class UnifyPushMessageBean {
    private String businessType;
    private String productId;
    private String aid;
    private String passTypeId;
    private String cardId;
    private String passId;
    private String uniqueId;

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }
}
