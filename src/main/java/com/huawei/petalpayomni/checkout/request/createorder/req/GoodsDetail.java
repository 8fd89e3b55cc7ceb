/*
 * One line of goods, with name, quantity and unit price, made Parcelable so it can travel inside
 * GoodsInfo between Android components. The parcel constructor and writeToParcel handle the same
 * three fields in the same order: string, then int, then long.
 */
package com.huawei.petalpayomni.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsDetail implements Parcelable {
    /**
     * 物品名称
     */
    private String goodsShortName;

    /**
     * 物品数量
     */
    private int goodsNum;

    /**
     * 物品单价
     */
    private long goodsPrice;

    /**
     * Creator the Android framework looks up to rebuild instances; newArray only allocates an
     * array of the given size.
     */
    public static final Creator<GoodsDetail> CREATOR = new Creator<GoodsDetail>() {
        @Override
        public GoodsDetail createFromParcel(Parcel source) {
            return new GoodsDetail(source);
        }

        @Override
        public GoodsDetail[] newArray(int size) {
            return new GoodsDetail[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes; reordering either side misaligns every
     * field.
     */
    public GoodsDetail(Parcel in) {
        goodsShortName = in.readString();
        goodsNum = in.readInt();
        goodsPrice = in.readLong();
    }

    public GoodsDetail() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsShortName() {
        return goodsShortName;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsShortName(String goodsShortName) {
        this.goodsShortName = goodsShortName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsShortName);
        dest.writeInt(goodsNum);
        dest.writeLong(goodsPrice);
    }
}
