package com.huawei.server.uniwallet.request;

import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the wallet server requests: merchant id, RSA key index and source transaction id,
 * the device type, the auth flags and the keys that a request may carry.
 */
public class BaseLibCardServerBaseRequest {
    private String merchantID;
    private int rsaKeyIndex;
    private String srcTransactionID;
    private String deviceType;
    private String aesKey;
    private String huaweiRsaIndex;
    /** On unless the caller turns it off (a guest's request, one without an account). */
    private boolean isNeedServiceTokenAuth = true;
    private boolean needAccessTokenAuth = false;
    private boolean needTokenFailRetry = false;
    private long waitLoginTime = JSONHelper.DEFAULT_TIMEOUT_MS;

    public BaseLibCardServerBaseRequest() {
        this(BaseConfigrations.getMerchantId(), -1, Generator.generateTimestampId());
    }

    public BaseLibCardServerBaseRequest(String merchantID, int rsaKeyIndex, String srcTransactionID) {
        this.merchantID = merchantID;
        this.rsaKeyIndex = rsaKeyIndex;
        this.srcTransactionID = srcTransactionID;
    }

    public boolean isParamsValid() {
        return !StringUtil.isEmpty(this.srcTransactionID, true) && !StringUtil.isEmpty(this.merchantID, true);
    }

    public String getMerchantID() {
        return this.merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public int getRsaKeyIndex() {
        return this.rsaKeyIndex;
    }

    public void setRsaKeyIndex(int rsaKeyIndex) {
        this.rsaKeyIndex = rsaKeyIndex;
    }

    public String getSrcTransactionID() {
        return this.srcTransactionID;
    }

    public void setSrcTransactionID(String srcTransactionID) {
        this.srcTransactionID = srcTransactionID;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAesKey() {
        return this.aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getHuaweiRsaIndex() {
        return this.huaweiRsaIndex;
    }

    public void setHuaweiRsaIndex(String huaweiRsaIndex) {
        this.huaweiRsaIndex = huaweiRsaIndex;
    }

    public boolean getIsNeedServiceTokenAuth() {
        return this.isNeedServiceTokenAuth;
    }

    public void setIsNeedServiceTokenAuth(boolean isNeedServiceTokenAuth) {
        this.isNeedServiceTokenAuth = isNeedServiceTokenAuth;
    }

    public boolean isNeedAccessTokenAuth() {
        return this.needAccessTokenAuth;
    }

    public void setNeedAccessTokenAuth(boolean needAccessTokenAuth) {
        this.needAccessTokenAuth = needAccessTokenAuth;
    }

    public boolean isNeedTokenFailRetry() {
        return this.needTokenFailRetry;
    }

    public void setNeedTokenFailRetry(boolean needTokenFailRetry) {
        this.needTokenFailRetry = needTokenFailRetry;
    }

    /** Extra header fields this request sends; none unless a subclass adds some. */
    public Map<String, String> buildExtendedHeader() {
        return null;
    }

    /** Whether the header carries a risk token; only subclasses that need one say so. */
    public boolean isNeedRiskToken() {
        return false;
    }

    public long getWaitLoginTime() {
        return this.waitLoginTime;
    }

    public void setWaitLoginTime(long waitLoginTime) {
        this.waitLoginTime = waitLoginTime;
    }
    /**
     * The request body: the header and each value given after it under the key before it, leaving
     * out empty values. Null without a header or when a value cannot be put.
     */
    protected JSONObject buildRequestData(JSONObject header, Object... keyValues) {
        if (header == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", header);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                Object value = keyValues[i + 1];
                if (value != null && !"".equals(value)) {
                    data.put((String) keyValues[i], value);
                }
            }
            return data;
        } catch (JSONException e) {
            LogC.e("BaseLibCardServerBaseRequest", "buildRequestData JSONException", false);
            return null;
        }
    }

    public boolean isNeedServiceTokenAuth() {
        return getIsNeedServiceTokenAuth();
    }

    /**
     * The request body the task sends: the header alone here; each request adds its own fields
     * (see buildRequestData).
     */
    public JSONObject createRequestData(JSONObject header) {
        return buildRequestData(header);
    }
}
