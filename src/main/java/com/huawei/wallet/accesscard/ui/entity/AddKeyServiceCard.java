/*
 * Holds the display state for one add-key service card, on top of what BaseServiceCardBean already
 * carries. That state covers texts, image sources, colors, navigation targets, a click handler and
 * two nested dialog descriptions. Apart from the constructor, every member is a plain getter or
 * setter with no validation or conversion, so whatever a caller stores is handed back as is. The
 * constructor creates empty MarketingDialogInfo and CampusDialogInfo holders, so both dialog
 * getters return non-null until a caller passes null to their setters. buttonEnable starts true,
 * while the other booleans start false, ints start at 0 and other references start null.
 */
package com.huawei.wallet.accesscard.ui.entity;

import android.view.View;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class AddKeyServiceCard extends BaseServiceCardBean {
    private String authKey;

    private String buttonName;

    /**
     * The bean only stores this listener and never invokes it; it stays null until
     * setClickListener is called.
     */
    private View.OnClickListener clickListener;

    private CampusDialogInfo campusDialogInfo;

    private String content1;

    private String content2;

    private String introduce;

    private boolean isNewAccess;

    private boolean isShowFavor;

    private String noticeColor;

    private String passType;

    private String passTypeId;

    private String picCarUrl;

    private String picUrl;

    /**
     * Starts at 0 and sits beside picUrl and picCarUrl with nothing here choosing between them, so
     * that choice belongs to the code that reads the card.
     */
    private int picResource;

    private String readCardTag;

    private String readCardTitle;

    private String redirectUrl7;

    private String redirectUrl8;

    private String supportAccesscard;

    private String targetH5Url;

    private String targetUrl;

    /**
     * textColor1 and textColor2 are ints while noticeColor is a String; each is kept exactly as
     * given, with no parsing or range check.
     */
    private int textColor1;

    private int textColor2;

    private String title;

    private String userIdTail;

    /**
     * The only field with a non-default initial value: a freshly built card reports its button as
     * enabled until setButtonEnable(false) is called.
     */
    private boolean buttonEnable = true;

    private MarketingDialogInfo marketingDialogInfo;

    /**
     * Creating both dialog holders here lets a caller fill a new card's dialogs through
     * getMarketingDialogInfo and getCampusDialogInfo without a null check first.
     */
    public AddKeyServiceCard() {
        marketingDialogInfo = new MarketingDialogInfo();
        campusDialogInfo = new CampusDialogInfo();
    }

    public String getAuthKey() {
        return authKey;
    }

    /**
     * Uses the get prefix for a boolean, unlike isNewAccess and isShowFavor, so callers must use
     * these exact accessor names.
     */
    public boolean getButtonEnable() {
        return buttonEnable;
    }

    public String getButtonName() {
        return buttonName;
    }

    public CampusDialogInfo getCampusDialogInfo() {
        return campusDialogInfo;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getIntroduce() {
        return introduce;
    }

    public MarketingDialogInfo getMarketingDialogInfo() {
        return marketingDialogInfo;
    }

    public String getNoticeColor() {
        return noticeColor;
    }

    public String getPassType() {
        return passType;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public String getPicCarUrl() {
        return picCarUrl;
    }

    public int getPicResource() {
        return picResource;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getReadCardTag() {
        return readCardTag;
    }

    public String getReadCardTitle() {
        return readCardTitle;
    }

    public String getRedirectUrl7() {
        return redirectUrl7;
    }

    public String getRedirectUrl8() {
        return redirectUrl8;
    }

    public String getSupportAccesscard() {
        return supportAccesscard;
    }

    public String getTargetH5Url() {
        return targetH5Url;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getTextColor1() {
        return textColor1;
    }

    public int getTextColor2() {
        return textColor2;
    }

    public String getTitle() {
        return title;
    }

    public String getUserIdTail() {
        return userIdTail;
    }

    public boolean isNewAccess() {
        return isNewAccess;
    }

    public boolean isShowFavor() {
        return isShowFavor;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setButtonEnable(boolean buttonEnable) {
        this.buttonEnable = buttonEnable;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    /**
     * Replaces the holder built by the constructor rather than copying into it; passing null makes
     * getCampusDialogInfo return null from then on.
     */
    public void setCampusDialogInfo(CampusDialogInfo campusInfo) {
        this.campusDialogInfo = campusInfo;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Same replacement rule as the campus holder: the argument becomes the returned object, and
     * null is stored as null.
     */
    public void setMarketingDialogInfo(MarketingDialogInfo dialogInfo) {
        this.marketingDialogInfo = dialogInfo;
    }

    public void setNewAccess(boolean isNewAccess) {
        this.isNewAccess = isNewAccess;
    }

    public void setNoticeColor(String noticeColor) {
        this.noticeColor = noticeColor;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setPicCarUrl(String picCarUrl) {
        this.picCarUrl = picCarUrl;
    }

    public void setPicResource(int picResource) {
        this.picResource = picResource;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setReadCardTag(String readCardTag) {
        this.readCardTag = readCardTag;
    }

    public void setReadCardTitle(String readCardTitle) {
        this.readCardTitle = readCardTitle;
    }

    public void setRedirectUrl7(String redirectUrl7) {
        this.redirectUrl7 = redirectUrl7;
    }

    public void setRedirectUrl8(String redirectUrl8) {
        this.redirectUrl8 = redirectUrl8;
    }

    public void setShowFavor(boolean isShowFavor) {
        this.isShowFavor = isShowFavor;
    }

    public void setSupportAccesscard(String supportAccesscard) {
        this.supportAccesscard = supportAccesscard;
    }

    public void setTargetH5Url(String targetH5Url) {
        this.targetH5Url = targetH5Url;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTextColor1(int textColor1) {
        this.textColor1 = textColor1;
    }

    public void setTextColor2(int textColor2) {
        this.textColor2 = textColor2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserIdTail(String userIdTail) {
        this.userIdTail = userIdTail;
    }
}
