/*
 * One tag-length-value element held as text. Tag and value are hex strings, and length is the byte
 * count from the length field, so a complete value holds length * 2 characters. parseTlvList
 * builds these with an empty value, and c returns the value.
 */
package com.huawei.wallet.base.utils;

public class TLV {
    public int length;
    public String tag;
    public String value;

    public TLV(String tag, int length, String value) {
        this.length = length;
        this.tag = tag;
        this.value = value;
    }

    public int getLength() {
        return this.length;
    }

    public String getTag() {
        return this.tag;
    }

    public String getValue() {
        return this.value;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "tag=[" + this.tag + "],length=[" + this.length + "],value=[" + this.value + "]";
    }

    public String c() {
        return getValue();
    }
}
