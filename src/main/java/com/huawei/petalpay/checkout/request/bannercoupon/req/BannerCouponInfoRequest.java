package com.huawei.petalpay.checkout.request.bannercoupon.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;

/**
 * Request carrying what a coupon banner lookup needs: the app and banner ids, payment tools,
 * terminal, and the order as either a single or a combined transaction order. It extends BaseReq
 * and exposes plain accessors with no checks, so unset fields stay null.
 */
public class BannerCouponInfoRequest extends BaseReq {
    /**
     * Constant banner id for the payment-result coupon banner; bannerId is not filled from it
     * automatically and stays null until setBannerId is called.
     */
    public static final String BANNER_ID = "PayResultCouponBanner";

    private String paymentTools;

    private String terminal;

    /**
     * The single and combined order fields are independent: both can be set or both left null, and
     * neither setter clears the other.
     */
    private TransactionOrder transOrder;

    private CombinedTransactionOrder combinedTransOrder;

    private String bannerId;

    private String appId;

    public String getAppId() {
        return appId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public CombinedTransactionOrder getCombinedTransOrder() {
        return combinedTransOrder;
    }

    public String getPaymentTools() {
        return paymentTools;
    }

    public String getTerminal() {
        return terminal;
    }

    public TransactionOrder getTransOrder() {
        return transOrder;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setCombinedTransOrder(CombinedTransactionOrder combinedTransOrder) {
        this.combinedTransOrder = combinedTransOrder;
    }

    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTransOrder(TransactionOrder transOrder) {
        this.transOrder = transOrder;
    }
}
