/*
 * Switch config for an auto-recharge cutover prompt, holding a mode, a remind time and two dialog
 * texts. The constructor only hands the JSON to BaseSwitch. The extra fields are assigned in the
 * overridden updateValues, after the base values, or through the setters, which can overwrite what
 * was parsed.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class AutoRechargeCutoverSwitch extends BaseSwitch {
    public String dialogContent;
    public String dialogContent2;
    public int mode;
    public int remindTime;

    public AutoRechargeCutoverSwitch(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
    }

    public String getDialogContent() {
        return this.dialogContent;
    }

    public String getDialogContent2() {
        return this.dialogContent2;
    }

    public int getMode() {
        return this.mode;
    }

    public int getRemindTime() {
        return this.remindTime;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setDialogContent2(String dialogContent) {
        this.dialogContent2 = dialogContent;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    @Override
    public void updateValues(JSONObject jsonObject) {
        super.updateValues(jsonObject);
        // Missing keys fall back to mode 1 and remindTime 3; the two dialog strings are read with
        // no default given.
        this.mode = JsonUtil.getInt(jsonObject, "mode", 1);
        this.remindTime = JsonUtil.getInt(jsonObject, "remindTime", 3);
        this.dialogContent = JsonUtil.getString(jsonObject, "dialogContent");
        this.dialogContent2 = JsonUtil.getString(jsonObject, "dialogContent2");
    }
}
