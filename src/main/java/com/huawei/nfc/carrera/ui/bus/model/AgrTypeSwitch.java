/*
 * Switch config that, after the BaseSwitch constructor has run, reads the agrType and separate
 * strings from the same JSON object and exposes them through getters.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class AgrTypeSwitch extends BaseSwitch {
    public String agrType;
    public String separate;

    public AgrTypeSwitch(JSONObject jsonObject) {
        super(jsonObject);
        this.agrType = JsonUtil.getString(jsonObject, "agrType");
        this.separate = JsonUtil.getString(jsonObject, "separate");
    }

    public String getAgrType() {
        return this.agrType;
    }

    public String getSeparate() {
        return this.separate;
    }
}
