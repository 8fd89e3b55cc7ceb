/*
 * Builds a device safety report made of two strings, a root status flag and safety-detect data,
 * and turns it into JSON. buildRootInfo either uses fixed defaults or reads live values from the
 * product configuration. toJson then copies both fields under their own names.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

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

    /**
     * build RootInfo
     */
    public static RootInfo buildRootInfo() {
        return buildRootInfo(false);
    }

    /**
     * build RootInfo
     *
     * @param jwsRefresh when false and the AppLogManager flag is set, default values are used
     *                   instead of querying the device state.
     */
    public static RootInfo buildRootInfo(boolean jwsRefresh) {
        LogC.info(TAG, "buildRootInfo start force " + jwsRefresh);
        RootInfo info = new RootInfo();
        // When jwsRefresh is false and the skip flag is set, no device query runs: rootStatus
        // becomes "0" and safetyDetectData becomes empty. Calling buildRootInfo(true) always takes
        // the else branch, whatever the flag says.
        if (!jwsRefresh && AppLogManager.getInstance().skipSafetyDetect) {
            info.rootStatus = "0";
            info.safetyDetectData = "";
        } else {
            info.rootStatus = ProductConfigUtil.isCustomProduct() ? "1" : "0";
            info.safetyDetectData = WalletProductConfigUtil.getInstance().getJwsResult();
        }

        LogC.info(TAG, "buildRootInfo end");
        return info;
    }

    public String getRootStatus() {
        return rootStatus;
    }

    public String getSafetyDetectData() {
        return safetyDetectData;
    }

    public void setRootStatus(String rootStatus) {
        this.rootStatus = rootStatus;
    }

    public void setSafetyDetectData(String safetyDetectData) {
        this.safetyDetectData = safetyDetectData;
    }

    /**
     * RootInfo to JSONObject.
     *
     * @return JSONObject.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key when put is given a null value, so a null field is left out
            // of the output rather than written as null. A RootInfo made with new and never set
            // therefore yields {}.
            json.put("safetyDetectData", this.safetyDetectData);
            json.put("rootStatus", this.rootStatus);
        } catch (JSONException e) {
            LogC.errorDefault(TAG, "toJson JSONException");
        }

        return json;
    }
}
