/*
 * Reads one transfer-card switch entry from a JSONObject at construction: a version into the
 * inherited walletVersion, a device model, and the "switch" key into switchEnabled.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferCardConfigBean extends BaseSwitch {
    public String deviceModel;
    /**
     * The true initializer runs before the constructor body, which always overwrites it with the
     * "switch" value, so this default never survives construction.
     */
    public boolean switchEnabled = true;

    public TransferCardConfigBean(JSONObject object) throws JSONException {
        this.walletVersion = JsonUtil.getInt(object, "walletVersion", 0);
        this.deviceModel = JsonUtil.getString(object, "deviceModel");
        this.switchEnabled = JsonUtil.getBoolean(object, "switch");
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public boolean isSwitchEnabled() {
        return this.switchEnabled;
    }
}
