/*
 * Carries a root status flag and a safety-detect payload; buildRootInfo produces them and toJson
 * writes them out. buildRootInfo takes one of two branches. While AppLogManager reports upload-log
 * status, it fixes rootStatus to "0" and the payload to an empty string without querying anything.
 * Otherwise it sets "1" or "0" from ProductConfigUtil.isRooted and takes the payload from
 * WalletProductConfigUtil. toJson copies both fields into a new JSONObject under their own names
 * and logs the result at debug level.
 */
package com.huawei.wallet.business.bankcardcommon.api.bean;

import com.huawei.wallet.applog.AppLogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.WalletProductConfigUtil;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class RootInfo {
    private static final String TAG = "RootInfo";
    private String rootStatus;
    private String safetyDetectData;

    public String getRootStatus() {
        return this.rootStatus;
    }

    public String getSafetyDetectData() {
        return this.safetyDetectData;
    }

    public void setSafetyDetectData(String safetyDetectData) {
        this.safetyDetectData = safetyDetectData;
    }

    public void setRootStatus(String rootStatus) {
        this.rootStatus = rootStatus;
    }

    public static RootInfo buildRootInfo() {
        LogC.info("RootInfo", "buildRootInfo start");
        RootInfo rootInfo = new RootInfo();
        if (AppLogManager.getInstance().isInUpLogStatus) {
            rootInfo.setRootStatus("0");
            rootInfo.setSafetyDetectData("");
        } else {
            rootInfo.setRootStatus(ProductConfigUtil.isRooted() ? "1" : "0");
            rootInfo.setSafetyDetectData(WalletProductConfigUtil.getInstance().getSafetyDetectData());
        }
        LogC.info("RootInfo", "buildRootInfo end");
        return rootInfo;
    }

    public JSONObject toJson() {
        JSONObject jsData = new JSONObject();
        try {
            // In org.json a null value removes the key, so a RootInfo whose fields were never set
            // produces an object without them.
            jsData.put("safetyDetectData", this.safetyDetectData);
            jsData.put("rootStatus", this.rootStatus);
        } catch (JSONException e) {
            LogC.error("RootInfo", "toJson JSONException");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("rootInfo is ");
        sb.append(jsData.toString());
        LogC.debug("RootInfo", sb.toString());
        return jsData;
    }
}
