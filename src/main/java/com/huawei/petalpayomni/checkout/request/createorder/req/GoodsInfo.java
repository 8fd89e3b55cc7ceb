/*
 * Groups an order's goods: a GoodsDetail list, a stated list length, a quantity total and a
 * business type, all Parcelable so it can be nested in MercOrderApply. goodsListCnt and goodsSum
 * are set separately from the list; nothing here computes or checks them against goodsDetail.
 */
package com.huawei.petalpayomni.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsInfo implements Parcelable {
    /**
     *  商品列表长度
     */
    private int goodsListCnt;

    /**
     *  商品列表
     */
    private List<GoodsDetail> goodsDetail;

    /**
     *  商品数量总和
     */
    private int goodsSum;

    /**
     *  业务类型
     */
    private String bizType;

    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel source) {
            return new GoodsInfo(source);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    /**
     * Reads goodsSum, goodsListCnt, the list, then bizType. This differs from declaration order
     * but matches writeToParcel, which is what matters.
     */
    public GoodsInfo(Parcel in) {
        goodsSum = in.readInt();
        goodsListCnt = in.readInt();
        // Each element is rebuilt with GoodsDetail.CREATOR; a null list written by writeTypedList
        // comes back as null.
        goodsDetail = in.createTypedArrayList(GoodsDetail.CREATOR);
        bizType = in.readString();
    }

    public GoodsInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBizType() {
        return bizType;
    }

    public List<GoodsDetail> getGoodsDetail() {
        return goodsDetail;
    }

    public int getGoodsListCnt() {
        return goodsListCnt;
    }

    public int getGoodsSum() {
        return goodsSum;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setGoodsDetail(List<GoodsDetail> goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setGoodsListCnt(int goodsListCnt) {
        this.goodsListCnt = goodsListCnt;
    }

    public void setGoodsSum(int goodsSum) {
        this.goodsSum = goodsSum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsSum);
        dest.writeInt(goodsListCnt);
        // Elements are written without their class name, so the reader must supply
        // GoodsDetail.CREATOR.
        dest.writeTypedList(goodsDetail);
        dest.writeString(bizType);
    }
}
