/*
 * Describes a merchant order: identifiers for the merchant, sub-merchant and app, a long total
 * amount with its currency, expiry and summary text, nested goods information and a list of
 * sub-orders. It is parceled field by field, with GoodsInfo written as a nested Parcelable and the
 * SubMercOrder list as a typed list, and it is itself nested inside MercOrderApply. The Parcel
 * constructor and writeToParcel share one fixed field order that differs from the declaration
 * order, so the two must always be edited together.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商户订单信息
 */
public class MercOrder implements Parcelable {

    /**
     * 商户AppID
     */
    private String appId;

    /**
     * 收款商户号
     */
    private String collectionMercNo;

    /**
     * 交易币种
     */
    private String currency;

    /**
     * 商户商品信息
     */
    private GoodsInfo goodsInfo;

    /**
     * 商户号
     */
    private String mercNo;

    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 子商户AppID
     */
    private String subAppId;

    /**
     * 子商户订单信息
     */
    private List<SubMercOrder> subMercOrders;

    /**
     * 子商户商户号
     */
    private String subMercNo;

    /**
     * 交易总金额
     */
    private long totalAmount;

    /**
     * 过期时间
     */
    private String tradeExpireTime;

    /**
     * 交易描述
     */
    private String tradeSummary;

    public MercOrder() {

    }

    /**
     * Order is mercOrderNo, tradeSummary, mercNo, appId, subAppId, totalAmount, currency,
     * goodsInfo, subMercOrders, tradeExpireTime, collectionMercNo, subMercNo. The last two strings
     * come after the list, so any shift upstream corrupts them too.
     */
    public MercOrder(Parcel in) {
        this.mercOrderNo = in.readString();
        this.tradeSummary = in.readString();
        this.mercNo = in.readString();
        this.appId = in.readString();
        this.subAppId = in.readString();
        this.totalAmount = in.readLong();
        this.currency = in.readString();
        // Passing GoodsInfo's class loader lets readParcelable resolve the class name that
        // writeParcelable recorded. A goodsInfo that was null when written comes back as null.
        this.goodsInfo = in.readParcelable(GoodsInfo.class.getClassLoader());
        // SubMercOrder.CREATOR rebuilds each element. SubMercOrder's own read and write must
        // consume the same bytes, or tradeExpireTime and the fields after it will not line up.
        this.subMercOrders = in.createTypedArrayList(SubMercOrder.CREATOR);
        this.tradeExpireTime = in.readString();
        this.collectionMercNo = in.readString();
        this.subMercNo = in.readString();
    }

    public static final Creator<MercOrder> CREATOR = new Creator<MercOrder>() {
        @Override
        public MercOrder createFromParcel(Parcel in) {
            return new MercOrder(in);
        }

        @Override
        public MercOrder[] newArray(int size) {
            // Sizes below 0 or above 256 yield an empty array instead of one of the requested
            // length. For example, newArray(300) returns length 0, while newArray(10) returns
            // length 10.
            if (size < 0 || size > 256) {
                return new MercOrder[0];
            }
            return new MercOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mercOrderNo);
        dest.writeString(this.tradeSummary);
        dest.writeString(this.mercNo);
        dest.writeString(this.appId);
        dest.writeString(this.subAppId);
        dest.writeLong(this.totalAmount);
        dest.writeString(this.currency);
        // The incoming flags are passed on so the nested GoodsInfo is written with the same flags
        // as this object.
        dest.writeParcelable(this.goodsInfo, flags);
        dest.writeTypedList(this.subMercOrders);
        dest.writeString(this.tradeExpireTime);
        dest.writeString(this.collectionMercNo);
        dest.writeString(this.subMercNo);
    }
}
