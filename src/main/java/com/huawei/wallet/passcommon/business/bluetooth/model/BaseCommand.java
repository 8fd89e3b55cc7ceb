/*
 * Models a command as a header string followed by one Tlv. isValid needs a non-empty header and a
 * valid Tlv, while toString checks only the Tlv and returns an empty string when the Tlv is
 * missing or invalid.
 */
package com.huawei.wallet.passcommon.business.bluetooth.model;

import android.text.TextUtils;

public class BaseCommand {
    private String tag;
    public String header;
    public Tlv tlv;

    public String getHeader() {
        return this.header;
    }

    public Tlv getTlv() {
        return this.tlv;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(this.header) && this.tlv != null && this.tlv.isValid();
    }

    /**
     * Returns this so calls can be chained, as in new BaseCommand().setHeader(h).setTlv(t).
     */
    public BaseCommand setHeader(String header) {
        this.header = header;
        return this;
    }

    public BaseCommand setTlv(Tlv tlv) {
        this.tlv = tlv;
        return this;
    }

    @Override
    public String toString() {
        if (this.tlv == null || !this.tlv.isValid()) {
            return "";
        }
        return this.header + this.tlv.toString();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
