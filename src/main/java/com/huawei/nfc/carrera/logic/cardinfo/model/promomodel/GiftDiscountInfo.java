/*
 * Holds a gift card's discount description, a discount flag and two traffic scope strings, filled
 * by Gson or by setters. The @SerializedName keys "trafficScopeMOC" and "trafficScopeMOT" differ
 * in case from the field names, so the annotations, not the fields, decide which JSON keys are
 * read.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model.promomodel;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GiftDiscountInfo {

    private String description;

    /**
     * A primitive, so it reads false when never set.
     */
    private boolean discount;

    @SerializedName("trafficScopeMOC")
    private String trafficScopeMoc;

    @SerializedName("trafficScopeMOT")
    private String trafficScopeMot;

    public String getDescription() {
        return this.description;
    }

    public String getTrafficScopeMoc() {
        return this.trafficScopeMoc;
    }

    public String getTrafficScopeMot() {
        return this.trafficScopeMot;
    }

    public boolean isDiscount() {
        return this.discount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public void setTrafficScopeMoc(String trafficScopeMoc) {
        this.trafficScopeMoc = trafficScopeMoc;
    }

    public void setTrafficScopeMot(String trafficScopeMot) {
        this.trafficScopeMot = trafficScopeMot;
    }
}
