/*
 * Serializable holder for one card invoice entry: an invoice order number, a link with its link
 * type, a client version and a regex, all kept as plain strings. Nothing here applies the regex or
 * opens the link; callers read the values and act on them.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class BankCardInvoiceInfo implements Serializable {
    /**
     * Fixed value, so Java serialization keeps the same stream identifier even when members are
     * added or reordered.
     */
    private static final long serialVersionUID = 7396528611715312469L;
    private String clientVersion;
    private String invoiceOrderNo;
    private String link;
    private String linkType;
    private String regex;

    public String getInvoiceOrderNo() {
        return this.invoiceOrderNo;
    }

    public void setInvoiceOrderNo(String string) {
        this.invoiceOrderNo = string;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public void setLinkType(String string) {
        this.linkType = string;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String string) {
        this.link = string;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(String string) {
        this.clientVersion = string;
    }

    public String getRegex() {
        return this.regex;
    }

    public void setRegex(String string) {
        this.regex = string;
    }
}
