/*
 * Holds one parsed tag-length-value entry as hex strings: the tag, its length and its value.
 */
package com.huawei.wallet.base.whitecard.utils;

/**
 * TLV信息
 */
public class TLV {
    public String tag;

    /**
     * Counts bytes, not characters: TlvUtils cuts length * 2 hex characters for the value, and
     * leaves the value empty when only tags and lengths are parsed.
     */
    public int length;

    public String value;

    public TLV(String tag, int length, String value) {
        this.length = length;
        this.tag = tag;
        this.value = value;
    }

    public int getLength() {
        return length;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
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
        return  "tag=[" + tag + "]" +
                ",length=[" + length + "]" +
                ",value=[" + value + "]";
    }
}
