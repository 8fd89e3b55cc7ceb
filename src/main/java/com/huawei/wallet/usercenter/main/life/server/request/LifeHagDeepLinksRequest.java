/*
 * Holds the fields of a deep-link query and turns them into a JSON body, with the caller's header
 * nested under "header". createRequestData runs validParameter first. Device id, language, service
 * country and a non-empty ability id list must all be set, otherwise it returns null. terminal is
 * not checked.
 */
package com.huawei.wallet.usercenter.main.life.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeHagDeepLinksRequest extends BaseLibCardServerBaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "LifeHagDeepLinksRequest";

    //DeviceId
    private String deviceId;

    // Languages
    private String language;

    // abilityIdList
    private List<String> abilityIdList;

    // Country codes
    private String srvCountry;

    // Device
    private String terminal;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<String> getAbilityIdList() {
        return abilityIdList;
    }

    public void setAbilityIdList(List<String> abilityIdList) {
        this.abilityIdList = abilityIdList;
    }

    public String getSrvCountry() {
        return srvCountry;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setSrvCountry(String srvCountry) {
        this.srvCountry = srvCountry;
    }

    @Override
    public JSONObject createRequestData(JSONObject header) {
        // A null header or any failed check yields null rather than a partial body.
        if ((null == header) || (!validParameter())) {
            LogC.e(TAG, "createRequestData params error.", false);
            return null;
        }

        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject();
            dataObj.put("header", header);
            dataObj.put("deviceId", getDeviceId());
            dataObj.put("language", getLanguage());
            // Ability ids are sent as a JSON array in list order; duplicates are kept.
            dataObj.put("abilityIdList", createAbilityIdArray(getAbilityIdList()));
            dataObj.put("srvCountry", getSrvCountry());
            dataObj.put("terminal", getTerminal());
            // The system version comes from a constant, not a field, so callers cannot set it.
            dataObj.put("sysVer", EMUIBuildUtil.EMUI_ROM_VERSION);
        } catch (JSONException e) {
            LogC.e(TAG, "createDataStr JSONException.", false);
            // A failure in any put discards the whole object rather than returning what was built
            // so far.
            dataObj = null;
        }
        return dataObj;
    }

    // 拼装AbilityIdList字段数组
    private JSONArray createAbilityIdArray(List<String> list) {
        // Returns an empty array for a null or empty list. validParameter already rejects that
        // case before createRequestData reaches this call.
        JSONArray array = new JSONArray();
        if (list == null || list.size() < 1) {
            LogC.e(TAG, "setAbilityIdParam abilityIdList is empty", false);
            return array;
        }
        for (String abilityId : list) {
            array.put(abilityId);
        }
        return array;
    }

    /**
     * Checks device id, language, service country and then the list, in that order. It stops and
     * logs at the first one found missing; the true flag passed to StringUtil.isEmpty is used as
     * it stands.
     */
    public boolean validParameter() {
        if (StringUtil.isEmpty(getDeviceId(), true)) {
            LogC.e(TAG, "device id is empty", false);
            return false;
        }
        if (StringUtil.isEmpty(getLanguage(), true)) {
            LogC.e(TAG, "language is empty", false);
            return false;
        }
        if (StringUtil.isEmpty(getSrvCountry(), true)) {
            LogC.e(TAG, "srv country is empty", false);
            return false;
        }
        if (abilityIdList == null || abilityIdList.size() < 1) {
            LogC.e(TAG, "ability Id List is empty", false);
            return false;
        }
        return true;
    }
}
