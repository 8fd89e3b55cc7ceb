/*
 * Holds the data for one coupon card on top of CardBean, passing the card id up to the CardBean
 * constructor. The string fields are public and can also be reached through getters and setters.
 * The pass-related getters read from an optional IPassData instead of from fields of their own.
 */
package com.huawei.wallet.pass.ticket.coupon.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

public class VmallCouponBean extends CardBean {

    public String serialNumber;

    public String validTime;

    public String subTitle;

    public String description;

    public String amount;

    public String name;

    public String title;

    /**
     * Read and written through getCouponCardType and setCouponCardType, not through accessors
     * named after the field.
     */
    public String cardType;

    public String imageUrl;

    public String status;

    public String merchantId;

    public String groupName;

    public String couponUrl;

    /**
     * May be null; getPassType and getPassId then return null instead of throwing.
     */
    public IPassData passData;

    public VmallCouponBean(String cardId) {
        super(cardId);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getValidTime() {
        return validTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCouponCardType() {
        return this.cardType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public IPassData getPassData() {
        return passData;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCouponCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setPassData(IPassData passData) {
        this.passData = passData;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Has a setter but no getter, so code that reads it must use the public field.
     */
    public String cardType2;

    public void setCardType2(String cardType2) {
        this.cardType2 = cardType2;
    }

    /**
     * Delegates to whichever IPassData is currently set, so calling setPassData changes the
     * result; returns null when none is attached.
     */
    public String getPassType() {
        return this.passData == null ? null : this.passData.getPassType();
    }

    public String getPassId() {
        return this.passData == null ? null : this.passData.getPassId();
    }

    /**
     * Alias for subTitle, so setSubTitle changes what this returns.
     */
    public String getSubName() {
        return this.subTitle;
    }

    /**
     * Alias for validTime; the string comes back as stored, with no parsing or format check.
     */
    public String getExpireTime() {
        return this.validTime;
    }
}
