/*
 * Describes one selectable card. Art, icon, colour and logo are fixed at construction; descriptive
 * text, price, status and cover fields are set later; three observable flags hold the selected,
 * enabled and checked states. Only setSelected announces a property through the base class. The
 * enabled, checked and label setters update their holders without that call, and the plain string
 * fields change silently. Views bound directly to the public observable fields still see holder
 * changes through the holders' own notifications.
 */
package com.huawei.wallet.cardart.viewmodel.data;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;

/**
 * 卡片选择数据类
 *
 */

public class SelectCardItem extends BaseMvvmData {
    /**
     * Art, icon, colour and logo are final, so showing different art means building a new item.
     * cardId, by contrast, stays mutable through setCardId.
     */
    public final CardArtResource cardArtResource;

    public final CardArtResource cardIconResource;

    public String cardId;

    public final String cardColor;

    public final String cardLogoUrl;

    public String cardTitle;

    public String cardSubtitle;

    public String cardDesc;

    public String cardTag;

    public String cardStatus;

    public String cardExtra;

    public String cardPrice;

    public String issuerId;

    /**
     * The cover id and URL and the current cover id and URL are two separate pairs with their own
     * setters. This class does not keep them consistent with each other or with usingCover.
     */
    public boolean usingCover;

    public String coverId;

    public String coverUrl;

    public String currentCoverId;

    public String currentCoverUrl;

    /**
     * The label is exposed as bindable, but setCardLabel sends no change notification of its own.
     */
    public ObservableField<String> cardLabel = new ObservableField<>();

    public ObservableBoolean selected = new ObservableBoolean(false);

    public ObservableBoolean enabled = new ObservableBoolean(true);

    public ObservableBoolean checked = new ObservableBoolean(false);

    /**
     * The card id sits between the two resources in the argument list. Both resources share a
     * type, so swapping them compiles but exchanges art and icon.
     */
    public SelectCardItem(CardArtResource cardArtResource, String cardId, CardArtResource cardIconResource, String cardColor, String cardLogoUrl) {
        this.cardArtResource = cardArtResource;
        this.cardId = cardId;
        this.cardColor = cardColor;
        this.cardIconResource = cardIconResource;
        this.cardLogoUrl = cardLogoUrl;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardColor() {
        return cardColor;
    }

    public CardArtResource getCardArtResource() {
        return cardArtResource;
    }

    public String getCardSubtitle() {
        return cardSubtitle;
    }

    public void setCardSubtitle(String cardSubtitle) {
        this.cardSubtitle = cardSubtitle;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardId() {
        return cardId;
    }

    public void setChecked(boolean checked) {
        this.checked.set(checked);
    }

    public void setCardExtra(String extra) {
        this.cardExtra = extra;
    }

    /**
     * This is the only setter here that also calls notifyPropertyChanged, so views bound through
     * isSelected refresh.
     */
    public void setSelected(boolean selected) {
        this.selected.set(selected);
        notifyPropertyChanged(BR.f);
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public boolean isChecked() {
        return this.checked.get();
    }

    public String getCardExtra() {
        return this.cardExtra;
    }

    @Bindable
    public boolean isSelected() {
        return selected.get();
    }

    @Bindable
    public boolean isEnabled() {
        return enabled.get();
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCardLogoUrl() {
        return cardLogoUrl;
    }

    @Bindable
    public String getCardLabel() {
        return cardLabel.get();
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel.set(cardLabel);
    }

    public CardArtResource getCardIconResource() {
        return cardIconResource;
    }

    public String getCardTag() {
        return cardTag;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setUsingCover(boolean usingCover) {
        this.usingCover = usingCover;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrentCoverId(String currentCoverId) {
        this.currentCoverId = currentCoverId;
    }

    public void setCurrentCoverUrl(String currentCoverUrl) {
        this.currentCoverUrl = currentCoverUrl;
    }
}
