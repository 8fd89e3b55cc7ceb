/*
 * Describes one sub-merchant's share of an order (the sub-merchant number, goods, sub-order amount
 * and the merchant that bears fees) and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor use the same field order. The nested GoodsInfo is
 * written and read as a Parcelable of its own, so it relies on GoodsInfo providing a working
 * CREATOR.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子商户订单dto
 */
public class SubMercOrder implements Parcelable {
    /**
     * 子商户号
     */
    private String subMercNo;
    /**
     * 商品信息
     */
    private GoodsInfo goodsInfo;
    /**
     * 子订单金额
     */
    private long subOrderAmount;

    /**
     * 费用承担商户
     */
    private String feeMercNo;

    public SubMercOrder() {

    }

    public SubMercOrder(Parcel source) {
        subMercNo = source.readString();
        // Passes GoodsInfo's class loader so the nested Parcelable's class can be resolved during
        // unparcelling. A null goodsInfo written by writeParcelable comes back as null here.
        goodsInfo = source.readParcelable(GoodsInfo.class.getClassLoader());
        subOrderAmount = source.readLong();
        feeMercNo = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subMercNo);
        // Sits between the sub-merchant number and the amount, the same slot the constructor reads
        // it from. Moving it would misalign every later read.
        dest.writeParcelable(goodsInfo, flags);
        dest.writeLong(subOrderAmount);
        dest.writeString(feeMercNo);
    }

    public static final Parcelable.Creator<SubMercOrder> CREATOR =
            new Parcelable.Creator<SubMercOrder>() {

                @Override
                public SubMercOrder createFromParcel(Parcel source) {
                    SubMercOrder subMercOrder = new SubMercOrder(source);
                    return subMercOrder;
                }

                @Override
                public SubMercOrder[] newArray(int size) {
                    return new SubMercOrder[size];
                }
            };
}
