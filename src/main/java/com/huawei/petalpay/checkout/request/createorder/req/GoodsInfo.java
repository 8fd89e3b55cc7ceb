/*
 * Groups a list of GoodsDetail lines with two counters and a business type. Nothing here derives
 * goodsListCnt or goodsSum from goodsDetail, so they can disagree with the list unless the caller
 * sets them to match. Parceling writes goodsSum, goodsListCnt, the typed list and then bizType,
 * and the Parcel constructor reads them in that order.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsInfo implements Parcelable {

    private List<GoodsDetail> goodsDetail;

    private int goodsListCnt;

    private int goodsSum;

    /**
     * 业务类型
     */
    private String bizType;

    public GoodsInfo() {
    }

    public GoodsInfo(Parcel in) {
        this.goodsSum = in.readInt();
        this.goodsListCnt = in.readInt();
        // Each list element is rebuilt through GoodsDetail.CREATOR. A list that was null on the
        // writing side is read back as null.
        this.goodsDetail = in.createTypedArrayList(GoodsDetail.CREATOR);
        this.bizType = in.readString();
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
        dest.writeInt(this.goodsSum);
        dest.writeInt(this.goodsListCnt);
        dest.writeTypedList(this.goodsDetail);
        dest.writeString(this.bizType);
    }
}
