/*
 * Holds one row of a clone card list: the card data as BaseCardBatchAddData plus display state.
 * That state is the checked, enabled and locked flags, a position, a card type and the groupHeader
 * and lineBreak markers. Each field is public and defaults to false or 0 until set. Nothing ties
 * the flags together, so a row can be checked while not enabled unless the caller prevents it.
 */
package com.huawei.wallet.clone.entity;

import com.huawei.wallet.clone.bean.BaseCardBatchAddData;

public class WalletCloneCardBean {
    /**
     * Public fields can be written directly as well as through the setters, so both ways of
     * setting them must be kept in step.
     */
    public boolean checked;
    public boolean enabled;
    public boolean locked;
    public int position;

    public BaseCardBatchAddData cardInfo;

    public BaseCardBatchAddData getCardInfo() {
        return cardInfo;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCardInfo(BaseCardBatchAddData cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Card type and the two row-kind markers are declared after the card accessors; groupHeader
     * and lineBreak are separate flags and can both be true.
     */
    public int cardType;
    public boolean groupHeader;
    public boolean lineBreak;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isGroupHeader() {
        return groupHeader;
    }

    public void setGroupHeader(boolean groupHeader) {
        this.groupHeader = groupHeader;
    }

    public boolean isLineBreak() {
        return lineBreak;
    }

    public void setLineBreak(boolean lineBreak) {
        this.lineBreak = lineBreak;
    }
}
