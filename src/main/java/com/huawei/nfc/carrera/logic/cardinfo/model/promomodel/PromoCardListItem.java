/*
 * A card list entry for a promotional card, adding to CardListItem a card id, detail and dialog
 * texts, left and right button texts and links, and a list of LanguageInfo. Each displayable text
 * is a PromoItemInfo that pairs a localized key with a value, and the getters return these holders
 * unchanged. updatePromoCard overwrites this entry with another entry's values.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model.promomodel;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.wallet.customview.servicecard.LanguageInfo;

import java.util.List;

public class PromoCardListItem extends CardListItem {
    private String cardId;

    private PromoItemInfo detailSubTitle;

    private PromoItemInfo detailTitle;

    private PromoItemInfo dialogContent;

    private PromoItemInfo dialogTitle;

    private String leftButtonLink;

    private PromoItemInfo leftButtonText;

    /**
     * The list is stored and returned by reference; neither the setter nor the getter copies it.
     */
    private List<LanguageInfo> localized;

    private String rightButtonLink;

    private PromoItemInfo rightButtonText;

    public String getCardId() {
        return this.cardId;
    }

    public PromoItemInfo getDetailSubTitle() {
        return this.detailSubTitle;
    }

    public PromoItemInfo getDetailTitle() {
        return this.detailTitle;
    }

    public PromoItemInfo getDialogContent() {
        return this.dialogContent;
    }

    public PromoItemInfo getDialogTitle() {
        return this.dialogTitle;
    }

    public String getLeftButtonLink() {
        return this.leftButtonLink;
    }

    public PromoItemInfo getLeftButtonText() {
        return this.leftButtonText;
    }

    public List<LanguageInfo> getLocalized() {
        return this.localized;
    }

    public String getRightButtonLink() {
        return this.rightButtonLink;
    }

    public PromoItemInfo getRightButtonText() {
        return this.rightButtonText;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDetailSubTitle(PromoItemInfo promoItemInfo) {
        this.detailSubTitle = promoItemInfo;
    }

    public void setDetailTitle(PromoItemInfo promoItemInfo) {
        this.detailTitle = promoItemInfo;
    }

    public void setDialogContent(PromoItemInfo promoItemInfo) {
        this.dialogContent = promoItemInfo;
    }

    public void setDialogTitle(PromoItemInfo promoItemInfo) {
        this.dialogTitle = promoItemInfo;
    }

    public void setLeftButtonLink(String leftButtonLink) {
        this.leftButtonLink = leftButtonLink;
    }

    public void setLeftButtonText(PromoItemInfo promoItemInfo) {
        this.leftButtonText = promoItemInfo;
    }

    public void setLocalized(List<LanguageInfo> localized) {
        this.localized = localized;
    }

    public void setRightButtonLink(String rightButtonLink) {
        this.rightButtonLink = rightButtonLink;
    }

    public void setRightButtonText(PromoItemInfo promoItemInfo) {
        this.rightButtonText = promoItemInfo;
    }

    /**
     * Copies all ten own fields, then card group, type, face URL and issuer id through the
     * inherited setters; a null promoCard leaves this item as it was. Own fields are assigned, not
     * cloned, so afterwards both items share the same PromoItemInfo objects and localized list,
     * and a change made through one shows in the other. A null field in the source clears the
     * matching field here.
     */
    public void updatePromoCard(PromoCardListItem promoCard) {
        if (promoCard == null) {
            return;
        }

        setCardId(promoCard.getCardId());
        setDetailSubTitle(promoCard.getDetailSubTitle());
        setDetailTitle(promoCard.getDetailTitle());
        setDialogContent(promoCard.getDialogContent());
        setDialogTitle(promoCard.getDialogTitle());
        setLeftButtonLink(promoCard.getLeftButtonLink());
        setLocalized(promoCard.getLocalized());
        setLeftButtonText(promoCard.getLeftButtonText());
        setRightButtonLink(promoCard.getRightButtonLink());
        setRightButtonText(promoCard.getRightButtonText());
        // Base-class state changes only through these four setters; any other inherited state
        // keeps this item's value.
        setCardGroup(promoCard.getCardGroup());
        setType(promoCard.getType());
        setFaceUrl(promoCard.getFaceUrl());
        setIssuerId(promoCard.getIssuerId());
    }
}
