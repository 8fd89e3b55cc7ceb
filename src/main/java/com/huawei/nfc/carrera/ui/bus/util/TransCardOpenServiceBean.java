/*
 * Holds the parameters of a transit-card service request: the calling function and package,
 * issuer, action, a data type and a string map of extra info. toString renders them as a JSON
 * string. The fields are public and mutable next to their accessors, so callers may set them
 * either way.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通卡开服信息BEAN
 */
public class TransCardOpenServiceBean {
    public static final String TAG = "TransCardOpenServiceBean";

    public String function;

    public String callerPkg;

    public String issuerId;

    public String action;

    /**
     * Starts as an empty map, but setInfo accepts null. toString handles both cases by leaving out
     * the key.
     */
    public Map<String, String> info = new HashMap<>();

    /**
     * Defaults to 0 and is always written to the JSON, even when never set.
     */
    public int dataType;

    public TransCardOpenServiceBean(String function, String callerPkg) {
        this.function = function;
        this.callerPkg = callerPkg;
    }


    public String getAction() {
        return action;
    }

    public String getCallerPkg() {
        return callerPkg;
    }

    public int getDataType() {
        return dataType;
    }

    public String getFunction() {
        return function;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallerPkg(String callerPkg) {
        this.callerPkg = callerPkg;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * On JSONException the error is logged, and the fields added so far are still returned as
     * JSON.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // String fields are left out when StringUtil.isEmpty(value, true) reports them empty,
            // so such values produce no key at all.
            if (!StringUtil.isEmpty(function, true)) {
                json.put("function", function);
            }
            if (!StringUtil.isEmpty(callerPkg, true)) {
                json.put("callerPkg", callerPkg);
            }
            if (!StringUtil.isEmpty(issuerId, true)) {
                // The JSON key is spelled "issuerID", unlike the field name, and readers of this
                // JSON must use that spelling.
                json.put("issuerID", issuerId);
            }
            if (!StringUtil.isEmpty(action, true)) {
                json.put("action", action);
            }

            json.put("dataType", dataType);
            if (null != info && !info.isEmpty()) {
                // The map is nested as its own JSON object under "info".
                json.put("info", new JSONObject(info));
            }
        } catch (JSONException e) {
            LogC.info(TAG, "toString JSONException");
        }
        return json.toString();
    }
}
