/*
 * Plain bean for one product listed with its carrier, province, face value, mark and display
 * order. Each field is set and read unchanged through its getter and setter.
 */
package com.huawei.wallet.usercenter.recharge.model;

public class ExternalProduct {
    /**
     * Carrier and province are each stored as a separate code and name pair; nothing here keeps a
     * code consistent with its name.
     */
    private String carrierCode;
    private String carrierName;
    /**
     * faceValue stays a String, so comparing or sorting by value needs parsing first.
     */
    private String faceValue;
    private String markInfo;
    /**
     * productCode and productName are likewise independent; no method derives one from the other.
     */
    private String productCode;
    private String productName;
    /**
     * productOrder and productType are Integer rather than int, so they are null until set;
     * unboxing either into an int before it is set throws NullPointerException.
     */
    private Integer productOrder;
    private Integer productType;
    private String provinceCode;
    private String provinceName;

    public String getCarrierCode() {
        return this.carrierCode;
    }

    public String getCarrierName() {
        return this.carrierName;
    }

    public String getFaceValue() {
        return this.faceValue;
    }

    public String getMarkInfo() {
        return this.markInfo;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public String getProductName() {
        return this.productName;
    }

    public Integer getProductOrder() {
        return this.productOrder;
    }

    public Integer getProductType() {
        return this.productType;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setMarkInfo(String markInfo) {
        this.markInfo = markInfo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOrder(Integer productOrder) {
        this.productOrder = productOrder;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
