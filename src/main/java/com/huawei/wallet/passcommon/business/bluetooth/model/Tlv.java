/*
 * Holds one tag-length-value item as hex strings. The length is counted in bytes, once, from the
 * value when the object is built, and toString writes the tag, the length field and the value back
 * out.
 */
package com.huawei.wallet.passcommon.business.bluetooth.model;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.utils.HEXUtils;

public class Tlv {
    public int length;
    public String tag;
    public String value;

    public Tlv(String tag, String value) {
        this.tag = tag;
        this.value = value;
        // Counts bytes, not hex characters, so value "0A0B0C" gives length 3. No setter for value
        // exists, so the length stays in step with it.
        this.length = HEXUtils.hexToBytes(value).length;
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

    public boolean isValid() {
        return !TextUtils.isEmpty(this.tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // BER length encoding: long form prefix for lengths above 127
        String lengthPrefix;
        // For example, length 300 gets the 82 prefix and length 200 the 81 prefix, each followed
        // by HEXUtils.intToHex of the length.
        if (this.length > 255) {
            lengthPrefix = "82";
        } else if (this.length > 127) {
            lengthPrefix = "81";
        } else {
            lengthPrefix = "";
        }
        return this.tag + (lengthPrefix + HEXUtils.intToHex(this.length)) + this.value;
    }
}
