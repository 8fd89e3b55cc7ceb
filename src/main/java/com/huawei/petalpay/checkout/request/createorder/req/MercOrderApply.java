/*
 * Carries the full order-apply payload: a MercOrder, an allocation type, the payload, return and
 * callback URLs, optional withholding, marketing and extension objects, an auth id, and a
 * signature with its type. It travels two ways. Through a Parcel, nested objects go via
 * writeParcelable; through JSON, fromJson delegates to CommonUtil2 and toJson builds a Gson
 * instance. Parcel reads and writes follow the declaration order, so both methods and the field
 * list must change together.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.PetalPayLogger;

/**
 * 下单信息
 */
public class MercOrderApply implements Parcelable {
    /**
     * Tag under which fromJson logs, passed to PetalPayLogger.
     */
    private static final String TAG = "MercOrderApply";

    // 商户订单信息，详见MercOrder
    private MercOrder mercOrder;

    // 记账类型
    private String allocationType;

    // 支付订单请求信息
    private String payload;

    // 支付完成后跳转的页面url
    private String returnUrl;

    // 商户回调地址
    private String callbackUrl;

    // 代扣申请信息
    private WithholdApply withholdApply;

    // 商户营销信息
    private MercAppendRule mercAppendRule;

    // 商户拓展字段
    private ExtInfo extInfo;

    /**
     * Plain string with no handling of its own here; it sits between extInfo and signType in the
     * Parcel order.
     */
    private String authId;

    // 签名方式
    private String signType;

    // 下单信息签名
    private String sign;

    public MercOrderApply() {

    }

    /**
     * Nested objects are read with their own class loaders so readParcelable can resolve the
     * written class names. Any nested object that was null when written is read back as null.
     */
    public MercOrderApply(Parcel in) {
        this.mercOrder = in.readParcelable(MercOrder.class.getClassLoader());
        this.allocationType = in.readString();
        this.payload = in.readString();
        this.returnUrl = in.readString();
        this.callbackUrl = in.readString();
        this.withholdApply = in.readParcelable(WithholdApply.class.getClassLoader());
        this.mercAppendRule = in.readParcelable(MercAppendRule.class.getClassLoader());
        this.extInfo = in.readParcelable(ExtInfo.class.getClassLoader());
        this.authId = in.readString();
        this.signType = in.readString();
        this.sign = in.readString();
    }

    /**
     * Logs only a fixed method name, never the JSON text, then returns CommonUtil2's result for
     * this class with its third argument set to true.
     */
    public static MercOrderApply fromJson(String json) {
        PetalPayLogger.logWithTag(TAG, "fromJson", false);
        return CommonUtil2.fromJson(json, MercOrderApply.class, true);
    }

    public static String toJson(MercOrderApply mercOrderApply) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(mercOrderApply);
    }

    public static final Creator<MercOrderApply> CREATOR = new Creator<MercOrderApply>() {
        @Override
        public MercOrderApply createFromParcel(Parcel in) {
            return new MercOrderApply(in);
        }

        @Override
        public MercOrderApply[] newArray(int size) {
            return new MercOrderApply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAllocationType() {
        return allocationType;
    }

    public String getAuthId() {
        return authId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public MercAppendRule getMercAppendRule() {
        return mercAppendRule;
    }

    public MercOrder getMercOrder() {
        return mercOrder;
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

    public String getSignType() {
        return signType;
    }

    public WithholdApply getWithholdApply() {
        return withholdApply;
    }

    public void setAllocationType(String allocationType) {
        this.allocationType = allocationType;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public void setMercAppendRule(MercAppendRule mercAppendRule) {
        this.mercAppendRule = mercAppendRule;
    }

    public void setMercOrder(MercOrder mercOrder) {
        this.mercOrder = mercOrder;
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

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setWithholdApply(WithholdApply withholdApply) {
        this.withholdApply = withholdApply;
    }

    /**
     * Writes in the same order the Parcel constructor reads. Nested objects receive the flags for
     * their own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mercOrder, flags);
        dest.writeString(this.allocationType);
        dest.writeString(this.payload);
        dest.writeString(this.returnUrl);
        dest.writeString(this.callbackUrl);
        dest.writeParcelable(this.withholdApply, flags);
        dest.writeParcelable(this.mercAppendRule, flags);
        dest.writeParcelable(this.extInfo, flags);
        dest.writeString(this.authId);
        dest.writeString(this.signType);
        dest.writeString(this.sign);

    }
}
