/*
 * Carries the goods summary of an order and moves it across Android Parcel boundaries.
 * writeToParcel writes goodsSum, goodsListCnt, the GoodsDetail list and bizType, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Both counts are stored
 * as given; nothing here derives goodsListCnt from the list or checks it against the list's size.
 */
package com.huawei.petalpay.userapi.api.mkt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsInfo implements Parcelable {
    /** Total number of merchandise. */
    private int goodsSum;
    /** Number of items in goodsDetail. */
    private int goodsListCnt;
    /** List of transaction goods information. */
    private List<GoodsDetail> goodsDetail;
    /** Business type. */
    private String bizType;

    public GoodsInfo() {
    }

    public GoodsInfo(Parcel in) {
        goodsSum = in.readInt();
        goodsListCnt = in.readInt();
        // Rebuilds the list with GoodsDetail.CREATOR to match writeTypedList below; a null list
        // written there comes back as null rather than as an empty list.
        goodsDetail = in.createTypedArrayList(GoodsDetail.CREATOR);
        bizType = in.readString();
    }

    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsSum);
        dest.writeInt(goodsListCnt);
        // writeTypedList writes the elements without class names, so the reader must use
        // GoodsDetail.CREATOR. A field added to this method must be read at the same position in
        // the constructor.
        dest.writeTypedList(goodsDetail);
        dest.writeString(bizType);
    }
}
