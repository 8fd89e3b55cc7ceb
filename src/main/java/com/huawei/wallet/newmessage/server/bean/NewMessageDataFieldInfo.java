package com.huawei.wallet.newmessage.server.bean;

/**
 * One field of a new message's data: a key with its value and label (plain and localized), and
 * the link, image and text parts a message card shows.
 */
public class NewMessageDataFieldInfo {
    private String key;
    private String value;
    private String label;
    private String localizedLabel;
    private String localizedValue;
    private String linkUrl;
    private String image;
    private String buttonIcon;
    private String phone;
    private String mark;
    private String title;
    private String body;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getLocalizedLabel() {
        return localizedLabel;
    }

    public String getLocalizedValue() {
        return localizedValue;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImage() {
        return image;
    }

    public String getButtonIcon() {
        return buttonIcon;
    }

    public String getPhone() {
        return phone;
    }

    public String getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
