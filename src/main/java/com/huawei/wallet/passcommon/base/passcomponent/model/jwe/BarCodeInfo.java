package com.huawei.wallet.passcommon.base.passcomponent.model.jwe;

/**
 * The bar code of a pass: its type, the value it encodes, the text shown under it and the
 * encoding of that value.
 */
public class BarCodeInfo {
    private String type;
    private String value;
    private String text;
    private String encoding;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
