/*
 * Carries a merchant's order request as public fields and converts it to and from JSON with Gson.
 * Gson maps field names directly to JSON keys, so renaming a field changes the key it reads and
 * writes. The amount is a whole long, and goods details nest through GoodsInfo and its GoodsDetail
 * list.
 */
package com.huawei.petalpayomnisdk.entity.pay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpayomnisdk.RequestGuard;

public class MercOrderApply {
    /**
     * 商户号
     */
    public String mercNo;
    /**
     * 商户订单号
     */
    public String mercOrderNo;
    /**
     * 币种
     */
    public String currency;
    /**
     * 订单金额
     */
    public long orderAmount;

    /**
     * 订单描述
     */
    public String tradeSummary;
    /**
     * 过期时间
     */
    public String expireTime;
    /**
     * 授权ID
     */
    public String authId;
    /**
     * 商户回调地址
     */
    public String callbackUrl;
    /**
     * 扩展信息
     */
    public String payload;

    /**
     * 返回地址
     */
    public String returnUrl;
    /**
     * 签名字符串
     */
    public String sign;
    /**
     * 商品信息
     */
    public GoodsInfo goodsInfo;

    /**
     * Parses with a fresh default Gson. Any exception is reported through RequestGuard and gives
     * null, so callers must null-check the result. A null or empty string also yields null from
     * Gson, without an exception. The anonymous TypeToken here resolves to the plain
     * MercOrderApply type.
     */
    public static MercOrderApply fromJson(String str) {
        Gson gson = new GsonBuilder().create();
        MercOrderApply prepareInfo = null;
        try {
            prepareInfo = gson.fromJson(str, new TypeToken<MercOrderApply>() {
            }.getType());
        } catch (Exception e) {
            RequestGuard.report("MercOrderApply JSONException", false);
        }
        return prepareInfo;
    }

    /**
     * Serialises with default Gson settings, so null String fields and a null goodsInfo are left
     * out of the output. orderAmount is always written, as 0 when unset. A null argument gives the
     * text null.
     */
    public static String toJson(MercOrderApply applyOrder) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(applyOrder);
    }

    public String getAuthId() {
        return authId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExpireTime() {
        return expireTime;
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

    /**
     * Returned exactly as stored, with no unit conversion or range check.
     */
    public long getOrderAmount() {
        return orderAmount;
    }

    public String getPayload() {
        return payload;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeSummary() {
        return tradeSummary;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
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

    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeSummary(String tradeSummary) {
        this.tradeSummary = tradeSummary;
    }

}
