/*
 * Delete-card switch config read from walletVersion, deviceModel and "switch". The implicit base
 * constructor leaves the config list empty, so the base getSwitchValue returns false and
 * getEnabled carries the flag.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCardConfigBean extends BaseSwitch {
    /**
     * Hides the base deviceModel, which the base checks keep seeing as "".
     */
    public String deviceModel;
    public boolean enabled = true;

    public DeleteCardConfigBean(JSONObject switchCfg) throws JSONException {
        this.walletVersion = JsonUtil.getInt(switchCfg, "walletVersion", 0);
        this.deviceModel = JsonUtil.getString(switchCfg, "deviceModel");
        this.enabled = JsonUtil.getBooleanValue(switchCfg, "switch");
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }
}
