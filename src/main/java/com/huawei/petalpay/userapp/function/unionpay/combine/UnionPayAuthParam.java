/*
 * Mutable state for one card-binding authentication flow: tokens, order and request IDs, card
 * number, face and liveness data, phone number and channel. fromBundle fills only the phone
 * number, its token and the channel. The other fields are filled through setters as the flow
 * proceeds. reset returns every field to an empty string, null or its default, so one instance can
 * be reused for a new flow.
 */
package com.huawei.petalpay.userapp.function.unionpay.combine;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayRegisterFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 认证param
 */
public class UnionPayAuthParam {
    /**
     * Defaults to "UNION_PAY_BIND"; reset restores this same value after any setBizType call.
     */
    private String bizType = "UNION_PAY_BIND";

    private String accessToken;
    private String verifyToken;
    private String orderId;
    private String requestId;
    private String cardNo;
    private boolean autoSign = false;

    private GarraDorFaceInfo faceInfo;
    private PetalPayRegisterFaceModel registerFaceModel;

    private RiskAliveInfo riskAliveInfo;
    private String channel;

    // 手机号明文
    private String mobileNo;
    private String mobileNoToken;

    /**
     * create
     *
     * @param bundle bundle
     * @return UnionPayAuthParam
     */
    public static UnionPayAuthParam fromBundle(Bundle bundle) {
        // Only the phone number, its token and the channel come from the bundle. Every other field
        // keeps its initial value, so before the setters run the strings are null and autoSign is
        // false.
        SafeBundle safeBundle = new SafeBundle(bundle);
        UnionPayAuthParam param = new UnionPayAuthParam();

        // Only the phone number is passed through decryptByWallet. The token and the channel are
        // stored exactly as they come from the bundle.
        param.mobileNo = PetalPayAegisAESUtil.decryptByWallet(
                safeBundle.i0("mobileNo"));
        param.mobileNoToken = safeBundle.i0("mobileNoToken");
        param.channel = safeBundle.i0("channel");
        return param;
    }

    public String getBizType() {
        return bizType;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * 重置
     */
    public void reset() {
        // reset sets strings to "" rather than null, so getters return null on a fresh instance
        // but an empty string after reset. Callers should test with TextUtils.isEmpty rather than
        // a null check.
        this.mobileNo = "";
        this.mobileNoToken = "";
        this.accessToken = "";
        this.cardNo = "";
        this.verifyToken = "";
        this.faceInfo = null;
        this.riskAliveInfo = null;
        this.registerFaceModel = null;
        // bizType and autoSign go back to their field defaults rather than being cleared, keeping
        // a reset instance the same as a fresh one for these two fields.
        bizType = "UNION_PAY_BIND";
        autoSign = false;
        orderId = "";
        requestId = "";
        channel = "";
    }

    /**
     * setAccessToken
     *
     * @param accessToken 联机访问令牌
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * setVerifyToken
     *
     * @param verifyToken 验证令牌
     */
    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    /**
     * setOrderId
     *
     * @param orderId orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * setRequestId
     *
     * @param requestId requestId
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * setCardNo
     *
     * @param cardNo cardNo
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * setFaceInfo
     *
     * @param faceInfo faceInfo
     */
    public void setFaceInfo(GarraDorFaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    /**
     * setRegisterFaceModel
     *
     * @param registerFaceModel registerFaceModel
     */
    public void setRegisterFaceModel(PetalPayRegisterFaceModel registerFaceModel) {
        this.registerFaceModel = registerFaceModel;
    }

    /**
     * setRiskAliveInfo
     *
     * @param riskAliveInfo riskAliveInfo
     */
    public void setRiskAliveInfo(RiskAliveInfo riskAliveInfo) {
        this.riskAliveInfo = riskAliveInfo;
    }

    /**
     * setBizType
     *
     * @param bizType bizType
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * setAutoSign
     *
     * @param autoSign autoSign
     */
    public void setAutoSign(boolean autoSign) {
        this.autoSign = autoSign;
    }

    public String getMobileNoToken() {
        return mobileNoToken;
    }

    public GarraDorFaceInfo getFaceInfo() {
        return faceInfo;
    }

    public PetalPayRegisterFaceModel getRegisterFaceModel() {
        return registerFaceModel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public RiskAliveInfo getRiskAliveInfo() {
        return riskAliveInfo;
    }

    /**
     * hasAliveInfo
     *
     * @return boolean
     */
    public boolean hasAliveInfo() {
        // Returns false both when no liveness info is set and when its alive-info string is null
        // or empty.
        return riskAliveInfo != null && !TextUtils.isEmpty(riskAliveInfo.getAliveInfo());
    }


    public boolean isAutoSign() {
        return autoSign;
    }
}
