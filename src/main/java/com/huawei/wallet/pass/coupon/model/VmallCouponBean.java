/*
 * Holds display data for one coupon card on top of CardBean: text and image fields taken from a
 * pass's common fields, the formatted balance, the pass ids and a reference to the pass data
 * object. CouponAdapter fills it through the setters. The class itself only stores and returns
 * values and performs no checks.
 */
package com.huawei.wallet.pass.coupon.model;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class VmallCouponBean extends CardBean {
    private String title;
    private String headImg;
    private String name;
    private String batchNo;
    private String cardNo;
    /**
     * Holds the raw text of the pass field keyed StartTime, and endTime likewise holds the EndTime
     * text. No date parsing is done here.
     */
    private String startTime;
    private String endTime;
    private String extraDescription;
    private String button1;
    private String button1Img;
    /**
     * CouponAdapter sets this to a two-decimal string such as "12.50", or to "" when the source
     * value is not a number.
     */
    private String balance;
    /**
     * Filled from the pass's organization pass id; couponPassTypeId below comes from its pass type
     * identifier.
     */
    private String couponPassId;
    private String couponPassTypeId;
    /**
     * Typed as the IPassData interface; CouponAdapter stores the IPassDataImpl it receives.
     */
    private IPassData passData;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExtraDescription() {
        return this.extraDescription;
    }

    public void setExtraDescription(String extraDescription) {
        this.extraDescription = extraDescription;
    }

    public String getButton1() {
        return this.button1;
    }

    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public String getButton1Img() {
        return this.button1Img;
    }

    public void setButton1Img(String button1Img) {
        this.button1Img = button1Img;
    }

    public String getBalance() {
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCouponPassId() {
        return this.couponPassId;
    }

    public void setCouponPassId(String couponPassId) {
        this.couponPassId = couponPassId;
    }

    public String getCouponPassTypeId() {
        return this.couponPassTypeId;
    }

    public void setCouponPassTypeId(String couponPassTypeId) {
        this.couponPassTypeId = couponPassTypeId;
    }

    public IPassData getPassData() {
        return this.passData;
    }

    public void setPassData(IPassData passData) {
        this.passData = passData;
    }

    /**
     * The id goes straight to CardBean; CouponAdapter passes an empty string.
     */
    public VmallCouponBean(String id) {
        super(id);
    }
}
