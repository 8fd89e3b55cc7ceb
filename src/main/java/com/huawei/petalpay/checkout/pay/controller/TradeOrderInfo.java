/*
 * Holds the data of a trade order: terminal and client details, order type and amount, the
 * merchant order or combined order, promotion, marketing and coupon lists, withhold info and
 * transaction type. It is a plain mutable bean. Each field is private, with a getter that returns
 * it and a setter that stores the argument as given, with no checks or derived values. Callers
 * fill it through the setters and read it back through the getters, so nothing here enforces order
 * or completeness.
 */
package com.huawei.petalpay.checkout.pay.controller;

import com.huawei.petalpay.checkout.request.createorder.req.MercOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.CouponInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.InnerWithholdInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;

import java.util.List;

public class TradeOrderInfo {

    private String terminal;

    private String clientType;

    private String appendInfo;

    private String orderType;

    /**
     * A primitive long, so it reads 0 when never set, while the object fields stay null. This
     * class sets no unit and no range, so zero and negative amounts are stored as given.
     */
    private long orderAmount;

    private MercOrder mercOrder;

    private CombinedTransactionOrder combinedMercOrder;

    private String mercShortName;

    private String serviceType;

    /**
     * The three lists are stored as passed and may be null. A caller that later changes a list it
     * passed in also changes what getPromotionInfo, getRecMktInfo or getCouponInfo return.
     */
    private List<PromotionInfo> promotionInfo;

    private List<RecMktInfo> recMktInfo;

    private List<CouponInfo> couponInfo;

    private String mercPromoInfo;

    private InnerWithholdInfo innerWithholdInfo;

    private String transType;

    private String checkoutLevelN;

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getAppendInfo() {
        return appendInfo;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public MercOrder getMercOrder() {
        return mercOrder;
    }

    /**
     * The plain merchant order and the combined order are separate fields, so setting one neither
     * clears nor changes the other.
     */
    public void setMercOrder(MercOrder mercOrder) {
        this.mercOrder = mercOrder;
    }

    public CombinedTransactionOrder getCombinedMercOrder() {
        return combinedMercOrder;
    }

    public void setCombinedMercOrder(CombinedTransactionOrder combinedMercOrder) {
        this.combinedMercOrder = combinedMercOrder;
    }

    public String getMercShortName() {
        return mercShortName;
    }

    public void setMercShortName(String mercShortName) {
        this.mercShortName = mercShortName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public List<PromotionInfo> getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public List<RecMktInfo> getRecMktInfo() {
        return recMktInfo;
    }

    public void setRecMktInfo(List<RecMktInfo> recMktInfo) {
        this.recMktInfo = recMktInfo;
    }

    public List<CouponInfo> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(List<CouponInfo> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getMercPromoInfo() {
        return mercPromoInfo;
    }

    public void setMercPromoInfo(String mercPromoInfo) {
        this.mercPromoInfo = mercPromoInfo;
    }

    public InnerWithholdInfo getInnerWithholdInfo() {
        return innerWithholdInfo;
    }

    public void setInnerWithholdInfo(InnerWithholdInfo innerWithholdInfo) {
        this.innerWithholdInfo = innerWithholdInfo;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getCheckoutLevelN() {
        return checkoutLevelN;
    }

    /**
     * Like every setter here, this one accepts null, which simply replaces the stored value.
     */
    public void setCheckoutLevelN(String checkoutLevelN) {
        this.checkoutLevelN = checkoutLevelN;
    }
}
