/*
 * Holds one order record as a flat data holder with no logic. Most fields are Strings: product,
 * price, carrier, province, recharge and sp-prefixed values. It also keeps a list of
 * CouponOrderBean entries. Every private field has a plain getter and setter with no checks, so
 * amounts and prices stay exactly the strings they were set to and are never parsed here.
 * productDesc is a public field that also has accessors, so it can change without going through
 * setProductDesc.
 */
package com.huawei.wallet.newmessage.server.bean;

import java.util.List;

public class OrderRecordBean {
    /**
     * Public field: writing obj.productDesc directly and calling setProductDesc land in the same
     * field, and getProductDesc returns whichever was written last.
     */
    public String productDesc;
    private String bgType;
    private String carrierCode;
    private String carrierName;
    /**
     * Stored by reference and null until set. An empty list and null are kept distinct, so callers
     * iterating it must check for null first.
     */
    private List<CouponOrderBean> couponOrderRecords;
    private String createTime;
    /**
     * faceValue, paymentAmount and userSellPrice are Strings, so the text is kept as given. For
     * example, "10.00" stays "10.00" and does not become 10.0, and any arithmetic needs a parse
     * first.
     */
    private String faceValue;
    private String hint;
    /**
     * id is a primitive long, unlike the boxed Long id in NewMessageDataInfo, so it reads 0 when
     * never set and cannot be null.
     */
    private long id;
    private String markInfo;
    private String payType;
    private String paymentAmount;
    private String paymentTools;
    private String phoneNumber;
    private String priceDesc;
    private String procDesc;
    private String productCode;
    private String productGroup;
    private String productName;
    private String productType;
    private String provinceCode;
    private String provinceName;
    private String rechargeDescription;
    /**
     * rechargeNo and rechargeNumber are separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private String rechargeNo;
    private String rechargeNumber;
    private String rechargeSpeed;
    private String spId;
    private String spName;
    private String spOrderNo;
    private String spPhoneNumber;
    private String spServiceNumber;
    /**
     * status is a String here, while NewMessageDataInfo stores status as an Integer. Copying
     * between them needs a conversion.
     */
    private String status;
    private String subName;
    private String title;
    /**
     * type is a primitive int that defaults to 0, and productType is a separate String field; the
     * two are not linked here.
     */
    private int type;
    private String updateTime;
    private String userSellPrice;

    public String getBgType() {
        return this.bgType;
    }

    public String getCarrierCode() {
        return this.carrierCode;
    }

    public String getCarrierName() {
        return this.carrierName;
    }

    /**
     * Returns the stored list itself, so changes to it alter this record; it returns null if
     * setCouponOrderRecords was never called.
     */
    public List<CouponOrderBean> getCouponOrderRecords() {
        return this.couponOrderRecords;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getFaceValue() {
        return this.faceValue;
    }

    public String getHint() {
        return this.hint;
    }

    /**
     * Returns 0 for a record whose id was never set, which a caller cannot tell apart from an
     * explicit id of 0.
     */
    public long getId() {
        return this.id;
    }

    public String getMarkInfo() {
        return this.markInfo;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getPaymentAmount() {
        return this.paymentAmount;
    }

    public String getPaymentTools() {
        return this.paymentTools;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getPriceDesc() {
        return this.priceDesc;
    }

    public String getProcDesc() {
        return this.procDesc;
    }

    public String getProductCode() {
        return this.productCode;
    }

    /**
     * Reads the public field, so the result may come from a direct write rather than from
     * setProductDesc.
     */
    public String getProductDesc() {
        return this.productDesc;
    }

    public String getProductGroup() {
        return this.productGroup;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductType() {
        return this.productType;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public String getRechargeDescription() {
        return this.rechargeDescription;
    }

    public String getRechargeNo() {
        return this.rechargeNo;
    }

    public String getRechargeNumber() {
        return this.rechargeNumber;
    }

    public String getRechargeSpeed() {
        return this.rechargeSpeed;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getSpName() {
        return this.spName;
    }

    public String getSpOrderNo() {
        return this.spOrderNo;
    }

    public String getSpPhoneNumber() {
        return this.spPhoneNumber;
    }

    public String getSpServiceNumber() {
        return this.spServiceNumber;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubName() {
        return this.subName;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns 0 when setType was never called.
     */
    public int getType() {
        return this.type;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUserSellPrice() {
        return this.userSellPrice;
    }

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setCouponOrderRecords(List<CouponOrderBean> couponOrderRecords) {
        this.couponOrderRecords = couponOrderRecords;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMarkInfo(String markInfo) {
        this.markInfo = markInfo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setProcDesc(String procDesc) {
        this.procDesc = procDesc;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Has the same effect as assigning the public productDesc field directly.
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRechargeDescription(String rechargeDescription) {
        this.rechargeDescription = rechargeDescription;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    public void setRechargeNumber(String rechargeNumber) {
        this.rechargeNumber = rechargeNumber;
    }

    public void setRechargeSpeed(String rechargeSpeed) {
        this.rechargeSpeed = rechargeSpeed;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setSpOrderNo(String spOrderNo) {
        this.spOrderNo = spOrderNo;
    }

    public void setSpPhoneNumber(String spPhoneNumber) {
        this.spPhoneNumber = spPhoneNumber;
    }

    public void setSpServiceNumber(String spServiceNumber) {
        this.spServiceNumber = spServiceNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserSellPrice(String userSellPrice) {
        this.userSellPrice = userSellPrice;
    }
}
