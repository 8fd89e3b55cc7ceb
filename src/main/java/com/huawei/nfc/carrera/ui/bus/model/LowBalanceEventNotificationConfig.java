/*
 * Switch holding low-balance notice settings: a balance threshold and the texts for low and zero
 * balance. updateValues runs the base parsing, then reads the three keys.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class LowBalanceEventNotificationConfig extends BaseSwitch {
    public int balanceThreshold;

    public String lowBalanceTip;

    public String noBalanceTip;

    public LowBalanceEventNotificationConfig(Context context, JSONObject values) {
        super(context, values);
    }

    public int getBalanceThreshold() {
        return balanceThreshold;
    }

    public String getLowBalanceTip() {
        return lowBalanceTip;
    }

    public String getNoBalanceTip() {
        return noBalanceTip;
    }

    /**
     * A value set here is replaced the next time updateValues runs.
     */
    public void setBalanceThreshold(int threshold) {
        balanceThreshold = threshold;
    }

    public void setLowBalanceTip(String tip) {
        lowBalanceTip = tip;
    }

    public void setNoBalanceTip(String tip) {
        noBalanceTip = tip;
    }

    @Override
    public void updateValues(JSONObject values) {
        super.updateValues(values);
        // Passes 1000 as the fallback when "balanceThreshold" is absent.
        this.balanceThreshold = JsonUtil.getInt(values, "balanceThreshold", 1000);
        this.lowBalanceTip = JsonUtil.getString(values, "lowBalanceTip");
        this.noBalanceTip = JsonUtil.getString(values, "noBalanceTip");
    }
}
