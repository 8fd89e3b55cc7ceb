/*
 * Parses service card JSON strings into beans, and each subclass decides through createBean which
 * parsed card becomes a bean for a given serviceId. Every string is read into a
 * ServiceCardJsonObject holding formatVersion, styleIdentifier, serviceCardId, passTypeIdentifier
 * and a fields.commonFields list of key, label and value entries. getDataFromJson collects every
 * accepted card, while findServiceCardById stops at the first one.
 */
package com.huawei.wallet.pass.ticket.model.servicecard.adapter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceCardJsonBaseAdapter {
    /**
     * Implementations return null to reject a card for the given serviceId.
     */
    abstract BaseServiceCardBean createBean(ServiceCardJsonObject serviceCardJsonObject, String serviceId);

    /**
     * A missing key yields null instead of the JSONException that getString throws for absent
     * keys.
     */
    private static String getJsonString(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            return jsonObject.getString(key);
        }
        return null;
    }

    /**
     * Returns null when "fields" or "commonFields" is missing or any JSONException occurs, so one
     * malformed item discards the entries already read. Entries that lack key, label or value
     * leave that property unset.
     */
    private static Fields parseFields(JSONObject jsonObject) {
        if (!jsonObject.has("fields")) {
            return null;
        }
        try {
            JSONObject fieldsJson = jsonObject.getJSONObject("fields");
            if (fieldsJson == null || !fieldsJson.has("commonFields")) {
                return null;
            }
            Fields fieldsObject = new Fields();
            JSONArray commonFieldsArray = fieldsJson.getJSONArray("commonFields");
            List<CommonFields> listComFields = new ArrayList();
            // An empty array still yields a Fields with an empty list, so createBean gets
            // something to iterate rather than null.
            if (commonFieldsArray == null || commonFieldsArray.length() <= 0) {
                fieldsObject.setCommonFields(listComFields);
                return fieldsObject;
            }
            int i = 0;
            while (i < commonFieldsArray.length()) {
                JSONObject itemObject = commonFieldsArray.getJSONObject(i);
                if (itemObject == null) {
                    i++;
                } else {
                    CommonFields commObject = new CommonFields();
                    if (itemObject.has("value")) {
                        commObject.setValue(itemObject.getString("value"));
                    }
                    if (itemObject.has("label")) {
                        commObject.setLabel(itemObject.getString("label"));
                    }
                    if (itemObject.has("key")) {
                        commObject.setKey(itemObject.getString("key"));
                    }
                    listComFields.add(commObject);
                    i++;
                }
            }
            fieldsObject.setCommonFields(listComFields);
            return fieldsObject;
        } catch (JSONException e) {
            LogC.e("ServiceCardJsonBaseAdapter", "getFields is error : JSONException ", false);
            return null;
        }
    }

    /**
     * Returns null for a null or empty serviceId and an empty list for no input. Unparseable
     * strings and cards rejected by createBean are skipped, so the list holds no nulls.
     */
    public List<BaseServiceCardBean> getDataFromJson(List<String> serviceCardJsonList, String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }
        List<BaseServiceCardBean> listBeans = new ArrayList();
        if (serviceCardJsonList == null || serviceCardJsonList.isEmpty()) {
            LogC.d("ServiceCardJsonBaseAdapter", "serviceCardJsonList is null", false);
        } else {
            for (String jsonString : serviceCardJsonList) {
                ServiceCardJsonObject serviceCardObject = parseServiceCardJson(jsonString);
                if (serviceCardObject != null) {
                    BaseServiceCardBean bean = createBean(serviceCardObject, serviceId);
                    if (bean != null) {
                        listBeans.add(bean);
                    }
                }
            }
        }
        return listBeans;
    }

    /**
     * Unlike getDataFromJson, only a null serviceId is rejected here, so an empty one still
     * reaches createBean. Cards without a serviceCardId are skipped, and null rather than an empty
     * list comes back when nothing matches.
     */
    public BaseServiceCardBean findServiceCardById(List<String> serviceCardJsonList, String serviceId) {
        BaseServiceCardBean result = null;
        if (serviceId == null) {
            LogC.e("ServiceCardJsonBaseAdapter", "findServiceCardById serviceId is null", false);
            return null;
        } else if (serviceCardJsonList == null || serviceCardJsonList.isEmpty()) {
            LogC.e("ServiceCardJsonBaseAdapter", "findServiceCardById is null", false);
            LogC.e("ServiceCardJsonBaseAdapter", "findServiceCardById result return null", false);
            return null;
        } else {
            LogC.i("ServiceCardJsonBaseAdapter", "findServiceCardById list Size : " + serviceCardJsonList.size(), false);
            for (String jsonString : serviceCardJsonList) {
                ServiceCardJsonObject serviceCardObject = parseServiceCardJson(jsonString);
                if (!(serviceCardObject == null || serviceCardObject.getServiceCardId() == null)) {
                    result = createBean(serviceCardObject, serviceId);
                    // The first accepted card ends the search, so later cards with the same
                    // serviceId are never parsed.
                    if (result != null) {
                        break;
                    }
                }
            }
            if (result != null) {
                LogC.i("ServiceCardJsonBaseAdapter", "findServiceCardById return find bean", false);
            } else {
                LogC.e("ServiceCardJsonBaseAdapter", "findServiceCardById result return null", false);
            }
            return result;
        }
    }

    /**
     * Returns null for a null or empty string or for text that is not a JSON object, so callers
     * skip that entry; a card without a usable fields section still parses, with null fields.
     */
    private ServiceCardJsonObject parseServiceCardJson(String serviceCardJsonString) {
        if (TextUtils.isEmpty(serviceCardJsonString)) {
            LogC.d("ServiceCardJsonBaseAdapter", "serviceCardJsonString is null", false);
            return null;
        }
        try {
            ServiceCardJsonObject passObject = new ServiceCardJsonObject();
            JSONObject jsonObject = new JSONObject(serviceCardJsonString);
            passObject.setFormatVersion(getJsonString(jsonObject, "formatVersion"));
            passObject.setStyleIdentifier(getJsonString(jsonObject, "styleIdentifier"));
            passObject.setServiceCardId(getJsonString(jsonObject, "serviceCardId"));
            passObject.setPassTypeIdentifier(getJsonString(jsonObject, "passTypeIdentifier"));
            passObject.setFields(parseFields(jsonObject));
            return passObject;
        } catch (JSONException e) {
            LogC.e("ServiceCardJsonBaseAdapter", "convert serviceCardJson is error : JSONException ", false);
            return null;
        }
    }
}
