/*
 * Switch config for moving a backup to a new card. Both getWalletVersion and updateValues read
 * from a nested backupToNewCardCfg object, else a backupCfg object, else the JSON itself. Each
 * then searches that object's appIdsVersion array for an entry whose appid equals the running
 * app's package name, taken from BaseCommonContext. getWalletVersion returns the matched version
 * as a double and otherwise falls back to the object's walletVersion. updateValues stores the
 * matched version as an int in the inherited walletVersion field, together with the new issuer id
 * and AID.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupToNewCardCfgSwitch extends BaseSwitch {
    public static final String KEY_BACKUP_TO_NEW_CARD_CFG = "backupToNewCardCfg";
    public static final String TAG = "BackupToNewCardCfgSwitch";
    public String newAid;
    public String newIssuerId;

    public BackupToNewCardCfgSwitch(JSONObject json) {
        super(json);
    }

    public BackupToNewCardCfgSwitch(Context context, JSONObject json) {
        super(context, json);
    }

    public String getNewAid() {
        return this.newAid;
    }

    public String getNewIssuerId() {
        return this.newIssuerId;
    }

    public void setNewAid(String aid) {
        this.newAid = aid;
    }

    public void setNewIssuerId(String newIssuerId) {
        this.newIssuerId = newIssuerId;
    }

    @Override
    public double getWalletVersion(JSONObject json) {
        JSONObject switchJson;
        // The newer key is checked first, so when both keys are present backupToNewCardCfg wins.
        if (!json.isNull("backupToNewCardCfg")) {
            switchJson = JsonUtil.getJSONObject(json, "backupToNewCardCfg");
        } else if (!json.isNull("backupCfg")) {
            switchJson = JsonUtil.getJSONObject(json, "backupCfg");
        } else {
            switchJson = json;
        }
        JSONArray appidsArray = JsonUtil.getJSONArray(switchJson, "appIdsVersion");
        if (appidsArray != null) {
            // This returns at the first matching entry; an entry that cannot be read as an object
            // is logged and skipped, and the loop goes on.
            for (int i = 0; i < appidsArray.length(); i++) {
                try {
                    JSONObject obj = appidsArray.getJSONObject(i);
                    if (TextUtils.equals(BaseCommonContext.getContext().getPackageName(), JsonUtil.getString(obj, "appid"))) {
                        return JsonUtil.getDouble(obj, "version");
                    }
                } catch (JSONException e) {
                    LogC.info(TAG, "getWalletVersion JSONException");
                }
            }
        }
        // This is reached when the array is missing or no entry matches. Example: appIdsVersion
        // holding only another package's entry, with walletVersion 10.1, returns 10.1.
        return JsonUtil.getDouble(switchJson, "walletVersion");
    }

    @Override
    public void updateValues(JSONObject json) {
        JSONObject switchJson;
        if (!json.isNull("backupToNewCardCfg")) {
            switchJson = JsonUtil.getJSONObject(json, "backupToNewCardCfg");
        } else if (!json.isNull("backupCfg")) {
            switchJson = JsonUtil.getJSONObject(json, "backupCfg");
        } else {
            switchJson = json;
        }
        super.updateValues(switchJson);
        this.newIssuerId = JsonUtil.getString(switchJson, "newIssuerId");
        this.newAid = JsonUtil.getString(switchJson, "newAid");
        JSONArray appidsArray = JsonUtil.getJSONArray(switchJson, "appIdsVersion");
        if (appidsArray != null) {
            // Unlike getWalletVersion, this loop does not stop at a match, so if several entries
            // name this package the last one wins; with no match, walletVersion keeps its earlier
            // value.
            for (int i = 0; i < appidsArray.length(); i++) {
                try {
                    JSONObject obj = appidsArray.getJSONObject(i);
                    if (TextUtils.equals(BaseCommonContext.getContext().getPackageName(), JsonUtil.getString(obj, "appid"))) {
                        // A matching entry without a version sets walletVersion to 0 through the
                        // default.
                        this.walletVersion = JsonUtil.getInt(obj, "version", 0);
                    }
                } catch (JSONException e) {
                    LogC.info(TAG, "updateValues JSONException");
                }
            }
        }
    }
}
