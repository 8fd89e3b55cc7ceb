/*
 * Parcelable description of one goods item, so it can travel inside Android Bundles and Intents.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order and with
 * matching types: String, int, long, String. CREATOR is how Android rebuilds instances from a
 * parcel.
 */
package com.huawei.petalpay.userapi.api.mkt;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 商品详情
 */
@KeepNotProguard
public class GoodsDetail implements Parcelable {

    public static final Parcelable.Creator<GoodsDetail> CREATOR =
            new Parcelable.Creator<GoodsDetail>() {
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
     * 商品名称
     */
    private String goodsShortName;

    /**
     * 商品购买数量
     */
    private int goodsNum;


    /**
     * 商品金额
     */

    private long goodsPrice;

    /**
     * 商品 ID
     */
    private String goodsId;

    public GoodsDetail() {
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. A new field must go in at the
     * same position in both methods, or every later field would be read from the wrong slot.
     */
    public GoodsDetail(Parcel parcel) {
        goodsShortName = parcel.readString();
        goodsNum = parcel.readInt();
        goodsPrice = parcel.readLong();
        goodsId = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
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

    /**
     * goodsPrice is a long with no unit or range check here, so negative values are kept.
     */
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
        dest.writeString(goodsId);

    }
}
