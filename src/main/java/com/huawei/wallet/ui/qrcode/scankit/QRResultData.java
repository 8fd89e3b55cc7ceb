/*
 * Holds one card list row: its value text, label, an optional clickable form of the text, and a
 * type code from the TYPE_ constants that decides how the row is drawn and whether a tap dials.
 */
package com.huawei.wallet.ui.qrcode.scankit;

/**
 * scan card data
 */
public class QRResultData {

    public static final int TYPE_NONE = 0;

    public static final int TYPE_TEXT = 1;

    public static final int TYPE_PHONE = 2;

    public static final int TYPE_EMAIL = 3;

    /**
     * 文本值
     */
    public String text;

    /**
     * 文本标签
     */
    public String label;

    /**
     * 支持点击操作的文本值
     */
    public CharSequence spannedText;

    /**
     * 文本类型
     */
    public int type = TYPE_NONE;

    /**
     * Type starts as TYPE_NONE and spannedText as null until the setters change them.
     */
    public QRResultData(String text, String label) {
        this.text = text;
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public CharSequence getSpannedText() {
        return spannedText;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void setSpannedText(CharSequence spannedText) {
        this.spannedText = spannedText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
