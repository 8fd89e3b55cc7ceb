/*
 * Holds one discount entry as five string fields with plain getters and setters; it is the element
 * type of IssAddnData's discount detail list.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 功能描述:优惠信息
 *
 */
@KeepNotProguard
public class DctDetail {
    private String addnInfo;

    /**
     * Price and quantity stay strings exactly as received; nothing here parses or validates them,
     * so callers must convert them before doing arithmetic.
     */
    private String dctPrice;

    private String dctQuantity;

    private String dectId;

    private String id;

    public String getAddnInfo() {
        return addnInfo;
    }

    public String getDctPrice() {
        return dctPrice;
    }

    public String getDctQuantity() {
        return dctQuantity;
    }

    public String getDectId() {
        return dectId;
    }

    public String getId() {
        return id;
    }

    public void setAddnInfo(String addnInfo) {
        this.addnInfo = addnInfo;
    }

    public void setDctPrice(String dctPrice) {
        this.dctPrice = dctPrice;
    }

    public void setDctQuantity(String dctQuantity) {
        this.dctQuantity = dctQuantity;
    }

    public void setDectId(String dectId) {
        this.dectId = dectId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
