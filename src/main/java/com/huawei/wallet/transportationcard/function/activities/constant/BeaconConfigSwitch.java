/*
 * Reads a beacon-related switch from a JSON object into three public fields plus the inherited
 * walletVersion, then exposes them through plain getters and setters. The values are set once in
 * the constructor and can be overwritten later through the setters.
 */
package com.huawei.wallet.transportationcard.function.activities.constant;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconConfigSwitch extends BaseSwitch {
    public String dmpDraw;

    public int intervalLimit;

    public String blocklist;

    /**
     * Fills the inherited walletVersion from the "walletMinVersion" key, and fills intervalLimit,
     * both with a default of 0. The two strings come from JsonUtil.getString. The parent's
     * no-argument constructor runs implicitly first.
     */
    public BeaconConfigSwitch(JSONObject jsonObj) throws JSONException {
        this.walletVersion = JsonUtil.getInt(jsonObj, "walletMinVersion", 0);
        this.dmpDraw = JsonUtil.getString(jsonObj, "dmpDraw");
        this.intervalLimit = JsonUtil.getInt(jsonObj, "intervalLimit", 0);
        this.blocklist = JsonUtil.getString(jsonObj, "blocklist");
    }

    public String getBlocklist() {
        return blocklist;
    }

    public String getDmpDraw() {
        return dmpDraw;
    }

    public int getIntervalLimit() {
        return intervalLimit;
    }

    public void setBlocklist(String blocklist) {
        this.blocklist = blocklist;
    }

    public void setDmpDraw(String dmpDraw) {
        this.dmpDraw = dmpDraw;
    }

    public void setIntervalLimit(int intervalLimit) {
        this.intervalLimit = intervalLimit;
    }
}
