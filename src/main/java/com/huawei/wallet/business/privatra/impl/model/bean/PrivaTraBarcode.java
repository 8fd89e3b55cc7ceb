/*
 * Wraps an SDK barcode and hands out its short and online long codes, returning null for either
 * when no barcode is held.
 */
package com.huawei.wallet.business.privatra.impl.model.bean;

import at.privatra.sdk.token.hms.BCBarcode;

/**
 * PrivaTraBarcode
 *
 */
public class PrivaTraBarcode {
    private String primaryCode;
    private String secondaryCode;
    /**
     * Public and mutable, so a barcode can be attached after the no-argument constructor; the
     * getters read it on each call.
     */
    public BCBarcode barcode;

    public PrivaTraBarcode(BCBarcode barcode) {
        this.barcode = barcode;
    }

    public PrivaTraBarcode() {
    }

    /**
     * 获取longCode
     *
     * @return String
     */
    public String getLongCode() {
        if (barcode == null) {
            return null;
        }
        return barcode.getOnlineLongCode();
    }

    /**
     * 获取shortCode
     *
     * @return String
     */
    public String getShortCode() {
        if (barcode == null) {
            return null;
        }
        return barcode.getShortCode();
    }

    public String getPrimaryCode() {
        return primaryCode;
    }

    public String getSecondaryCode() {
        return secondaryCode;
    }
}
