/*
 * Evaluates a remotely supplied feature switch for this device. The constructor stores the root
 * JSON config plus any "otherCfg" entries in one ordered list and copies the root's plain values;
 * getSwitchValue then picks the last entry whose walletVersion the app meets, tests its
 * device-model rules, and on success copies that entry's values in. deviceModel is shared state:
 * getSwitchValueForOneCfg fills it from preferences, and the later models check and
 * isSupportDeviceModel read it. Subclasses read extra keys from the same JSON after the base
 * constructor has run.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSwitch {
    public static final String KEY_BACKUP_CONFIG = "backupCfg";
    public static final String KEY_UPGRADE_CONFIG = "upgradeCfg";
    private static final String TAG = "BASE_SWITCH";
    private String blackDevices;
    /**
     * Index 0 is the root config, followed by the "otherCfg" entries in array order; later entries
     * are tried first during matching.
     */
    private List<JSONObject> configs = new ArrayList<>();
    protected String deviceModel = "";
    private String deviceModelDicKey = "";
    private double healthVersion = 0.0d;
    private double minMatchedVersion = 0.0d;
    private JSONObject matchedCfgJsonObjct;
    private String models;
    /**
     * Set from the root config at construction, then replaced by the evaluated result in the
     * Context constructor.
     */
    private transient boolean switchValue;
    protected int walletVersion = 0;

    public BaseSwitch() {
    }

    public BaseSwitch(JSONObject switchCfg) {
        updateValues(switchCfg);
        getAllConfigs(switchCfg);
    }

    /**
     * Computes the result right away, replacing the raw "switch" value that updateValues copied
     * from the root config.
     */
    public BaseSwitch(Context context, JSONObject switchCfg) {
        this(switchCfg);
        setSwitchValue(getSwitchValue(context));
    }

    public boolean getSwitchValue(Context context) {
        return getSwitchValue(context, PackageUtil.getVersionCode(context));
    }

    /**
     * Scans from the last config down and stops at the first one whose walletVersion is at most
     * selfWalletVerison; no earlier entry is tried, even one that would be on. Example: with the
     * root at 0 and one other entry at 200, version 150 matches the root and 250 matches the
     * other. Only an on result copies that config's values in; no match or no configs clears the
     * matched config and returns false.
     */
    public boolean getSwitchValue(Context context, int selfWalletVerison) {
        if (this.configs != null && this.configs.size() > 0) {
            for (int i = this.configs.size() - 1; i >= 0; i--) {
                JSONObject currentCfg = this.configs.get(i);
                if (selfWalletVerison >= getWalletVersion(currentCfg)) {
                    setMatchedCfgJsonObjct(currentCfg);
                    boolean isSwitchOn = getSwitchValueForOneCfg(context, currentCfg, selfWalletVerison);
                    if (isSwitchOn) {
                        updateValues(currentCfg);
                    }
                    return isSwitchOn;
                }
            }
        }
        setMatchedCfgJsonObjct(null);
        return false;
    }

    /**
     * A failed check returns the opposite of the config's "switch" flag rather than false:
     * "switch": false with models "A|B" on device C returns true.
     */
    private boolean getSwitchValueForOneCfg(Context context, JSONObject switchCfg, int selfWalletVerison) {
        boolean isSwitchOn = JsonUtil.getBoolean(switchCfg, "switch");
        double tmpWalletVersion = getWalletVersion(switchCfg);
        if (tmpWalletVersion > 0.0d && tmpWalletVersion > selfWalletVerison) {
            return !isSwitchOn;
        }
        String tmpDeviceModel = JsonUtil.getString(switchCfg, "deviceModel");
        // The preference key is "SwitchEffectiveModels_" plus the config's deviceModel value, so
        // each key names its own stored model list.
        if (!StringUtil.isEmpty(tmpDeviceModel, true) && context != null) {
            // the stored model list is kept in deviceModel and also decides the models check below
            this.deviceModel = NFCPreferences.getInstance(context).getString("SwitchEffectiveModels_" + tmpDeviceModel, "");
            if (!StringUtil.isEmpty(this.deviceModel, true) && !isDeviceContains(this.deviceModel)) {
                return !isSwitchOn;
            }
        }
        String tmpCfgModels = JsonUtil.getString(switchCfg, "models");
        // Once deviceModel holds a non-empty list, the models check is skipped; because
        // deviceModel stays on the object, a value left by an earlier call or by setDeviceModel
        // also skips it.
        if (!StringUtil.isEmpty(this.deviceModel, true) || StringUtil.isEmpty(tmpCfgModels, true) || isDeviceContains(tmpCfgModels)) {
            return isSwitchOn;
        }
        return !isSwitchOn;
    }

    /**
     * Exact match of the device model against '|'-separated entries, unlike the substring test in
     * isSupportDeviceModel.
     */
    private boolean isDeviceContains(String devicesCfg) {
        return Arrays.asList(devicesCfg.split("\\|")).contains(PhoneDeviceUtil.getDefaultPhoneModel());
    }

    /**
     * Rebuilds the list from scratch; a JSONException part way through keeps the entries added
     * before it, and null input leaves the list empty.
     */
    public void getAllConfigs(JSONObject switchCfg) {
        if (this.configs != null) {
            this.configs.clear();
        } else {
            this.configs = new ArrayList<>();
        }
        if (switchCfg != null) {
            this.configs.add(switchCfg);
            if (switchCfg.has("otherCfg")) {
                try {
                    JSONArray otherCfg = switchCfg.getJSONArray("otherCfg");
                    if (otherCfg != null) {
                        int length = otherCfg.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject current = otherCfg.getJSONObject(i);
                            this.configs.add(current);
                        }
                    }
                } catch (JSONException e) {
                    LogC.infoWithFlag(TAG, "getAllConfigs JSONException", false);
                }
            }
        }
    }

    public double getWalletVersion(JSONObject switchCfg) {
        return JsonUtil.getDouble(switchCfg, "walletVersion");
    }

    public boolean isSwitchValue() {
        return this.switchValue;
    }

    public void setSwitchValue(boolean switchValue2) {
        this.switchValue = switchValue2;
    }

    public String getDeviceModelDicKey() {
        return this.deviceModelDicKey;
    }

    public void setDeviceModelDicKey(String deviceModelDicKey2) {
        this.deviceModelDicKey = deviceModelDicKey2;
    }

    public void setDeviceModel(String deviceModel2) {
        this.deviceModel = deviceModel2;
    }

    public String getModels() {
        return this.models;
    }

    public void setModels(String models2) {
        this.models = models2;
    }

    public double getHealthVersion() {
        return this.healthVersion;
    }

    public void setHealthVersion(double healthVersion2) {
        this.healthVersion = healthVersion2;
    }

    /**
     * Substring test on the raw deviceModel string, so a stored "ABC-1" also accepts a model named
     * "ABC"; an empty value accepts every device.
     */
    public boolean isSupportDeviceModel() {
        if (TextUtils.isEmpty(this.deviceModel)) {
            return true;
        }
        return this.deviceModel.contains(PhoneDeviceUtil.getDefaultPhoneModel());
    }

    /**
     * Compares the installed version code with walletVersion; zero, a null context or a failed
     * lookup all count as supported, so only a known lower version returns false.
     */
    public boolean isSupportWalletVersion(Context context) {
        if (this.walletVersion == 0) {
            return true;
        }
        if (context == null) {
            return true;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode < this.walletVersion ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "get PackageInfo  Exception", false);
            return true;
        } catch (RuntimeException e2) {
            LogC.errorWithFlagRaw(TAG, "isSupportWalletVersion RuntimeException", false);
            return true;
        }
    }

    /**
     * walletVersion falls back to 0 when missing, which isSupportWalletVersion treats as no limit.
     * The "deviceModel" value goes to deviceModelDicKey, not deviceModel.
     */
    public void updateValues(JSONObject switchCfg) {
        this.switchValue = JsonUtil.getBoolean(switchCfg, "switch");
        this.healthVersion = JsonUtil.getDouble(switchCfg, "healthVersion");
        this.walletVersion = JsonUtil.getInt(switchCfg, "walletVersion", 0);
        this.deviceModelDicKey = JsonUtil.getString(switchCfg, "deviceModel");
        this.models = JsonUtil.getString(switchCfg, "models");
        this.blackDevices = JsonUtil.getString(switchCfg, "blackDevices");
    }

    /**
     * Matches Build.MODEL exactly against '|'-separated entries; a value made only of separators,
     * such as "|", splits to an empty array and counts as blacklisted.
     */
    public boolean isDeviceInBlacklist() {
        if (TextUtils.isEmpty(this.blackDevices)) {
            return false;
        }
        String model = Build.MODEL;
        String[] blackDevice = this.blackDevices.split("\\|");
        if (blackDevice.length <= 0) {
            return true;
        }
        for (String str : blackDevice) {
            if (TextUtils.equals(str, model)) {
                LogC.error(TAG, "isDeviceInBlacklist device in blacklist = " + model);
                return true;
            }
        }
        return false;
    }

    public double getMinMatchedVersion() {
        return this.minMatchedVersion;
    }

    public void setMinMatchedVersion(double minWalletVersion) {
        this.minMatchedVersion = minWalletVersion;
    }

    public JSONObject getMatchedCfgJsonObjct() {
        return this.matchedCfgJsonObjct;
    }

    public void setMatchedCfgJsonObjct(JSONObject matchedCfgJsonObjct2) {
        this.matchedCfgJsonObjct = matchedCfgJsonObjct2;
    }
}
