/*
 * Describes one merchant order, including its amount, currency, goods and any sub-merchant orders,
 * and carries it across Android Parcel boundaries. writeToParcel emits twelve fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, consumes them in that same order.
 * Reordering or inserting a field on one side alone shifts every later read. Nested GoodsInfo and
 * SubMercOrder objects are parcelled by their own writeToParcel methods, so a layout change in
 * either of those classes also changes the layout here.
 */
package com.huawei.petalpay.userapi.api.mkt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Merchant order
 */
public class MercOrder implements Parcelable {
    /** Merchant transaction order number. */
    private String mercOrderNo;
    /** Transaction summary, shown to the user during payment. */
    private String tradeSummary;
    /** Merchant no. */
    private String mercNo;
    /** appId */
    private String appId;
    /** subAppId */
    private String subAppId;
    /** Transaction amount. */
    private long totalAmount;
    /** Transaction currency. */
    private String currency;
    /** Goods information. */
    private GoodsInfo goodsInfo;
    /** Sub-merchant order. */
    private List<SubMercOrder> subMercOrders;
    /** Transaction expiration time. */
    private String tradeExpireTime;
    /** Collection merchant no. */
    private String collectionMercNo;
    /** Sub-merchant no. */
    private String subMercNo;

    public MercOrder() {
    }

    /**
     * Must read in exactly writeToParcel's order: five strings, the amount as a long, currency,
     * goodsInfo, the sub-order list, and then three strings.
     */
    public MercOrder(Parcel in) {
        mercOrderNo = in.readString();
        tradeSummary = in.readString();
        mercNo = in.readString();
        appId = in.readString();
        subAppId = in.readString();
        totalAmount = in.readLong();
        currency = in.readString();
        // readParcelable expects the class name that writeParcelable wrote, and it uses
        // GoodsInfo's class loader to find that class's CREATOR. A null goodsInfo written by
        // writeToParcel reads back as null.
        goodsInfo = in.readParcelable(GoodsInfo.class.getClassLoader());
        // Unlike goodsInfo, this list carries no class names, so SubMercOrder.CREATOR must be
        // passed here.
        subMercOrders = in.createTypedArrayList(SubMercOrder.CREATOR);
        tradeExpireTime = in.readString();
        collectionMercNo = in.readString();
        subMercNo = in.readString();
    }

    public static final Creator<MercOrder> CREATOR = new Creator<MercOrder>() {
        @Override
        public MercOrder createFromParcel(Parcel in) {
            return new MercOrder(in);
        }

        @Override
        public MercOrder[] newArray(int size) {
            return new MercOrder[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public String getCollectionMercNo() {
        return collectionMercNo;
    }

    public String getCurrency() {
        return currency;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public String getMercNo() {
        return mercNo;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getSubMercNo() {
        return subMercNo;
    }

    public List<SubMercOrder> getSubMercOrders() {
        return subMercOrders;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public String getTradeExpireTime() {
        return tradeExpireTime;
    }

    public String getTradeSummary() {
        return tradeSummary;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCollectionMercNo(String collectionMercNo) {
        this.collectionMercNo = collectionMercNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public void setSubMercNo(String subMercNo) {
        this.subMercNo = subMercNo;
    }

    public void setSubMercOrders(List<SubMercOrder> subMercOrders) {
        this.subMercOrders = subMercOrders;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTradeExpireTime(String tradeExpireTime) {
        this.tradeExpireTime = tradeExpireTime;
    }

    public void setTradeSummary(String tradeSummary) {
        this.tradeSummary = tradeSummary;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor; the nested GoodsInfo and
        // SubMercOrder also return 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mercOrderNo);
        dest.writeString(tradeSummary);
        dest.writeString(mercNo);
        dest.writeString(appId);
        dest.writeString(subAppId);
        dest.writeLong(totalAmount);
        dest.writeString(currency);
        // The flags are passed through to GoodsInfo.writeToParcel, which ignores them.
        dest.writeParcelable(goodsInfo, flags);
        // Element class names are not written, which matches createTypedArrayList with
        // SubMercOrder.CREATOR in the constructor.
        dest.writeTypedList(subMercOrders);
        dest.writeString(tradeExpireTime);
        dest.writeString(collectionMercNo);
        dest.writeString(subMercNo);
    }
}
