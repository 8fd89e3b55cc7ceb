/*
 * Serializable bag of eight strings describing one card entry: its type and key, a label and value
 * with separate localized forms, a color and a redirect URL. Accessors store and return values
 * unchanged, with no parsing or validation, and every field starts null.
 */
package com.huawei.wallet.customview.cardpackage;

import java.io.Serializable;

/**
 * card common info
 */

public class CardCommonInfo implements Serializable {

    /**
     * Fixed stream identifier; changing it breaks deserialization of instances written earlier.
     */
    private static final long serialVersionUID = -1000168960243988448L;

    private String type;

    private String label;

    private String value;

    private String key;

    private String color;

    /**
     * Kept apart from label and value; nothing here falls back from a null localized form to the
     * plain one, so the reader of this object makes that choice.
     */
    private String localizedLabel;

    private String localizedValue;

    private String redirectUrl;

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getColor() {
        return color;
    }

    public String getLocalizedLabel() {
        return localizedLabel;
    }

    public String getLocalizedValue() {
        return localizedValue;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLocalizedLabel(String localizedLabel) {
        this.localizedLabel = localizedLabel;
    }

    public void setLocalizedValue(String localizedValue) {
        this.localizedValue = localizedValue;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
