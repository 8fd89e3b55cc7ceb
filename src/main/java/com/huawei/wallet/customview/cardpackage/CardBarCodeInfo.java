/*
 * Serializable holder for one bar code as four strings. Two sets of accessors reach the same four
 * public fields, so a write through one name is seen through the other: setValue("A1") makes
 * getBarCodeText() return "A1".
 */
package com.huawei.wallet.customview.cardpackage;

import java.io.Serializable;

/**
 * card bar code info
 */

public class CardBarCodeInfo implements Serializable {

    /**
     * Fixed stream identifier; changing it makes instances serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1000268960243988448L;

    /**
     * The fields are public, so callers can write them directly and bypass both accessor sets;
     * nothing validates them, and each starts null.
     */
    public String barCodeSubtitle;

    public String barCodeHint;

    public String barCode;

    public String barCodeText;

    public String getBarCodeSubtitle() {
        return barCodeSubtitle;
    }

    public String getBarCodeHint() {
        return barCodeHint;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getBarCodeText() {
        return barCodeText;
    }

    public void setBarCodeSubtitle(String barCodeSubtitle) {
        this.barCodeSubtitle = barCodeSubtitle;
    }

    public void setBarCodeHint(String barCodeHint) {
        this.barCodeHint = barCodeHint;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setBarCodeText(String barCodeText) {
        this.barCodeText = barCodeText;
    }

    // The bar code under its pass-data names: barCode holds the type, barCodeText the value,
    // barCodeHint the display text and barCodeSubtitle the encoding.
    public String getType() {
        return barCode;
    }

    public void setType(String type) {
        this.barCode = type;
    }

    public String getValue() {
        return barCodeText;
    }

    public void setValue(String value) {
        this.barCodeText = value;
    }

    public String getText() {
        return barCodeHint;
    }

    public void setText(String text) {
        this.barCodeHint = text;
    }

    public String getEncoding() {
        return barCodeSubtitle;
    }

    public void setEncoding(String encoding) {
        this.barCodeSubtitle = encoding;
    }
}
