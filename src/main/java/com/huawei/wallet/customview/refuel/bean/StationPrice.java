/*
 * Data holder for one fuel price entry, with every value except the label list kept as a string.
 */
package com.huawei.wallet.customview.refuel.bean;

import java.util.List;

public class StationPrice {
    public String currency;

    public String discount;

    public List<String> labels;

    public String oilName;

    public String oilNo;

    /**
     * TopRefuelView parses this with new BigDecimal and shows 200 minus the value, rounded half-up
     * to two places, as a discount label when the result is above zero. A non-numeric value makes
     * BigDecimal throw NumberFormatException.
     */
    public String price;

    public String priceDate;

    public String priceType;

    public String status;

    public String unit;

    public String updateTime;

    public String getCurrency() {
        return this.currency;
    }

    public String getDiscount() {
        return this.discount;
    }

    public List<String> getLabels() {
        return this.labels;
    }

    public String getOilName() {
        return this.oilName;
    }

    public String getOilNo() {
        return this.oilNo;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPriceDate() {
        return this.priceDate;
    }

    public String getPriceType() {
        return this.priceType;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setOilName(String oilName) {
        this.oilName = oilName;
    }

    public void setOilNo(String oilNo) {
        this.oilNo = oilNo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceDate(String priceDate) {
        this.priceDate = priceDate;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
