/*
 * Holds the metro arrival reminder settings parsed from a JSON string: two validity periods, a
 * pipe-separated city list and three identifier strings. The constructor parses at once, and the
 * getters return the parsed fields without further processing.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Metro arrival notification cfg.
 */
public class MetroArrivalNotificationCfg {
    public static final String TAG = MetroArrivalNotificationCfg.class.getSimpleName();

    /**
     * This default applies only when the JSON parses but lacks the session key; an empty input, or
     * a parse failure before this field is set, leaves it at 0, not 4.
     */
    public static final int DEFAULT_SESSION_VALIDITY_PERIOD = 4;

    public static final String KEY_SESSION_VALIDITY_PERIOD = "sessionValidityPeriod";

    public static final String KEY_DATA_VALIDITY_PERIOD = "dataValidityPeriod";

    public static final String KEY_CITIES = "cities";

    public static final String KEY_APP_ID = "appId";

    public static final String KEY_PROJECT_ID = "projectId";

    public static final String KEY_PKG_NAME = "pkgName";

    public int sessionValidityPeriod;

    public int dataValidityPeriod;

    public List<String> cities;

    public String appId;

    public String projectId;

    public String pkgName;

    /**
     * Instantiates a new Metro arrival notification cfg.
     *
     * @param json the json
     */
    public MetroArrivalNotificationCfg(String json) {
        // Empty input, as judged by StringUtil.isEmpty, returns at once and leaves every field at
        // its Java default: the ints are 0, and cities and the strings are null.
        parseJsonData(json);
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets cities.
     *
     * @return the cities
     */
    public List<String> getCities() {
        return cities;
    }

    /**
     * Gets data validity period.
     *
     * @return the data validity period
     */
    public int getDataValidityPeriod() {
        return dataValidityPeriod;
    }

    /**
     * Gets pkg name.
     *
     * @return the pkg name
     */
    public String getPkgName() {
        return pkgName;
    }

    /**
     * Gets project id.
     *
     * @return the project id
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * Gets session validity period.
     *
     * @return the session validity period
     */
    public int getSessionValidityPeriod() {
        return sessionValidityPeriod;
    }

    /**
     * Splits on a literal pipe, escaped because split takes a regex. For example "a|b|" gives [a,
     * b] because String.split drops trailing empty parts, while "|a" gives ["", a]. Returns a new,
     * modifiable list, which is empty for empty input.
     */
    public final List<String> splitCities(String cities) {
        List<String> list = new ArrayList<>();
        if (StringUtil.isEmpty(cities, true)) {
            return list;
        }
        list.addAll(Arrays.asList(cities.split("\\|")));
        return list;
    }

    public final void parseJsonData(String jsonData) {
        if (StringUtil.isEmpty(jsonData, true)) {
            return;
        }
        // Fields are assigned in order, so a JSONException keeps the values already parsed and
        // leaves the rest untouched; the error is logged, not rethrown.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            sessionValidityPeriod = JsonUtil.getIntValue(jsonObject, KEY_SESSION_VALIDITY_PERIOD, DEFAULT_SESSION_VALIDITY_PERIOD);
            // A missing data validity period defaults to 0, unlike the session period.
            dataValidityPeriod = JsonUtil.getIntValue(jsonObject, KEY_DATA_VALIDITY_PERIOD, 0);
            cities = splitCities(JsonUtil.getStringValue(jsonObject, KEY_CITIES));
            appId = JsonUtil.getStringValue(jsonObject, KEY_APP_ID);
            projectId = JsonUtil.getStringValue(jsonObject, KEY_PROJECT_ID);
            pkgName = JsonUtil.getStringValue(jsonObject, KEY_PKG_NAME);
        } catch (JSONException e) {
            LogC.error(TAG, "parseJsonData...parse error");
        }
    }
}
