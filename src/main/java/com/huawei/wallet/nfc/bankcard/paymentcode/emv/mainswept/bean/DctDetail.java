/*
 * Plain holder of five String values for one DctDetail entry, carried in a list by IssAddnData.
 * Every accessor just stores or returns its field with no parsing, so dctPrice and dctQuantity
 * stay text and any numeric check is up to the caller.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DctDetail {
    private String addnInfo;
    private String dctPrice;
    private String dctQuantity;
    /**
     * Separate from id: the two have their own accessors, and neither is derived from the other.
     */
    private String dectId;
    private String id;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDectId() {
        return this.dectId;
    }

    public void setDectId(String dectId) {
        this.dectId = dectId;
    }

    public String getDctQuantity() {
        return this.dctQuantity;
    }

    public void setDctQuantity(String dctQuantity) {
        this.dctQuantity = dctQuantity;
    }

    public String getDctPrice() {
        return this.dctPrice;
    }

    public void setDctPrice(String dctPrice) {
        this.dctPrice = dctPrice;
    }

    public String getAddnInfo() {
        return this.addnInfo;
    }

    public void setAddnInfo(String addnInfo) {
        this.addnInfo = addnInfo;
    }
}
