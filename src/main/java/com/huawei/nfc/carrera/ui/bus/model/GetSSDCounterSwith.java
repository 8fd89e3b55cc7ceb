/*
 * Switch whose updateValues runs the base parsing first and then reads the "ssdAid" string from
 * the same JSON object.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class GetSSDCounterSwith extends BaseSwitch {
    public String ssdAid;

    public GetSSDCounterSwith(Context context, JSONObject values) {
        super(context, values);
    }

    public String getSsdAid() {
        return ssdAid;
    }

    @Override
    public void updateValues(JSONObject values) {
        super.updateValues(values);
        this.ssdAid = JsonUtil.getString(values, "ssdAid");
    }
}
