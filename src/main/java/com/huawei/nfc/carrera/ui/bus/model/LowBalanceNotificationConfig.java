/*
 * Holds low-balance notification settings read from a JSON object: a balance threshold and two tip
 * texts. updateValues lets the base class read its own values first, then reads the three fields
 * here. The setters allow later changes without re-parsing.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class LowBalanceNotificationConfig extends BaseSwitch {
    public int balanceThreshold;
    public String lowBalanceTip;
    public String noBalanceTip;

    @Override
    public void updateValues(JSONObject jSONObject) {
        super.updateValues(jSONObject);
        // 1000 is the default handed to JsonUtil for the threshold. The tip strings get no default
        // here.
        this.balanceThreshold = JsonUtil.getInt(jSONObject, "balanceThreshold", 1000);
        this.lowBalanceTip = JsonUtil.getString(jSONObject, "lowBalanceTip");
        this.noBalanceTip = JsonUtil.getString(jSONObject, "noBalanceTip");
    }

    public LowBalanceNotificationConfig(Context context, JSONObject jSONObject) {
        super(context, jSONObject);
    }

    public int getBalanceThreshold() {
        return this.balanceThreshold;
    }

    public String getLowBalanceTip() {
        return this.lowBalanceTip;
    }

    public String getNoBalanceTip() {
        return this.noBalanceTip;
    }

    public void setBalanceThreshold(int balanceThreshold) {
        this.balanceThreshold = balanceThreshold;
    }

    public void setLowBalanceTip(String lowBalanceTip) {
        this.lowBalanceTip = lowBalanceTip;
    }

    public void setNoBalanceTip(String noBalanceTip) {
        this.noBalanceTip = noBalanceTip;
    }
}
