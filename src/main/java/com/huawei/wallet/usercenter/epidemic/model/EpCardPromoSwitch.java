/*
 * Adds nothing to BaseSwitch: one constructor keeps its defaults, the other passes a JSONObject up
 * to BaseSwitch.
 */
package com.huawei.wallet.usercenter.epidemic.model;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;

import org.json.JSONObject;

public class EpCardPromoSwitch extends BaseSwitch {
    public EpCardPromoSwitch() {

    }

    public EpCardPromoSwitch(JSONObject jSONObject) {
        super(jSONObject);
    }
}
