/*
 * Describes one card for display: id, title, type, enabled flag, image URL and optional logo,
 * subtitle, art resource, issuer, label and price. Two beans are equal when their cardId matches,
 * and hashCode is built from cardId alone, so collections treat beans with the same id as one
 * card. The whole bean crosses a Parcel in a fixed field order that writeToParcel and the Parcel
 * constructor both follow, with the art resource nested as its own Parcelable.
 */
package com.huawei.wallet.cardart.sync.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class CardBean implements Parcelable {

    public static final Parcelable.Creator<CardBean> CREATOR = new Parcelable.Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel source) {
            return new CardBean(source);
        }

        @Override
        public CardBean[] newArray(int size) {
            return new CardBean[size];
        }
    };
    public String cardId;
    public String cardTitle;
    public String cardType;
    public boolean enabled;
    public String cardImageUrl;

    public CardArtResource artResource;

    public String cardLogo;

    public String cardSubtitle;

    public String issuerId;

    public String cardLabel;

    public String cardPrice;

    /**
     * Sets only the five core fields. Logo, subtitle, artResource, issuerId, label and price stay
     * null until their setters run.
     */
    public CardBean(String cardId, String cardTitle, String cardType, boolean enabled, String cardImageUrl) {
        this.cardId = cardId;
        this.cardTitle = cardTitle;
        this.cardType = cardType;
        this.enabled = enabled;
        this.cardImageUrl = cardImageUrl;
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, title, type, enabled byte, image
     * URL, logo, subtitle, art resource, issuer, label, price. A mismatch shifts every later
     * field.
     */
    public CardBean(Parcel in) {
        this.cardId = in.readString();
        this.cardTitle = in.readString();
        this.cardType = in.readString();
        // The flag travels as one byte, written as 1 or 0. Any nonzero byte reads back as true.
        this.enabled = (in.readByte() != 0);
        this.cardImageUrl = in.readString();
        this.cardLogo = in.readString();
        this.cardSubtitle = in.readString();
        // Uses CardArtResource's class loader so the nested CREATOR can be found. A null written
        // by writeParcelable reads back as null.
        this.artResource = in.readParcelable(CardArtResource.class.getClassLoader());
        this.issuerId = in.readString();
        this.cardLabel = in.readString();
        this.cardPrice = in.readString();
    }

    public String getCardId() {
        return this.cardId;
    }

    public CardArtResource getArtResource() {
        return this.artResource;
    }

    public String getCardTitle() {
        return this.cardTitle;
    }

    public String getCardType() {
        return this.cardType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardLogo() {
        return this.cardLogo;
    }

    /**
     * Matches on cardId only, so two beans with different titles but the same id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CardBean) && !(o instanceof String)) {
            return false;
        }
        // A bare String is also accepted and compared as a card id. For example, a bean whose
        // cardId is "A1" equals the string "A1", which lets a lookup by id match a bean.
        if (o instanceof String) {
            return TextUtils.equals(getCardId(), (String) o);
        }
        CardBean cardBean = (CardBean) o;
        // TextUtils.equals treats two nulls as equal, so two beans that both lack a cardId compare
        // equal.
        return TextUtils.equals(getCardId(), cardBean.getCardId());
    }

    public String getCardSubtitle() {
        return this.cardSubtitle;
    }

    public String getCardImageUrl() {
        return this.cardImageUrl;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public int hashCode() {
        // Hashes only cardId, which keeps hashCode consistent with bean-to-bean equals.
        return Objects.hash(new Object[]{getCardId()});
    }

    public void setArtResource(CardArtResource artResource) {
        this.artResource = artResource;
    }

    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public void setCardSubtitle(String cardSubtitle) {
        this.cardSubtitle = cardSubtitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.cardTitle);
        dest.writeString(this.cardType);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.cardImageUrl);
        dest.writeString(this.cardLogo);
        dest.writeString(this.cardSubtitle);
        // Nests the art resource with its class name. Only its name, path and key survive the
        // trip.
        dest.writeParcelable(this.artResource, flags);
        dest.writeString(this.issuerId);
        dest.writeString(this.cardLabel);
        dest.writeString(this.cardPrice);
    }

    /**
     * Same effect as setArtResource.
     */
    public void setCardArtResource(CardArtResource artResource) {
        setArtResource(artResource);
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    /**
     * The card art logo is loaded by issuer id (LoadCardItemRunnable.loadLogoBitmap), so the
     * issuer that provides the logo is kept as this bean's issuerId.
     */
    public void setLogoProvider(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getCardLabel() {
        return this.cardLabel;
    }

    public String getCardPrice() {
        return this.cardPrice;
    }
}
