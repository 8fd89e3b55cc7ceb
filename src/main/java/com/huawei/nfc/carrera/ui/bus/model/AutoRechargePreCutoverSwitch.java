/*
 * Switch config for the prompt shown before an auto-recharge cutover, holding a cutover time
 * string, a remind time, a dialog type and a dialog text. The constructor only passes the JSON to
 * BaseSwitch. The fields are assigned in the overridden updateValues, after the base values, or
 * through the setters.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class AutoRechargePreCutoverSwitch extends BaseSwitch {
    public String dialogContent;
    public int dialogType;
    public String preCutoverTime;
    public int remindTime;

    public AutoRechargePreCutoverSwitch(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
    }

    public String getDialogContent() {
        return this.dialogContent;
    }

    public int getDialogType() {
        return this.dialogType;
    }

    public String getPreCutoverTime() {
        return this.preCutoverTime;
    }

    public int getRemindTime() {
        return this.remindTime;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setPreCutoverTime(String preCutoverTime) {
        this.preCutoverTime = preCutoverTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    @Override
    public void updateValues(JSONObject jsonObject) {
        super.updateValues(jsonObject);
        this.preCutoverTime = JsonUtil.getString(jsonObject, "preCutoverTime");
        // Missing keys default to remindTime 3 and dialogType 2; preCutoverTime and dialogContent
        // are read with no default given.
        this.remindTime = JsonUtil.getInt(jsonObject, "remindTime", 3);
        this.dialogType = JsonUtil.getInt(jsonObject, "dialogType", 2);
        this.dialogContent = JsonUtil.getString(jsonObject, "dialogContent");
    }

    /**
     * Returns the same value as getPreCutoverTime, so callers can use either getter.
     */
    public String getCutoverTime() {
        return getPreCutoverTime();
    }
}
