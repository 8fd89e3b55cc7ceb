/*
 * Holds one site configuration flag, transTypeFromHci, read from the switch JSON with false as the
 * fallback, on top of the values handled by BaseSwitch.
 */
package com.huawei.wallet.transportationcard.function.record;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class SiteCfgSwitch extends BaseSwitch {
    private boolean transTypeFromHci;

    public SiteCfgSwitch(JSONObject json) {
        super(json);
    }

    @Override
    public void updateValues(JSONObject json) {
        super.updateValues(json);

        transTypeFromHci = JsonUtil.getBooleanValue(json, "transTypeFromHci", false);
    }

    public boolean getTransTypeFromHci() {
        return transTypeFromHci;
    }
}
