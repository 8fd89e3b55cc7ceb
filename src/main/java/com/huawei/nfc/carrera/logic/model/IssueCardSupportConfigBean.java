/*
 * Issue-card switch config that reads walletVersion, deviceModel and the "value" key rather than
 * "switch". It keeps the result in its own enabled flag, which setEnabled can override.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueCardSupportConfigBean extends BaseSwitch {
    public boolean enabled = true;
    /**
     * Hides the base deviceModel, so base methods still read the base field, which stays "".
     */
    public String deviceModel;

    public IssueCardSupportConfigBean(JSONObject switchCfg) throws JSONException {
        this.walletVersion = JsonUtil.getInt(switchCfg, "walletVersion", 0);
        this.deviceModel = JsonUtil.getString(switchCfg, "deviceModel");
        this.enabled = JsonUtil.getBooleanValue(switchCfg, "value");
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }
}
