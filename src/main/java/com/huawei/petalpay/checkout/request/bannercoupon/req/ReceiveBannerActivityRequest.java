package com.huawei.petalpay.checkout.request.bannercoupon.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;

/**
 * Request for receiving a banner activity. It carries the activity id, app id, coupon batch and
 * type, payment tools, terminal, and the order in single or combined form. It extends BaseReq and
 * reads and writes every field through plain accessors without validation, so unset fields stay
 * null and values are stored exactly as passed.
 */
public class ReceiveBannerActivityRequest extends BaseReq {
    private String paymentTools;

    private String terminal;

    /**
     * The single and combined order fields are stored separately; setting one does not clear the
     * other, and nothing here requires either to be present.
     */
    private TransactionOrder transOrder;

    private CombinedTransactionOrder combinedTransOrder;

    /**
     * activityId, couponBatchNo and couponType are independent strings; no relation between them
     * is checked here.
     */
    private String activityId;

    private String appId;

    private String couponBatchNo;

    private String couponType;

    public String getActivityId() {
        return activityId;
    }

    public String getAppId() {
        return appId;
    }

    public CombinedTransactionOrder getCombinedTransOrder() {
        return combinedTransOrder;
    }

    public String getCouponBatchNo() {
        return couponBatchNo;
    }

    public String getCouponType() {
        return couponType;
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

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCombinedTransOrder(CombinedTransactionOrder combinedTransOrder) {
        this.combinedTransOrder = combinedTransOrder;
    }

    public void setCouponBatchNo(String couponBatchNo) {
        this.couponBatchNo = couponBatchNo;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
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
