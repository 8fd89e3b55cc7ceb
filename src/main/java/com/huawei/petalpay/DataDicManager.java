/*
 * Holds a process-wide list of parameter entries (type, code, description) and answers lookups
 * against it. getDicDataByKey scans for the first entry whose type and code both match.
 * getGuideAddIap2PaymentTips reads one such entry as JSON keyed by language and picks the text for
 * the device locale. The list starts empty and is replaced by the data-dictionary response
 * handler, so lookups before that return "".
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.petalpay.checkout.request.datadic.resp.ParaInfo;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataDicManager {
    /**
     * 参数列表
     */
    public List<ParaInfo> paraList;

    public static final class InstanceHolder {
        public static final DataDicManager INSTANCE = new DataDicManager();
    }

    public DataDicManager() {
        this.paraList = new CopyOnWriteArrayList<>();
    }

    /**
     * 通过参数类型和编码获取数据描述
     *
     * @param paramType paramType
     * @param paramCode paramCode
     * @return String
     */
    public String getDicDataByKey(String paramType, String paramCode) {
        String desc = "";
        if (!TextUtils.isEmpty(paramType) && !TextUtils.isEmpty(paramCode) && paraList != null &&
                paraList.size() != 0) {
            for (ParaInfo paraInfo : paraList) {
                if (paramType.equals(paraInfo.getParamType())
                        && paramCode.equals(paraInfo.getParamCode())) {
                    desc = paraInfo.getParamDesc();
                    // The first match wins, so later entries with the same type and code are
                    // ignored. A match whose description is null returns null, while no match
                    // returns "".
                    break;
                }
            }
            return desc;
        }
        // An empty type, an empty code or an empty list all end here and return "", the same
        // result as a miss.
        LogUtil3.logError("DataDicManager",
                "getDicDataByKey but paramType, paramKey or paraList is empty", false);
        return "";
    }

    /**
     * 获取展示用的多语言文字
     *
     * @return 展示用的多语言文字
     */
    public String getGuideAddIap2PaymentTips() {
        String guideIapToPaymentFromServer = getDicDataByKey("CUST_MSG", "guide_add_iap_to_payment_tips");
        String localizedDicData = "";
        try {
            // An empty or non-JSON server value throws JSONException, which is logged below, so
            // the method then returns "".
            JSONObject allTextJson = new JSONObject(guideIapToPaymentFromServer);
            String language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
            String script = Locale.getDefault().getScript().toLowerCase(Locale.US);
            // Lookup order for a zh-Hans-CN device is "zh_hans", then "zh", then "en". Without a
            // script, such as en-US, the first key tried is "en_", which falls through to "en". If
            // no language object is found, the result is null.
            JSONObject languageJson = allTextJson.optJSONObject(language + "_" + script);
            if (languageJson == null) {
                languageJson = allTextJson.optJSONObject(language);
            }
            if (languageJson == null) {
                languageJson = allTextJson.optJSONObject("en");
            }
            if (languageJson == null) {
                localizedDicData = null;
            } else {
                // Inside the language object, text is keyed by the upper-case country, for example
                // "CN". If that key is absent or empty, the value of the object's first key is
                // used.
                localizedDicData = languageJson.optString(Locale.getDefault().getCountry().toUpperCase(Locale.US));
                if (TextUtils.isEmpty(localizedDicData)) {
                    localizedDicData = languageJson.optString(languageJson.keys().next());
                }
            }
        } catch (JSONException ignore) {
            LogUtil3.logError("DataDicManager",
                    "getLocalizedDicData failed: JSONException", false);
        }

        if (TextUtils.isEmpty(localizedDicData)) {
            LogUtil3.logError("DataDicManager", "getGuideAddIap2PaymentTips, but getLocalizedDicData return null", false);
        }
        return localizedDicData;
    }
}
