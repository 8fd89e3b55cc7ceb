/*
 * Holds the metro in/out notification settings read from a JSON config. updateValues lets the base
 * switch handle the object first, then copies the projectId, appId, pkgName and keyVersion keys
 * into public string fields, which MetroLineRecognition reads when it builds a signed request.
 */
package com.huawei.wallet.transportationcard.function.locationkit;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class MetroInOutNotificationCfgSwitch extends BaseSwitch {
    public String appId;

    public String keyVersion;

    public String pkgName;

    public String projectId;

    /**
     * Constructor
     *
     * @param baseSwitch config info
     */
    public MetroInOutNotificationCfgSwitch(JSONObject baseSwitch) {
        super(baseSwitch);
    }

    /**
     * getter
     *
     * @return app id
     */
    public String getProjectId() {
        // Returns the field filled from the JSON "appId" key; buildRequestBody sends this value
        // under "appId".
        return appId;
    }

    /**
     * getter
     *
     * @return sign key version
     */
    public String getKeyVersion() {
        return keyVersion;
    }

    /**
     * getter
     *
     * @return pkg name
     */
    public String getPkgName() {
        return pkgName;
    }

    /**
     * getter
     *
     * @return project id
     */
    public String getAppId() {
        // Returns the field filled from the JSON "projectId" key, which buildRequestBody sends
        // under "projectId".
        return projectId;
    }

    @Override
    public void updateValues(JSONObject val) {
        // The base class sees the object first; each later call then overwrites all four fields,
        // so an update replaces earlier values rather than merging with them.
        super.updateValues(val);
        projectId = JsonUtil.getStringValue(val, "projectId");
        appId = JsonUtil.getStringValue(val, "appId");
        pkgName = JsonUtil.getStringValue(val, "pkgName");
        keyVersion = JsonUtil.getStringValue(val, "keyVersion");
    }
}
