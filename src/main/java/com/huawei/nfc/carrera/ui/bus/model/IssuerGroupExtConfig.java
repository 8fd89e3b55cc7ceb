/*
 * Switch whose updateValues runs the base parsing first and then reads the "group" string from the
 * same JSON object.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class IssuerGroupExtConfig extends BaseSwitch {
    public String group;

    public IssuerGroupExtConfig(Context context, JSONObject values) {
        super(context, values);
    }

    public String getGroup() {
        return group;
    }

    @Override
    public void updateValues(JSONObject values) {
        super.updateValues(values);
        this.group = JsonUtil.getString(values, "group");
    }
}
