/*
 * Carries the merchant's order application: order numbers, amount and currency, goods, expiry,
 * URLs, signing data and extra strings. It moves two ways. As a Parcelable between Android
 * components, the parcel constructor and writeToParcel handle fifteen fields in one fixed order.
 * As JSON through Gson, fromJson first runs the input through JsonSanitizer and toJson writes the
 * object out directly. A failed parse is logged and yields null, so fromJson callers must handle
 * null.
 */
package com.huawei.petalpayomni.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.json.JsonSanitizer;
import com.huawei.petalpayomni.AnalyticsHelper;

public class MercOrderApply implements Parcelable {
    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 交易摘要
     */
    private String tradeSummary;

    /**
     * 商户id
     */
    private String mercNo;

    /**
     * 交易金额
     */
    private long orderAmount;

    /**
     * 货币代码
     */
    private String currency;

    /**
     * 商品信息。
     */
    private GoodsInfo goodsInfo;

    /**
     * 订单超时时间
     */
    private String expireTime;

    /**
     * 扩展字段
     */
    private String payload;

    /**
     * 给客户的同步跳转商户URL
     */
    private String returnUrl;

    /**
     * 接收交易状态异步推送的商户URL
     */
    private String callbackUrl;

    /**
     * 授权ID
     */
    private String authId;

    /**
     * 请求签名
     */
    private String sign;

    /**
     * 优惠活动记录
     */
    private String mercPromoInfo;

    /**
     * 附加信息
     */
    private String appendInfo;

    /**
     * 签名类型
     */
    private String apkSignType;

    /**
     * Creator the Android framework uses to rebuild instances; newArray allocates an array of
     * nulls.
     */
    public static final Creator<MercOrderApply> CREATOR = new Creator<MercOrderApply>() {
        @Override
        public MercOrderApply createFromParcel(Parcel source) {
            return new MercOrderApply(source);
        }

        @Override
        public MercOrderApply[] newArray(int size) {
            return new MercOrderApply[size];
        }
    };

    /**
     * Reads the fields strictly in writeToParcel order. A new field needs its read and its write
     * at the same position, or every later field is read misaligned.
     */
    public MercOrderApply(Parcel in) {
        mercOrderNo = in.readString();
        tradeSummary = in.readString();
        mercNo = in.readString();
        orderAmount = in.readLong();
        currency = in.readString();
        // Uses GoodsInfo's class loader so its Creator can be found from the class name
        // writeParcelable stored; a null goodsInfo comes back as null.
        goodsInfo = in.readParcelable(GoodsInfo.class.getClassLoader());
        expireTime = in.readString();
        payload = in.readString();
        returnUrl = in.readString();
        callbackUrl = in.readString();
        authId = in.readString();
        sign = in.readString();
        mercPromoInfo = in.readString();
        appendInfo = in.readString();
        apkSignType = in.readString();
    }

    public MercOrderApply() {
    }

    /**
     * Any exception from sanitizing or parsing is caught and logged without its detail, so a parse
     * failure yields null rather than an exception.
     */
    public static MercOrderApply fromJson(String json) {
        // A new default Gson is built on each call; with no naming policy, JSON keys must match
        // the Java field names exactly, such as "mercOrderNo".
        Gson gson = new GsonBuilder().create();
        MercOrderApply mercOrderApply = null;
        try {
            // Sanitizing first turns loose JSON-like input into well-formed JSON, which Gson then
            // maps onto the fields by name.
            String santinizedJson = JsonSanitizer.sanitize(json);
            mercOrderApply = gson.fromJson(santinizedJson, MercOrderApply.class);
        } catch (Exception e) {
            AnalyticsHelper.log("MercOrderApply", "MercOrderApply fromJson JSONException", false);
        }
        return mercOrderApply;
    }

    /**
     * Default Gson uses field names as keys and leaves out null fields, so unset string fields do
     * not appear in the output.
     */
    public static String toJson(MercOrderApply mercApply) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(mercApply);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApkSignType() {
        return apkSignType;
    }

    public String getAppendInfo() {
        return appendInfo;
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

    public String getMercPromoInfo() {
        return mercPromoInfo;
    }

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

    public void setApkSignType(String apkSignType) {
        this.apkSignType = apkSignType;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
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

    public void setMercPromoInfo(String mercPromoInfo) {
        this.mercPromoInfo = mercPromoInfo;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mercOrderNo);
        dest.writeString(tradeSummary);
        dest.writeString(mercNo);
        // Written as a long and read back with readLong; changing the type on one side alone
        // breaks every field after it.
        dest.writeLong(orderAmount);
        dest.writeString(currency);
        // The flags value is passed on to the nested GoodsInfo write.
        dest.writeParcelable(goodsInfo, flags);
        dest.writeString(expireTime);
        dest.writeString(payload);
        dest.writeString(returnUrl);
        dest.writeString(callbackUrl);
        dest.writeString(authId);
        dest.writeString(sign);
        dest.writeString(mercPromoInfo);
        dest.writeString(appendInfo);
        dest.writeString(apkSignType);
    }
}
