/*
 * Switch that reads the "hwPayMercNo" string once, right after the base constructor runs.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class MercNoSwitch extends BaseSwitch {
    public String mercNo;

    public MercNoSwitch(JSONObject object) {
        super(object);
        // Read in the constructor rather than in updateValues, so later JSON updates do not change
        // it; only setMercNo does.
        this.mercNo = JsonUtil.getString(object, "hwPayMercNo");
    }

    public String getMercNo() {
        return mercNo;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }
}
