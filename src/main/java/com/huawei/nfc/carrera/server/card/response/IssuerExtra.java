package com.huawei.nfc.carrera.server.card.response;

/**
 * One extra attribute of a card issuer: its code (also read as key, name or limit type), its
 * value (also read as extra value, info or JSON), and the data type stored with it.
 */
public class IssuerExtra {
    private String extraType;
    private String attrName;
    private String issuerId;
    private String attrCode;
    private String attrValue;
    private String dataType;

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getAttrCode() {
        return this.attrCode;
    }

    public void setAttrCode(String attrCode) {
        this.attrCode = attrCode;
    }

    public String getAttrValue() {
        return this.attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getKey() {
        return this.attrCode;
    }

    public String getName() {
        return this.attrCode;
    }

    public String getExtraName() {
        return this.attrCode;
    }

    public String getExtraKey() {
        return this.attrCode;
    }

    public String getLimitType() {
        return this.attrCode;
    }

    public String getValue() {
        return this.attrValue;
    }

    public String getExtraValue() {
        return this.attrValue;
    }

    public String getExtraInfo() {
        return this.attrValue;
    }

    public String getExtraJson() {
        return this.attrValue;
    }

    public String getLimitValue() {
        return this.attrValue;
    }

    public String getAttachment() {
        return this.attrValue;
    }

    public String getContent() {
        return this.attrValue;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }
}
