/*
 * Holds one bank card's display and binding details (bank name and code, card type, logo URL,
 * masked card number, a bind-card hash with its hash type, and a boolean flag) so Android
 * components can pass them to each other as a Parcelable. The parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them: seven strings, then one byte for the flag.
 * The no-argument constructor leaves every string null and the flag false, so callers fill it
 * through the setters.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PromotionCardDetail implements Parcelable {
    /**
     * Android looks up this static field to rebuild instances from a Parcel. createFromParcel
     * hands the parcel to the parcel constructor, and newArray only allocates a typed array of the
     * requested size.
     */
    public static final Parcelable.Creator<PromotionCardDetail> CREATOR
            = new Parcelable.Creator<PromotionCardDetail>() {
        @Override
        public PromotionCardDetail createFromParcel(Parcel in) {
            return new PromotionCardDetail(in);
        }
        @Override
        public PromotionCardDetail[] newArray(int size) {
            return new PromotionCardDetail[size];
        }
    };

    private String bankName;
    private String bankCode;
    private String cardType;
    private String logoUrl;
    private String cardNoMask;
    private String bindCardHashType;
    private String bindCardHash;
    private boolean huaweiCard;

    /**
     * The read order must match the write order in writeToParcel field by field. Adding, removing
     * or reordering a field in only one of the two methods shifts every later value into the wrong
     * field.
     */
    public PromotionCardDetail(Parcel in) {
        bankName = in.readString();
        bankCode = in.readString();
        cardType = in.readString();
        logoUrl = in.readString();
        cardNoMask = in.readString();
        bindCardHashType = in.readString();
        bindCardHash = in.readString();
        // The flag travels as a single byte, and any nonzero byte reads back as true.
        huaweiCard = in.readByte() != 0;
    }

    public PromotionCardDetail() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(bankCode);
        dest.writeString(cardType);
        dest.writeString(logoUrl);
        dest.writeString(cardNoMask);
        dest.writeString(bindCardHashType);
        dest.writeString(bindCardHash);
        // Writes true as 1 and false as 0, the form the parcel constructor expects.
        dest.writeByte((byte) (huaweiCard ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBindCardHash() {
        return bindCardHash;
    }

    public void setBindCardHash(String bindCardHash) {
        this.bindCardHash = bindCardHash;
    }

    public String getBindCardHashType() {
        return bindCardHashType;
    }

    public void setBindCardHashType(String bindCardHashType) {
        this.bindCardHashType = bindCardHashType;
    }

    public String getCardNoMask() {
        return cardNoMask;
    }

    public void setCardNoMask(String cardNoMask) {
        this.cardNoMask = cardNoMask;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isHuaweiCard() {
        return huaweiCard;
    }

    public void setHuaweiCard(boolean huaweiCard) {
        this.huaweiCard = huaweiCard;
    }
}
