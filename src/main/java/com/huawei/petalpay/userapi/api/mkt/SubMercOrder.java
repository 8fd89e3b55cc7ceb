/*
 * Describes one sub-merchant part of a merchant order and carries it across Android Parcel
 * boundaries inside MercOrder's typed list. writeToParcel emits subMercNo, goodsInfo,
 * subOrderAmount and feeMercNo, and the Parcel constructor reads them back in the same order.
 */
package com.huawei.petalpay.userapi.api.mkt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sub-merchant order
 */
public class SubMercOrder implements Parcelable {
    /** Sub-merchant no. */
    private String subMercNo;
    /** Goods info. */
    private GoodsInfo goodsInfo;
    /** Sub-merchant order amount. */
    private long subOrderAmount;
    /** Fee merchant no. */
    private String feeMercNo;

    public SubMercOrder() {
    }

    public SubMercOrder(Parcel in) {
        subMercNo = in.readString();
        // The nested GoodsInfo is read by class name with its own class loader, matching
        // writeParcelable below; a null goodsInfo reads back as null.
        goodsInfo = in.readParcelable(GoodsInfo.class.getClassLoader());
        subOrderAmount = in.readLong();
        feeMercNo = in.readString();
    }

    public static final Creator<SubMercOrder> CREATOR = new Creator<SubMercOrder>() {
        @Override
        public SubMercOrder createFromParcel(Parcel in) {
            return new SubMercOrder(in);
        }

        @Override
        public SubMercOrder[] newArray(int size) {
            return new SubMercOrder[size];
        }
    };

    public String getFeeMercNo() {
        return feeMercNo;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public String getSubMercNo() {
        return subMercNo;
    }

    public long getSubOrderAmount() {
        return subOrderAmount;
    }

    public void setFeeMercNo(String feeMercNo) {
        this.feeMercNo = feeMercNo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setSubMercNo(String subMercNo) {
        this.subMercNo = subMercNo;
    }

    public void setSubOrderAmount(long subOrderAmount) {
        this.subOrderAmount = subOrderAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subMercNo);
        // Passes the flags on to GoodsInfo.writeToParcel, which ignores them. Any field added to
        // this method must be read at the same position in the constructor.
        dest.writeParcelable(goodsInfo, flags);
        dest.writeLong(subOrderAmount);
        dest.writeString(feeMercNo);
    }
}
