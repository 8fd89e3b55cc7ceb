/*
 * Gathers the order-level data for a promotion request: transaction and service attributes, the
 * merchant order (single or combined), the amount, and the lists of promotions, recommendation
 * entries and coupons. It is a mutable holder with no Parcel support and no validation. Each
 * getter returns exactly what its setter last stored; if nothing was set, object fields return
 * null and orderAmount returns 0.
 */
package com.huawei.petalpay.userapi.api.mkt;

import java.util.List;

/**
 * Trade order information for promotion
 */
public class TradeOrderInfo {
    /** Transaction type. */
    private String transType;
    /** Transaction attributes, extended parameters. */
    private String appendInfo;
    /** Checkout level. */
    private String checkoutLevelN;
    /** Combined payment order. */
    private CombinedTransactionOrder combinedMercOrder;
    /** Merchant promotion information. */
    private String mercPromoInfo;
    /** Merchant short name. */
    private String mercShortName;
    /** Total transaction amount. */
    private long orderAmount;
    /** Order type. */
    private String orderType;
    /** Promotion information. */
    private List<PromotionInfo> promotionInfo;
    /** Service type. */
    private String serviceType;
    /** Client type. */
    private String clientType;

    /** Recommendation sequence. */
    private List<RecMktInfo> recMktInfo;
    /** Single order of the merchant. */
    private MercOrder mercOrder;

    /** Inner withhold information. */
    private InnerWithholdInfo innerWithholdInfo;
    /** Coupon information. */
    private List<CouponInfo> couponInfo;
    /** Terminal. */
    private String terminal;

    public String getAppendInfo() {
        return appendInfo;
    }

    public String getCheckoutLevelN() {
        return checkoutLevelN;
    }

    public String getClientType() {
        return clientType;
    }

    /**
     * Holds a CombinedTransactionOrder alongside the single mercOrder; nothing here requires that
     * only one of the two be set.
     */
    public CombinedTransactionOrder getCombinedMercOrder() {
        return combinedMercOrder;
    }

    public List<CouponInfo> getCouponInfo() {
        return couponInfo;
    }

    /**
     * Returns null unless setInnerWithholdInfo was called; that holder carries only a template
     * number and a version.
     */
    public InnerWithholdInfo getInnerWithholdInfo() {
        return innerWithholdInfo;
    }

    public MercOrder getMercOrder() {
        return mercOrder;
    }

    public String getMercPromoInfo() {
        return mercPromoInfo;
    }

    public String getMercShortName() {
        return mercShortName;
    }

    /**
     * orderAmount is stored on its own and is not computed from mercOrder's totalAmount or from
     * any sub-order amounts.
     */
    public long getOrderAmount() {
        return orderAmount;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every later
     * reader of this object; it is null when never set.
     */
    public List<PromotionInfo> getPromotionInfo() {
        return promotionInfo;
    }

    /**
     * Each RecMktInfo carries its own sequence number; this list is not sorted or checked against
     * those numbers here.
     */
    public List<RecMktInfo> getRecMktInfo() {
        return recMktInfo;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTransType() {
        return transType;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public void setCheckoutLevelN(String checkoutLevelN) {
        this.checkoutLevelN = checkoutLevelN;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setCombinedMercOrder(CombinedTransactionOrder combinedMercOrder) {
        this.combinedMercOrder = combinedMercOrder;
    }

    public void setCouponInfo(List<CouponInfo> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setInnerWithholdInfo(InnerWithholdInfo innerWithholdInfo) {
        this.innerWithholdInfo = innerWithholdInfo;
    }

    public void setMercOrder(MercOrder mercOrder) {
        this.mercOrder = mercOrder;
    }

    public void setMercPromoInfo(String mercPromoInfo) {
        this.mercPromoInfo = mercPromoInfo;
    }

    public void setMercShortName(String mercShortName) {
        this.mercShortName = mercShortName;
    }

    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Stores the caller's list without copying it; its elements are concrete PromotionInfo
     * objects, which implement IBasePromotion.
     */
    public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setRecMktInfo(List<RecMktInfo> recMktInfo) {
        this.recMktInfo = recMktInfo;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
