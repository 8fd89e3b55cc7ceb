/*
 * Holds the fields of a fingerprint transaction and builds one JSON verify string from them. In
 * createVerifyStr the fingerprint id comes from the argument, not from a field, so one instance
 * can produce a string for each id it is given. Of the stored values, nonce, temporaryToken,
 * transType and idList are not used by createVerifyStr and are only reachable through their
 * getters.
 */
package com.huawei.petalpay.usercommon.function.security.model.bean;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class FingerRSAInfo {
    private static final String TAG = "FingerRSAInfo";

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
     * 盐值
     */
    private String salt;

    /**
     * digest值
     */
    private String digest;

    /**
     * 指纹的ID列表
     */
    private String idList;

    /**
     * 设备标识1
     */
    private String deviceId1;

    /**
     * 设备标识2
     */
    private String deviceId2;

    /**
     * Builds the JSON from deviceId1, deviceId2, salt, flashId, digest, appId and the given id. In
     * org.json, a null value removes its key, so unset fields and a null data argument are left
     * out rather than written as null. If a JSONException occurs, it is logged and whatever was
     * added before it is still returned.
     */
    public String createVerifyStr(String data) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("deviceId1", deviceId1);
            jsObj.put("deviceId2", deviceId2);
            jsObj.put("salt", salt);
            jsObj.put("flashId", flashId);
            // The caller's argument is stored under the key "fpId"; this class has no fpId field.
            jsObj.put("fpId", data);
            jsObj.put("digest", digest);
            jsObj.put("appId", appId);
        } catch (JSONException e) {
            LogPetalPay.info(TAG, "createVerifyStr");
        }
        return jsObj.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId1() {
        return deviceId1;
    }

    public String getDeviceId2() {
        return deviceId2;
    }

    public String getDigest() {
        return digest;
    }

    public String getFlashId() {
        return flashId;
    }

    public String getIdList() {
        return idList;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSalt() {
        return salt;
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

    public void setDeviceId1(String deviceId1) {
        this.deviceId1 = deviceId1;
    }

    public void setDeviceId2(String deviceId2) {
        this.deviceId2 = deviceId2;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setFlashId(String flashId) {
        this.flashId = flashId;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
