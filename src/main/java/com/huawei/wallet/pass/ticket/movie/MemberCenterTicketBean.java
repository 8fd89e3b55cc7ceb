/*
 * Holds the display data of one member-center ticket card as plain public strings filled through
 * setters, and exposes them through generic card getters. Several getters alias fields:
 * getCardTime returns endTime, getLogoUrl returns headImg, getCardStatus returns status and
 * getCardLabel returns statusDesc. getPassType and getTicketPassType read the same passType field,
 * and setPassType and setTicketPassType both write it, so the two naming pairs are
 * interchangeable. Nothing here validates or converts values, apart from getStateValue, which maps
 * status to a pass state.
 */
package com.huawei.wallet.pass.ticket.movie;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class MemberCenterTicketBean extends CardBean {
    public String passData;

    public String passId;

    public String name;

    public String title;

    public String subtitle;

    public String description;

    public String validity;

    public String expireTime;

    public String status;

    public String passType;

    public String cardType;

    public MemberCenterTicketBean(String str) {
        super(str);
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public String getValidity() {
        return this.validity;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Reads the same passType field as getPassType; cardType is kept separately and never falls
     * back to it.
     */
    public String getTicketPassType() {
        return this.passType;
    }

    public String getTicketCardType() {
        return this.cardType;
    }

    public String getName() {
        return this.name;
    }

    public String getPassData() {
        return this.passData;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketPassType(String passType) {
        this.passType = passType;
    }

    public void setTicketCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String passStyleIdentifier;

    public String startTime;

    public String headImg;

    public String statusDesc;

    public String endTime;

    /**
     * Same field as getTicketPassType, so a value set through either setter shows up in both
     * getters.
     */
    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The time shown on the card and used as its expiry: the end time.
     */
    public String getCardTime() {
        return this.endTime;
    }

    public String getLogoUrl() {
        return this.headImg;
    }

    /**
     * Returns the raw status string, unlike getStateValue, which turns it into a pass state.
     */
    public String getCardStatus() {
        return this.status;
    }

    /**
     * Pass state from the ticket status: "1" (active) while the status is "0" (valid), else "3"
     * (disabled).
     */
    public String getStateValue() {
        // equals is called on the literal, so a null status does not throw and, like "2" or any
        // other value, gives "3".
        return "0".equals(this.status) ? "1" : "3";
    }

    /**
     * The label text comes from statusDesc, not from status, so changing status alone leaves the
     * label as it was.
     */
    public String getCardLabel() {
        return this.statusDesc;
    }
}
