/*
 * Switch holding a station-reader rule, a station command and a list of local city codes.
 * updateValues runs the base parsing, then reads all three from the same JSON object.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

import org.json.JSONObject;

public class StationReaderRuleSwitch extends BaseSwitch {
    public static final String TAG = "StationReaderRuleSwitch";

    public List<String> localCityCodes;

    public String rule;

    public String stationCmd;

    public StationReaderRuleSwitch(JSONObject values) {
        // Uses the application context from BaseCommonContext.
        this(BaseCommonContext.getAppContext(), values);
    }

    public StationReaderRuleSwitch(Context context, JSONObject values) {
        super(context, values);
    }

    public List<String> getLocalCityCodes() {
        return this.localCityCodes;
    }

    public String getRule() {
        return this.rule;
    }

    public String getStationCmd() {
        return this.stationCmd;
    }

    @Override
    public void updateValues(JSONObject values) {
        super.updateValues(values);
        this.rule = JsonUtil.getString(values, "rule");
        // The list comes from the singular JSON key "localCityCode" and is replaced on every
        // update.
        this.localCityCodes = JsonUtil.getStringList(values ,"localCityCode");
        this.stationCmd = JsonUtil.getString(values, "stationCmd");
    }
}
