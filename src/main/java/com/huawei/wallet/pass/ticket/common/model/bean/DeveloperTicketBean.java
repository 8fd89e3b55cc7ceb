package com.huawei.wallet.pass.ticket.common.model.bean;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class DeveloperTicketBean extends CardBean {
    public String authorizationToken;

    /**
     * Kept as a hex string, not parsed here. It stays at this default until a "background_color"
     * common field replaces it in TicketAdapter.fillDetailData.
     */
    public String backgroundColor = "0xFF5366E2";

    public String beginTime;

    public String companyName;

    public String endTime;

    public String extraText;

    public String logo;

    public String passData;

    public String passId;

    public String passStyleIdentifier;

    public String passType;

    public String passTypeIdentifier;

    public String picUrl;

    public String serialNumber;

    public String ticketId;

    public String title;

    /**
     * Starts true, so a ticket counts as valid unless a reason code clears it. No path in these
     * files sets it back to true once it is false.
     */
    public boolean valid = true;

    /**
     * The argument goes straight to CardBean. TicketAdapter passes "" and the trusteeship path in
     * TicketCardPassUiOperator passes null.
     */
    public DeveloperTicketBean(String str) {
        super(str);
    }

    public DeveloperTicketBean(int i) {
        super(i);
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getExtraText() {
        return this.extraText;
    }

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getTitle() {
        return this.title;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getPassData() {
        return this.passData;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public boolean isValid() {
        return this.valid;
    }

    public String getPassStyleIdentifier() {
        return this.passStyleIdentifier;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getTicketId() {
        return this.ticketId;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    /**
     * The accessors from here down return existing fields and store nothing of their own. For
     * example, getCardName returns companyName, getSubName returns title, getTime returns
     * beginTime and getImageUrl returns picUrl, so changing a setter also changes what these
     * return.
     */
    public String getCardPassType() {
        return this.passType;
    }

    public String getCardName() {
        return this.companyName;
    }

    public String getLogoUrl() {
        return this.logo;
    }

    public String getSubName() {
        return this.title;
    }

    public String getTime() {
        return this.beginTime;
    }

    /**
     * Pass state of the ticket: "1" while valid, "3" (disabled) once a reason code voided it.
     */
    public String getStatus() {
        return this.valid ? "1" : "3";
    }

    public String getImageUrl() {
        return this.picUrl;
    }
}
