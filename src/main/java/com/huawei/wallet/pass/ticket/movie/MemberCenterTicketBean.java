package com.huawei.wallet.pass.ticket.movie;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

/**
 * Flat string holder for a member-center ticket card. Every field stays null until its setter
 * runs, and getters return the stored value unchanged.
 */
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

    /**
     * The string goes to CardBean as is.
     */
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
     * The accessors carry a Ticket prefix that the fields passType and cardType lack. Anything
     * binding by property name sees these method names, not the field names.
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

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setValidity(String str) {
        this.validity = str;
    }

    public void setExpireTime(String str) {
        this.expireTime = str;
    }

    public void setPassData(String str) {
        this.passData = str;
    }

    public void setPassId(String str) {
        this.passId = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setTicketPassType(String str) {
        this.passType = str;
    }

    public void setTicketCardType(String str) {
        this.cardType = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
