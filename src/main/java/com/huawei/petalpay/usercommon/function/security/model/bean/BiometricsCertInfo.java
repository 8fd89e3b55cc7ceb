/*
 * Holds the data of a biometric certificate exchange and builds the payloads to be signed or
 * checked from it. createSetSignData and createVerifySignData join the account id, appId, flashId
 * and nonce, then add idList or fpId at the end. getCertVerifySignResult puts the same values,
 * plus cerSign, into JSON. Every builder fetches the account id again on each call, so the setters
 * must fill the fields first. The instance is plain mutable state with no locking.
 */
package com.huawei.petalpay.usercommon.function.security.model.bean;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class BiometricsCertInfo {
    private static final String TAG = "BiometricsCertInfo";

    /**
     * 指纹
     */
    public static final String TYPE_FINGER = "0";

    /**
     * 人脸
     */
    public static final String TYPE_FACE = "1";

    /**
     * reset指纹
     */
    public static final String TYPE_RESET_FINGER = "2";

    /**
     * 指纹事务id
     */
    private String flashId;

    /**
     * 临时token
     */
    private String temporaryToken;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 随机数
     */
    private String nonce;

    /**
     * RP-ID
     */
    private String appId;

    /**
     * 生物特征识别类型
     */
    private String bioType;

    /**
     * 公钥证书
     */
    private String pubKeyCert;

    /**
     * 指纹的ID列表
     */
    private String idList;

    /**
     * 指纹id
     */
    private String fpId;

    /**
     * 签名
     */
    private String cerSign;

    /**
     * The parts are joined with no separators, so the string cannot be split back into its fields,
     * and the signer and the checker must use this exact order. Any unset field appears as the
     * literal text "null"; for example, a missing nonce gives accountId + appId + flashId + "null"
     * + idList.
     */
    public String createSetSignData() {
        return HwAccountManagerWrapper.getAccountId() + appId + flashId
                + nonce + idList;
    }

    /**
     * Uses the same order as createSetSignData; only the last part differs, fpId here instead of
     * idList.
     */
    public String createVerifySignData() {
        return HwAccountManagerWrapper.getAccountId() + appId + flashId
                + nonce + fpId;
    }

    public String getAppId() {
        return appId;
    }

    public String getBioType() {
        return bioType;
    }

    public String getCerSign() {
        return cerSign;
    }

    /**
     * In org.json, putting a null value removes the key, so unset fields are left out of the
     * output rather than written as null. If a JSONException occurs, it is logged and the keys
     * added so far are still returned as a partial JSON string.
     */
    public String getCertVerifySignResult() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userId", HwAccountManagerWrapper.getAccountId());
            jsonObj.put("appId", appId);
            jsonObj.put("nonce", nonce);
            jsonObj.put("fpId", fpId);
            jsonObj.put("flashId", flashId);
            // cerSign goes under the key "sign". It is the only value here that
            // createVerifySignData does not include.
            jsonObj.put("sign", cerSign);
        } catch (JSONException e) {
            LogPetalPay.info(TAG, "getCertVerifySignResult JSONException");
        }
        return jsonObj.toString();
    }

    public String getFlashId() {
        return flashId;
    }

    public String getFpId() {
        return fpId;
    }

    public String getIdList() {
        return idList;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPubKeyCert() {
        return pubKeyCert;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getTransType() {
        return transType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBioType(String bioType) {
        this.bioType = bioType;
    }

    public void setCerSign(String cerSign) {
        this.cerSign = cerSign;
    }

    public void setFlashId(String flashId) {
        this.flashId = flashId;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPubKeyCert(String pubKeyCert) {
        this.pubKeyCert = pubKeyCert;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
