package com.huawei.wallet.base.pass.model;

/**
 * One field of a pass: its key, label and value, the keys of their localized forms, and an
 * optional type, link and picture.
 */
public class PassDataFieldInfo {
    private String key;
    private String label;
    private String value;
    private String localizedLabel;
    private String localizedValue;
    private String type;
    private String redirectUrl;
    private String picUrl;

    public PassDataFieldInfo() {
    }

    public PassDataFieldInfo(String key, String label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLocalizedLabel() {
        return localizedLabel;
    }

    public void setLocalizedLabel(String localizedLabel) {
        this.localizedLabel = localizedLabel;
    }

    public String getLocalizedValue() {
        return localizedValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
