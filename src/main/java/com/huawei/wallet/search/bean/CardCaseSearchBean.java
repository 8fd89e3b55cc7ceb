/*
 * Holds one card result for search. It carries display texts, the card number, an image and a jump
 * link, a CardViewBeanEx for the card's view, Chinese and English names, a campus card flag, and
 * two ints for match score and sort order. Every field is public, and each getter or setter only
 * reads or writes its own field, so direct field access and the accessors see the same state.
 */
package com.huawei.wallet.search.bean;

import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

public class CardCaseSearchBean {
    /**
     * matchScore and sortOrder both start at 0, and this class neither computes nor compares them.
     */
    public int matchScore;

    public String title;

    public int sortOrder;

    public String subtitle;

    public String cardNumber;

    public String cardImageUrl;

    /**
     * 卡类型名称
     */
    public String cardTypeName;

    public String jumpUrl;

    public CardViewBeanEx cardView;

    public String cardNameCn;

    public String cardNameEn;

    /**
     * Stays false until setCampusCard(true) is called.
     */
    public boolean campusCard;

    public int getMatchScore() {
        return matchScore;
    }

    public String getTitle() {
        return title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public CardViewBeanEx getCardView() {
        return cardView;
    }

    public String getCardNameCn() {
        return cardNameCn;
    }

    public String getCardNameEn() {
        return cardNameEn;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isCampusCard() {
        return campusCard;
    }

    public void setMatchScore(int matchScore) {
        this.matchScore = matchScore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    /**
     * Stores the given CardViewBeanEx in cardView, and getCardView returns that same reference.
     */
    public void setCardView(CardViewBeanEx cardViewBeanEx) {
        this.cardView = cardViewBeanEx;
    }

    public void setCardNameCn(String cardNameCn) {
        this.cardNameCn = cardNameCn;
    }

    public void setCardNameEn(String cardNameEn) {
        this.cardNameEn = cardNameEn;
    }

    public void setCampusCard(boolean campusCard) {
        this.campusCard = campusCard;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
