/*
 * Carries the inputs of a pass secret operation: pass type, content, two key indexes and an
 * operation type. The same rules build the body in two shapes, a JSONObject from createRequestData
 * and a HashMap from createRequestMap. Because of that, both methods must be changed together
 * whenever a key is added or renamed.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassSecretRequest extends CardServerBaseRequest {
    private int version;
    private int encryptType;

    public static final String TAG = "PassSecretRequest";

    public String passType;

    public String content;

    /**
     * Zero means not set, so a key index of 0 is never sent.
     */
    public int primaryKeyIndex;

    public int secondaryKeyIndex;

    /**
     * Sent on every request, as 0 from the constructor when never set.
     */
    public int operType;

    public PassSecretRequest() {
        this.primaryKeyIndex = 0;
        this.secondaryKeyIndex = 0;
        this.operType = 0;
    }

    public int getSecondaryKeyIndex() {
        return this.secondaryKeyIndex;
    }

    public int getPrimaryKeyIndex() {
        return this.primaryKeyIndex;
    }

    public int getOperType() {
        return this.operType;
    }

    public void setSecondaryKeyIndex(int secondaryKeyIndex) {
        this.secondaryKeyIndex = secondaryKeyIndex;
    }

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public String getContent() {
        return this.content;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    /**
     * Returns null for a null header. passType and content go in when StringUtil.isEmpty reports
     * them non-empty. Both key indexes share the key keyIndex, and the secondary one is put
     * second, so it wins when both are nonzero: primary 3 and secondary 5 send keyIndex 5, while
     * primary 3 and secondary 0 send 3. operType is always written. A JSONException returns null.
     */
    public JSONObject createRequestData(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        JSONObject jsObj = null;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            if (!StringUtil.isEmpty(this.passType, false)) {
                requestJson.put("passType", this.passType);
            }
            if (!StringUtil.isEmpty(this.content, false)) {
                requestJson.put("content", this.content);
            }
            if (this.primaryKeyIndex != 0) {
                requestJson.put("keyIndex", this.primaryKeyIndex);
            }
            if (this.secondaryKeyIndex != 0) {
                requestJson.put("keyIndex", this.secondaryKeyIndex);
            }
            requestJson.put("operType", this.operType);
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestData JSONException");
        }
        return jsObj;
    }

    /**
     * Follows the same rules as createRequestData but returns a map that holds the header map
     * under header, with ints boxed as Integer. It returns null for an empty header as well as a
     * null one. No JSON step can fail here, so any non-empty header yields a map.
     */
    public Map<String, Object> createRequestMap(Map<String, Object> jsObjHeader) {
        if (jsObjHeader == null || jsObjHeader.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        Map<String, Object> jsObj = new HashMap<>();
        jsObj.put("header", jsObjHeader);
        if (!StringUtil.isEmpty(this.passType, false)) {
            jsObj.put("passType", this.passType);
        }
        if (!StringUtil.isEmpty(this.content, false)) {
            jsObj.put("content", this.content);
        }
        if (this.primaryKeyIndex != 0) {
            jsObj.put("keyIndex", Integer.valueOf(this.primaryKeyIndex));
        }
        if (this.secondaryKeyIndex != 0) {
            jsObj.put("keyIndex", Integer.valueOf(this.secondaryKeyIndex));
        }
        jsObj.put("operType", Integer.valueOf(this.operType));
        return jsObj;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }
}
