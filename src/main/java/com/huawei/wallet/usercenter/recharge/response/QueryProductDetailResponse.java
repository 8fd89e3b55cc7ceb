/*
 * Holds the detail of one product as flat fields over the base response, each with a plain setter
 * and getter and no validation or cross-field logic. Twenty-six fields are Strings and two,
 * productStatus and productType, are ints, so unset text reads back as null while unset ints read
 * back as 0. Paired fields such as carrierCode and carrierName, or provinceCode and provinceName,
 * are stored independently, and nothing here keeps a code and its name in step.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryProductDetailResponse extends CardServerBaseResponse {
    private String arrivalMethod;

    /**
     * Kept as raw text; this class parses no date or time, so interpreting the format is left to
     * the caller.
     */
    private String availableTime;

    private String carrierCode;

    private String carrierName;

    /**
     * faceValue and faceValueCode are separate Strings; setting one never changes the other.
     */
    private String faceValue;

    private String faceValueCode;

    private String groupDesc;

    private String groupTitle;

    private String markInfo;

    private String orderMethod;

    /**
     * Stored as a String rather than a number, so any numeric use needs an explicit parse that can
     * fail on non-numeric text.
     */
    private String orderTimes;

    private String packageName;

    private String payMethod;

    /**
     * Free text held separately from userSellPrice; nothing derives one from the other.
     */
    private String priceDesc;

    private String productCode;

    /**
     * productDesc, groupDesc and rightsDesc are independent text fields; none is built from the
     * others.
     */
    private String productDesc;

    private String productGroup;

    private String productName;

    /**
     * Primitive int: a status that was never set reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    private int productStatus;

    /**
     * Also a primitive int defaulting to 0; its type matches the int productType in
     * ApplyRechargeResponse, so a value can be passed between them without conversion.
     */
    private int productType;

    private String provinceCode;

    private String provinceName;

    /**
     * renewalRule and unsubscribeRule are opaque Strings here; this class evaluates no rule.
     */
    private String renewalRule;

    /**
     * rightsCode is linked to rightsDesc only by name; the two are set separately and may
     * disagree.
     */
    private String rightsCode;

    private String rightsDesc;

    private String subName;

    private String unsubscribeRule;

    /**
     * A String like faceValue, so comparing or summing prices requires parsing first; the same
     * holds for userSellPrice in ApplyRechargeResponse.
     */
    private String userSellPrice;

    public String getArrivalMethod() {
        return this.arrivalMethod;
    }

    public String getAvailableTime() {
        return this.availableTime;
    }

    public String getCarrierCode() {
        return this.carrierCode;
    }

    public String getCarrierName() {
        return this.carrierName;
    }

    public String getFaceValue() {
        return this.faceValue;
    }

    public String getFaceValueCode() {
        return this.faceValueCode;
    }

    public String getGroupDesc() {
        return this.groupDesc;
    }

    public String getGroupTitle() {
        return this.groupTitle;
    }

    public String getMarkInfo() {
        return this.markInfo;
    }

    public String getOrderMethod() {
        return this.orderMethod;
    }

    public String getOrderTimes() {
        return this.orderTimes;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPayMethod() {
        return this.payMethod;
    }

    public String getPriceDesc() {
        return this.priceDesc;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getProductGroup() {
        return this.productGroup;
    }

    public String getProductName() {
        return this.productName;
    }

    public int getProductStatus() {
        return this.productStatus;
    }

    public int getProductType() {
        return this.productType;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public String getRenewalRule() {
        return this.renewalRule;
    }

    public String getRightsCode() {
        return this.rightsCode;
    }

    public String getRightsDesc() {
        return this.rightsDesc;
    }

    public String getSubName() {
        return this.subName;
    }

    public String getUnsubscribeRule() {
        return this.unsubscribeRule;
    }

    public String getUserSellPrice() {
        return this.userSellPrice;
    }

    public void setArrivalMethod(String arrivalMethod) {
        this.arrivalMethod = arrivalMethod;
    }

    public void setAvailableTime(String availableTime) {
        this.availableTime = availableTime;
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

    public void setFaceValueCode(String faceValueCode) {
        this.faceValueCode = faceValueCode;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setMarkInfo(String markInfo) {
        this.markInfo = markInfo;
    }

    public void setOrderMethod(String orderMethod) {
        this.orderMethod = orderMethod;
    }

    public void setOrderTimes(String orderTimes) {
        this.orderTimes = orderTimes;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRenewalRule(String renewalRule) {
        this.renewalRule = renewalRule;
    }

    public void setRightsCode(String rightsCode) {
        this.rightsCode = rightsCode;
    }

    public void setRightsDesc(String rightsDesc) {
        this.rightsDesc = rightsDesc;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    /**
     * Overwrites any earlier value, including with null.
     */
    public void setUnsubscribeRule(String unsubscribeRule) {
        this.unsubscribeRule = unsubscribeRule;
    }

    /**
     * Stores the text as given, so an empty or malformed price is kept unchanged for the caller to
     * handle.
     */
    public void setUserSellPrice(String userSellPrice) {
        this.userSellPrice = userSellPrice;
    }
}
