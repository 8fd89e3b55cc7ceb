/*
 * Reads a zero-open-card switch from a JSONObject. The "walletMinVersion" key, not the
 * "walletVersion" key that TransferCardConfigBean reads, goes into the inherited walletVersion,
 * and "value" goes into value.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZeroOpenCardBean extends BaseSwitch {
    /**
     * The constructor always overwrites this false initializer with the value it reads; after
     * that, only setValue changes it.
     */
    public boolean value = false;

    public ZeroOpenCardBean(JSONObject object) throws JSONException {
        this.walletVersion = JsonUtil.getInt(object, "walletMinVersion", 0);
        this.value = JsonUtil.getBoolean(object, "value");
    }

    public boolean getValue() {
        return this.value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
