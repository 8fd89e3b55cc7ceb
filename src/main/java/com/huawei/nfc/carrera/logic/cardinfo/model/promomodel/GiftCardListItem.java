/*
 * A card list entry for a gift or promotional card, adding to CardListItem a card face, discount
 * details, a privileges list, a benefits bean, protocol info, dialog texts and left and right
 * button labels with URLs. Fields are filled by setters or by Gson, whose @SerializedName maps the
 * JSON key "subtitle" onto discountInfo. updateGiftCard overwrites this item's values with another
 * item's, sharing rather than duplicating its nested objects.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model.promomodel;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GiftCardListItem extends CardListItem {
    public static final String DEFAULT_COMMON_ISSUERID = "COMMON_ISSUERID";

    private String activityCode;

    private TransBenefitsBean benefitsInfo;

    /**
     * updateGiftCard does not copy this field, so it keeps this item's own value through an
     * update.
     */
    private String cardFaceMark;

    private String cardFaceUrl;

    private String dialogContent;

    /**
     * The JSON key "subtitle" fills this field, not a key named discountInfo, so renaming the
     * field keeps parsing intact while changing the annotation does not.
     */
    @SerializedName("subtitle")
    private GiftDiscountInfo discountInfo;

    private String freeCardId;

    private String giftType;

    private String leftButton;

    private String leftButtonUrl;

    /**
     * Stored and returned by reference; neither the setter nor the getter copies the list, so
     * changes made through any holder of it show everywhere.
     */
    private List<TransPrivilegeBean> listPrivileges;

    private PromoProtocolInfo protocolInfo;

    private String rightButton;

    private String rightButtonUrl;

    private String showContent;

    private String showDialogContent;

    private String showLeftButton;

    private String showRightButton;

    private String showTitle;

    private String title;

    /**
     * False until set; updateGiftCard always overwrites it with the source's value.
     */
    private boolean isNoPrePayPromoCard = false;

    public String getActivityCode() {
        return this.activityCode;
    }

    public TransBenefitsBean getBenefitsInfo() {
        return this.benefitsInfo;
    }

    public String getCardFaceMark() {
        return this.cardFaceMark;
    }

    public String getCardFaceUrl() {
        return this.cardFaceUrl;
    }

    public String getDialogContent() {
        return this.dialogContent;
    }

    public GiftDiscountInfo getDiscountInfo() {
        return this.discountInfo;
    }

    public String getFreeCardId() {
        return this.freeCardId;
    }

    public String getGiftType() {
        return this.giftType;
    }

    public String getLeftButton() {
        return this.leftButton;
    }

    public String getLeftButtonUrl() {
        return this.leftButtonUrl;
    }

    public List<TransPrivilegeBean> getListPrivileges() {
        return this.listPrivileges;
    }

    public PromoProtocolInfo getProtocolInfo() {
        return this.protocolInfo;
    }

    public String getRightButton() {
        return this.rightButton;
    }

    public String getRightButtonUrl() {
        return this.rightButtonUrl;
    }

    public String getShowContent() {
        return this.showContent;
    }

    public String getShowDialogContent() {
        return this.showDialogContent;
    }

    public String getShowLeftButton() {
        return this.showLeftButton;
    }

    public String getShowRightButton() {
        return this.showRightButton;
    }

    public String getShowTitle() {
        return this.showTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isNoPrePayPromoCard() {
        return this.isNoPrePayPromoCard;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setBenefitsInfo(TransBenefitsBean transBenefitsBean) {
        this.benefitsInfo = transBenefitsBean;
    }

    public void setCardFaceMark(String cardFaceMark) {
        this.cardFaceMark = cardFaceMark;
    }

    public void setCardFaceUrl(String cardFaceUrl) {
        this.cardFaceUrl = cardFaceUrl;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setDiscountInfo(GiftDiscountInfo giftDiscountInfo) {
        this.discountInfo = giftDiscountInfo;
    }

    public void setFreeCardId(String freeCardId) {
        this.freeCardId = freeCardId;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public void setLeftButtonUrl(String leftButtonUrl) {
        this.leftButtonUrl = leftButtonUrl;
    }

    public void setListPrivileges(List<TransPrivilegeBean> listPrivileges) {
        this.listPrivileges = listPrivileges;
    }

    public void setNoPrePayPromoCard(boolean noPrePayPromoCard) {
        this.isNoPrePayPromoCard = noPrePayPromoCard;
    }

    public void setProtocolInfo(PromoProtocolInfo promoProtocolInfo) {
        this.protocolInfo = promoProtocolInfo;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public void setRightButtonUrl(String rightButtonUrl) {
        this.rightButtonUrl = rightButtonUrl;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public void setShowDialogContent(String showDialogContent) {
        this.showDialogContent = showDialogContent;
    }

    public void setShowLeftButton(String showLeftButton) {
        this.showLeftButton = showLeftButton;
    }

    public void setShowRightButton(String showRightButton) {
        this.showRightButton = showRightButton;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies every own field except cardFaceMark from cardItem onto this item, plus card group,
     * type, issuer id and face URL through the inherited setters. A null cardItem leaves this item
     * unchanged. Own fields are assigned, not cloned: afterwards listPrivileges, benefitsInfo,
     * discountInfo and protocolInfo are the same objects the source holds, so calling
     * setAgree(false) on the source's protocol info also changes this item's. A null field in the
     * source overwrites a non-null one here.
     */
    public void updateGiftCard(GiftCardListItem cardItem) {
        if (cardItem == null) {
            return;
        }

        setActivityCode(cardItem.getActivityCode());
        // Base-class state is updated only through these four setters, so any other inherited
        // state keeps this item's value.
        setCardGroup(cardItem.getCardGroup());
        setType(cardItem.getType());
        setIssuerId(cardItem.getIssuerId());
        setCardFaceUrl(cardItem.getCardFaceUrl());
        setFreeCardId(cardItem.getFreeCardId());
        setDiscountInfo(cardItem.getDiscountInfo());
        setGiftType(cardItem.getGiftType());
        setFaceUrl(cardItem.getFaceUrl());
        setShowContent(cardItem.getShowContent());
        setShowTitle(cardItem.getShowTitle());
        setShowLeftButton(cardItem.getShowLeftButton());
        setShowRightButton(cardItem.getShowRightButton());
        setShowDialogContent(cardItem.getShowDialogContent());
        setDialogContent(cardItem.getDialogContent());
        setLeftButton(cardItem.getLeftButton());
        setLeftButtonUrl(cardItem.getLeftButtonUrl());
        setRightButton(cardItem.getRightButton());
        setRightButtonUrl(cardItem.getRightButtonUrl());
        setTitle(cardItem.getTitle());
        setListPrivileges(cardItem.getListPrivileges());
        setBenefitsInfo(cardItem.getBenefitsInfo());
        setProtocolInfo(cardItem.getProtocolInfo());
        // The boolean is copied too, so a source left at the default false clears a true flag on
        // this item.
        setNoPrePayPromoCard(cardItem.isNoPrePayPromoCard());
    }
}
