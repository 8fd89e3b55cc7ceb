/*
 * Builds the request body for a pass secret operation in two forms that share the same fields and
 * keys: an org.json JSONObject and a plain Map. passType and content are included only when
 * non-empty, keyIndex only when non-zero, and operType always. A default instance therefore sends
 * just the header and "operType":0. The Map form rejects an empty header map as well as null,
 * while the JSON form rejects only null.
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassSecretRequest extends CardServerBaseRequest {
    private String content;
    /**
     * Zero doubles as "not set": the index fields start at 0, and a 0 value is never written to
     * the body, so 0 cannot be sent as a real index.
     */
    private int keyIndex = 0;
    private int algIndex = 0;
    private String passType;
    private int operType = 0;

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public int getKeyIndex() {
        return this.keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public int getAlgIndex() {
        return this.algIndex;
    }

    public void setAlgIndex(int algIndex) {
        this.algIndex = algIndex;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOperType() {
        return this.operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            LogC.e("PassSecretRequest", " createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("header", header);
            if (!StringUtil.isEmpty(this.passType, false)) {
                requestData.put("passType", this.passType);
            }
            if (!StringUtil.isEmpty(this.content, false)) {
                requestData.put("content", this.content);
            }
            if (this.keyIndex != 0) {
                requestData.put("keyIndex", this.keyIndex);
            }
            if (this.algIndex != 0) {
                requestData.put("keyIndex", this.algIndex);
            }
            // operType is written unconditionally, so its default of 0 reaches the server when it
            // was never set.
            requestData.put("operType", this.operType);
        } catch (JSONException e) {
            requestData = null;
            LogC.e("PassSecretRequest", "createRequestData JSONException");
        }
        return requestData;
    }

    public Map<String, Object> createRequestData(Map<String, Object> header) {
        // Stricter than the JSONObject overload: an empty map is refused as well as a null one,
        // and both return null.
        if (header == null || header.isEmpty()) {
            LogC.e("PassSecretRequest", " createRequestData params error.", false);
            return null;
        }
        // No JSON library is involved, so nothing here can throw and there is no catch. Numbers
        // are stored as boxed Integers rather than ints.
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("header", header);
        if (!StringUtil.isEmpty(this.passType, false)) {
            requestData.put("passType", this.passType);
        }
        if (!StringUtil.isEmpty(this.content, false)) {
            requestData.put("content", this.content);
        }
        if (this.keyIndex != 0) {
            requestData.put("keyIndex", Integer.valueOf(this.keyIndex));
        }
        if (this.algIndex != 0) {
            requestData.put("keyIndex", Integer.valueOf(this.algIndex));
        }
        requestData.put("operType", Integer.valueOf(this.operType));
        return requestData;
    }
}
