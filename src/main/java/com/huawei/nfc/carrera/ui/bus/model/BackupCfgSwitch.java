/*
 * Switch config that reads its values from a nested backupCfg object, or from the given JSON
 * itself when that key is absent. getAllConfigs and updateValues both choose the object this way
 * before calling BaseSwitch, so the base fields and the extra fields come from the same level.
 * updateValues then adds a new issuer id, a condition flag and an int of extra data.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class BackupCfgSwitch extends BaseSwitch {
    public static final String TAG = "BackupCfgSwitch";
    public int exData;
    public boolean extConditionCheck;
    public String newIssuerId;

    public BackupCfgSwitch(JSONObject json) {
        super(json);
    }

    public BackupCfgSwitch(Context context, JSONObject json) {
        super(context, json);
    }

    public int getExData() {
        return this.exData;
    }

    public String getNewIssuerId() {
        return this.newIssuerId;
    }

    public boolean getExtConditionCheck() {
        return this.extConditionCheck;
    }

    @Override
    public void getAllConfigs(JSONObject json) {
        JSONObject switchJson;
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // falls back to the top-level object.
        if (!json.isNull("backupCfg")) {
            switchJson = JsonUtil.getJSONObject(json, "backupCfg");
        } else {
            switchJson = json;
        }
        super.getAllConfigs(switchJson);
    }

    @Override
    public void updateValues(JSONObject json) {
        JSONObject switchJson;
        if (!json.isNull("backupCfg")) {
            switchJson = JsonUtil.getJSONObject(json, "backupCfg");
        } else {
            switchJson = json;
        }
        super.updateValues(switchJson);
        this.newIssuerId = JsonUtil.getString(switchJson, "newIssuerId");
        this.extConditionCheck = JsonUtil.getBoolean(switchJson, "extConditionCheck");
        // exData defaults to 0 when missing; extConditionCheck is read with no default given here.
        this.exData = JsonUtil.getInt(switchJson, "exData", 0);
    }
}
