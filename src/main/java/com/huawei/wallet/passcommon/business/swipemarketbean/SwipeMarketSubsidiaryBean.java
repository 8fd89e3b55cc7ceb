/*
 * Holds one subsidiary pass record as Serializable data: merchant, name, type, validity times,
 * labels, pass data, amounts, and order and address details, each kept as given with no validation
 * or conversion. type starts as "1", every other object field starts null, and remain starts at 0.
 * Some fields can only be written through the methods here, and some can only be read.
 */
package com.huawei.wallet.passcommon.business.swipemarketbean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing works only if labels is null or holds a Serializable List such as ArrayList;
 * otherwise writeObject throws NotSerializableException.
 */
public class SwipeMarketSubsidiaryBean implements Serializable {
    /**
     * payAmount and remainAmount have both a setter and a getter; reqSerialNumber, parentPassId,
     * orderNo, createPassTime, addressId and address have setters only, so nothing in this class
     * reads them back.
     */
    private String payAmount;
    private String reqSerialNumber;
    private String remainAmount;
    private String parentPassId;
    private String orderNo;
    private String createPassTime;
    private String addressId;
    private String address;
    /**
     * remain and createTime have getters but no setter; remain is a float kept apart from the
     * remainAmount string, so setting one does not change the other.
     */
    private float remain;
    private String createTime;
    /**
     * A fixed serialVersionUID lets saved instances deserialize after compatible field changes;
     * changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 746717952045616010L;
    public String alias;
    public String brand;
    public String cardId;
    public String category;
    public String detail;
    public String endTime;
    public List<String> labels;
    public String merchantName;
    public String name;
    public String passData;
    public String startTime;
    /**
     * Every new bean starts with type "1"; setType can replace it with any string, null included.
     */
    public String type = "1";

    public List<String> getLabels() {
        return this.labels;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCategory() {
        return this.category;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getPassData() {
        return this.passData;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setReqSerialNumber(String reqSerialNumber) {
        this.reqSerialNumber = reqSerialNumber;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setParentPassId(String parentPassId) {
        this.parentPassId = parentPassId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public float getRemain() {
        return remain;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    /** Payment info of the scanned card, carried to the scan result page with this bean. */
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
