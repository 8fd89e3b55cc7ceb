/*
 * Carries one promotion's description, the merchant account that bears the discount, and the
 * discount amount as a long, and passes them between Android components as a Parcelable.
 * writeToParcel writes the three fields in a fixed order. CREATOR rebuilds an instance through the
 * Parcel constructor, which reads them back in that same order.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 促销规则dto
 */
public class PromotionRule implements Parcelable {
    /**
     * 促销描述信息
     */
    private String promotionInfo;

    /**
     * 商家优惠承担账号
     */
    private String mercPromotionAcct;

    /**
     * 优惠金额
     */
    private long promotionAmount;

    public PromotionRule() {
    }

    /**
     * Reads promotionInfo, then mercPromotionAcct, then promotionAmount. This order must match
     * writeToParcel exactly, or a string would be read where the long was written and every field
     * would shift.
     */
    public PromotionRule(Parcel parcel) {
        promotionInfo = parcel.readString();
        mercPromotionAcct = parcel.readString();
        promotionAmount = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMercPromotionAcct() {
        return mercPromotionAcct;
    }

    public long getPromotionAmount() {
        return promotionAmount;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public void setMercPromotionAcct(String mercPromotionAcct) {
        this.mercPromotionAcct = mercPromotionAcct;
    }

    public void setPromotionAmount(long promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(promotionInfo);
        parcel.writeString(mercPromotionAcct);
        parcel.writeLong(promotionAmount);

    }

    /**
     * Required by the Parcelable contract, because Android looks up the creator by this exact
     * static field name when it unparcels an instance.
     */
    public static final Parcelable.Creator<PromotionRule> CREATOR =
            new Parcelable.Creator<PromotionRule>() {
                @Override
                public PromotionRule createFromParcel(Parcel source) {
                    PromotionRule promotionRule = new PromotionRule(source);
                    return promotionRule;
                }

                @Override
                public PromotionRule[] newArray(int size) {
                    return new PromotionRule[size];
                }
            };
}
