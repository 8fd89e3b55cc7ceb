/*
 * Describes one goods line (short name, quantity, unit price and id) and parcels the four values
 * in a fixed order: string, int, long, string. GoodsInfo reads and writes lists of these through
 * CREATOR.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsDetail implements Parcelable {

    /**
     * 商品短名称
     */
    private String goodsShortName;

    /**
     * 商品数量
     */
    private int goodsNum;

    /**
     * 商品单价
     */
    private long goodsPrice;

    /**
     * 商品id
     */
    private String goodsId;

    public GoodsDetail() {

    }

    /**
     * Field order here must match writeToParcel exactly. The int and long reads are positional, so
     * a mismatch would silently assign one field's bytes to another.
     */
    public GoodsDetail(Parcel in) {
        this.goodsShortName = in.readString();
        this.goodsNum = in.readInt();
        this.goodsPrice = in.readLong();
        this.goodsId = in.readString();
    }

    public static final Creator<GoodsDetail> CREATOR = new Creator<GoodsDetail>() {
        @Override
        public GoodsDetail createFromParcel(Parcel in) {
            return new GoodsDetail(in);
        }

        @Override
        public GoodsDetail[] newArray(int size) {
            return new GoodsDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGoodsId() {
        return goodsId;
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

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    /**
     * Primitive fields are written even when never set, so an unset goodsNum or goodsPrice arrives
     * on the other side as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsShortName);
        dest.writeInt(this.goodsNum);
        dest.writeLong(this.goodsPrice);
        dest.writeString(this.goodsId);
    }
}
