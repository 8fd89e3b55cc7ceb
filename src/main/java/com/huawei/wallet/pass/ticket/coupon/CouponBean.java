/*
 * Holds the display data of one coupon as plain fields: a bar code, two lists of common-info
 * entries, a status, identifiers and a set of text values. Each field is public and also has a
 * getter and setter that read or write it directly, with no checks, defaults or copying. Values
 * stay null until set, because nothing initialises them.
 */
package com.huawei.wallet.pass.ticket.coupon;

import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;

import java.util.List;

public class CouponBean {

    public CardBarCodeInfo barCodeInfo;

    /**
     * Both lists hold CardCommonInfo entries, and the bean puts no rule on which entries belong in
     * which list.
     */
    public List<CardCommonInfo> commonFields;

    public List<CardCommonInfo> extraFields;

    public CardStatusInfo statusInfo;

    /**
     * The two identifiers are kept as opaque strings with no format check.
     */
    public String organizationPassId;

    public String passTypeIdentifier;

    /**
     * The text fields are independent of each other; setting one never touches another.
     */
    public String cardNo;

    public String endTime;

    public String batchNo;

    public String balance;

    public String extraDescription;

    public String button1;

    public String button1Img;

    public String subtitle;

    public String headImg;

    public String name;

    public String title;

    public String note;

    public String startTime;


    /**
     * Setters accept null, which simply clears the field.
     */
    public void setExtraDescription(String extraDescription) {
        this.extraDescription = extraDescription;
    }

    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setButton1Img(String button1Img) {
        this.button1Img = button1Img;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    /**
     * Returns exactly what setEndTime stored, or null if it was never called.
     */
    public String getEndTime() {
        return endTime;
    }
    public CardBarCodeInfo getBarCodeInfo() {
        return barCodeInfo;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean too.
     */
    public List<CardCommonInfo> getCommonFields() {
        return commonFields;
    }

    public List<CardCommonInfo> getExtraFields() {
        return extraFields;
    }

    public CardStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public String getExtraDescription() {
        return extraDescription;
    }

    public String getButton1() {
        return button1;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getButton1Img() {
        return button1Img;
    }

    public String getCardNo() {
        return cardNo;
    }


    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setBarCodeInfo(CardBarCodeInfo barCodeInfo) {
        this.barCodeInfo = barCodeInfo;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through
     * getCommonFields.
     */
    public void setCommonFields(List<CardCommonInfo> commonFields) {
        this.commonFields = commonFields;
    }

    /**
     * Follows the same reference rule as setCommonFields: the list is stored, not copied.
     */
    public void setExtraFields(List<CardCommonInfo> extraFields) {
        this.extraFields = extraFields;
    }

    public void setStatusInfo(CardStatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }
}
