/*
 * Models order data for a combined order: one combined app id, merchant number and order number,
 * plus a list of sub-orders and an optional marketing rule. It is not Parcelable. Apart from the
 * setters, its only entry point is the static fromJson, which logs a tag and hands parsing to
 * CommonUtil2. Getters and setters store and return references as given, so the list and rule
 * objects are shared with the caller.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedSubMercOrder;

import java.util.List;

/**
 * 组合订单下单信息
 */
public class CombinedMercOrderApply {
    /**
     * Tag passed to PetalPayLogger so that fromJson log lines can be attributed to this class.
     */
    private static final String TAG = "CombinedMercOrderApply";

    private String combinedAppId;

    private String combinedMercNo;

    private String combinedMercOrderNo;

    private String tradeSummary;

    private String tradeExpireTime;

    private String callbackUrl;

    private List<CombinedSubMercOrder> combinedSubMercOrders;

    private MercAppendRule mercAppendRule;

    /**
     * Logs only the fixed method name, not the JSON text, before delegating. The result is
     * whatever CommonUtil2.fromJson returns for this class, with its third argument fixed to true.
     */
    public static CombinedMercOrderApply fromJson(String json) {
        PetalPayLogger.logWithTag(TAG, "fromJson", false);
        return CommonUtil2.fromJson(json, CombinedMercOrderApply.class, true);
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCombinedAppId() {
        return combinedAppId;
    }

    public String getCombinedMercNo() {
        return combinedMercNo;
    }

    public String getCombinedMercOrderNo() {
        return combinedMercOrderNo;
    }

    public List<CombinedSubMercOrder> getCombinedSubMercOrders() {
        return combinedSubMercOrders;
    }

    public MercAppendRule getMercAppendRule() {
        return mercAppendRule;
    }

    public String getTradeExpireTime() {
        return tradeExpireTime;
    }

    public String getTradeSummary() {
        return tradeSummary;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCombinedAppId(String combinedAppId) {
        this.combinedAppId = combinedAppId;
    }

    public void setCombinedMercNo(String combinedMercNo) {
        this.combinedMercNo = combinedMercNo;
    }

    public void setCombinedMercOrderNo(String combinedMercOrderNo) {
        this.combinedMercOrderNo = combinedMercOrderNo;
    }

    public void setCombinedSubMercOrders(List<CombinedSubMercOrder> subMercOrders) {
        this.combinedSubMercOrders = subMercOrders;
    }

    public void setMercAppendRule(MercAppendRule mercAppendRule) {
        this.mercAppendRule = mercAppendRule;
    }

    public void setTradeExpireTime(String tradeExpireTime) {
        this.tradeExpireTime = tradeExpireTime;
    }

    public void setTradeSummary(String tradeSummary) {
        this.tradeSummary = tradeSummary;
    }
}
