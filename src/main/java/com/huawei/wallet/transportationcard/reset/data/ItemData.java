/*
 * Mutable holder for one card row of the reset results list. DataViewHolder.bindItem reads every
 * field to style and fill the row, and its retry uses the issuer id to find the card to remove.
 */
package com.huawei.wallet.transportationcard.reset.data;

/**
 * 清卡Item数据内容
 */
public class ItemData {
    public String cardName;
    /**
     * Raw balance string; DataViewHolder.formatBalance adds the issuer's currency and the balance
     * template before display.
     */
    public String balance;
    public String imageUrl;
    /**
     * Zero hides the row's retry button in bindItem; any other value shows it.
     */
    public int state;
    /**
     * True selects the end-of-list background instead of the plain card background.
     */
    public boolean isLast;
    public String issuerId;
    /**
     * True gives a 1-pixel coloured divider line; false gives a transparent 4 dp gap.
     */
    public boolean hasDivider;

    public String getBalance() {
        return balance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public int getState() {
        return state;
    }

    public boolean isLast() {
        return isLast;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public boolean hasDivider() {
        return hasDivider;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

}
