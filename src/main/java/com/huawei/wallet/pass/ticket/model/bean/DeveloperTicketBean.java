/*
 * A mutable holder for one ticket pass shown as a card, built on CardBean and filled only through
 * its setters. TicketAdapter fills most fields from a stored pass and its JSON, while
 * TicketCardPassUiOperator builds one holding only the pass type identifier and pass id. JumpUtil
 * reads just those two values to open the detail screen, so a bean with nothing else set is still
 * enough for that jump. None of the time or color strings is parsed here; they are kept exactly as
 * the pass supplies them.
 */
package com.huawei.wallet.pass.ticket.model.bean;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class DeveloperTicketBean extends CardBean {
    private String activeAddress;
    private String beginTime;
    private String endTime;
    /**
     * Filled from the pass record's own type, which TicketAdapter keeps apart from
     * passTypeIdentifier, the value read from the pass JSON.
     */
    private String passTypeId;
    private String passId;
    /**
     * Raw pass data string copied unchanged from the pass record.
     */
    private String passData;
    private String passStyleId;
    private String headImg;
    private String headTitle;
    private String contentTitle;
    private String ticketId;
    /**
     * Default text kept when the pass JSON has no "background_color" common field; TicketAdapter
     * replaces it only when that key is present.
     */
    private String backgroundColor = "0xFF5366E2";
    private String backgroundUrl;
    /**
     * The identifier JumpUtil sends as the "PassType" extra and that the trusteeship path sets
     * directly.
     */
    private String passTypeIdentifier;
    private String serialNumber;
    private String authorizationToken;
    /**
     * Starts true; TicketAdapter clears it only for reasonCode "2000" or "1000", and no shown code
     * sets it back to true.
     */
    private boolean valid = true;

    /**
     * Both constructors only hand their argument to CardBean; TicketAdapter uses the String form
     * with "" and then sets the func type to 3.
     */
    public DeveloperTicketBean(int funcType) {
        super(funcType);
    }

    public DeveloperTicketBean(String detailDataUrl) {
        super(detailDataUrl);
    }

    public String getActiveAddress() {
        return activeAddress;
    }

    public void setActiveAddress(String activeAddress) {
        this.activeAddress = activeAddress;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getPassData() {
        return passData;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public String getPassStyleId() {
        return passStyleId;
    }

    public void setPassStyleId(String passStyleId) {
        this.passStyleId = passStyleId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
