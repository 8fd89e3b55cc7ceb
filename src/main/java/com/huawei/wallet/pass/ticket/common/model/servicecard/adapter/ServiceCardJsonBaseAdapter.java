/*
 * Turns service card JSON strings into bean objects and leaves the building of each bean to
 * subclasses. parseJson reads the top-level string attributes into a ServiceCardJsonObject, and
 * reads the list of common fields through parseFields. buildBean, supplied by a subclass, decides
 * whether that object matches a service id and builds the bean. findServiceCardById returns the
 * first card that builds, while toBeanList collects every card that builds.
 */
package com.huawei.wallet.pass.ticket.common.model.servicecard.adapter;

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
    public static final String TAG = "ServiceCardJsonBaseAdapter";

    /**
     * Returns the bean for the given serviceId, or null when the card does not belong to it. Both
     * search methods treat null as "skip this card".
     */
    public abstract BaseServiceCardBean buildBean(ServiceCardJsonObject serviceCardJsonObject, String serviceId);

    /**
     * Returns null when there is no "fields" object or it lacks "commonFields". It also returns
     * null when any part is malformed, because one JSONException drops the whole result. Otherwise
     * every array element becomes a CommonFields with only the value, label and key it has, and an
     * empty array gives a Fields with an empty list. For example,
     * {"fields":{"commonFields":[{"key":"serviceId","value":"S1"}]}} gives one entry with key
     * serviceId, value S1 and no label.
     */
    public static Fields parseFields(JSONObject json) {
        if (!json.has("fields")) {
            return null;
        }
        try {
            JSONObject jsonTemp = json.getJSONObject("fields");
            Fields fields;
            if (jsonTemp != null && jsonTemp.has("commonFields")) {
                int i;
                fields = new Fields();
                List<CommonFields> commonFieldsList = new ArrayList();
                JSONArray commonFieldsJosn = jsonTemp.getJSONArray("commonFields");
                if (commonFieldsJosn != null && commonFieldsJosn.length() > 0) {
                    for (i = 0; i < commonFieldsJosn.length(); i++) {
                        JSONObject child = commonFieldsJosn.getJSONObject(i);
                        if (child != null) {
                            CommonFields commonFields = new CommonFields();
                            if (child.has("value")) {
                                commonFields.setValue(child.getString("value"));
                            }
                            if (child.has("label")) {
                                commonFields.setLabel(child.getString("label"));
                            }
                            if (child.has("key")) {
                                commonFields.setKey(child.getString("key"));
                            }
                            commonFieldsList.add(commonFields);
                        }
                    }
                }
                fields.setCommonFields(commonFieldsList);
                return fields;
            }
            fields = null;
            return fields;
        } catch (JSONException e) {
            LogC.e(TAG, "getFields is error : JSONException ", false);
            return null;
        }
    }

    /**
     * A missing key gives null instead of the JSONException that getString raises for it.
     */
    public static String getOptString(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getString(key) : null;
    }

    /**
     * Empty or null input and text that is not a JSON object both give null. Absent top-level
     * attributes stay null on the result, and fields is null whenever parseFields finds nothing
     * usable.
     */
    public final ServiceCardJsonObject parseJson(String serviceCardJsonString) {
        if (TextUtils.isEmpty(serviceCardJsonString)) {
            LogC.d(TAG, "serviceCardJsonString is null", false);
            return null;
        }
        try {
            ServiceCardJsonObject serviceCardJsonObject = new ServiceCardJsonObject();
            JSONObject jsonObject = new JSONObject(serviceCardJsonString);
            serviceCardJsonObject.setFormatVersion(getOptString(jsonObject, "formatVersion"));
            serviceCardJsonObject.setStyleIdentifier(getOptString(jsonObject, "styleIdentifier"));
            serviceCardJsonObject.setServiceCardId(getOptString(jsonObject, "serviceCardId"));
            serviceCardJsonObject.setPassTypeIdentifier(getOptString(jsonObject, "passTypeIdentifier"));
            serviceCardJsonObject.setFields(parseFields(jsonObject));
            return serviceCardJsonObject;
        } catch (JSONException e) {
            LogC.e(TAG, "convert serviceCardJson is error : JSONException ", false);
            return null;
        }
    }

    /**
     * A null serviceId, a null or empty list, or no card that builds all give null. Entries that
     * fail to parse or have no serviceCardId are skipped before buildBean is called. The loop
     * stops at the first bean, so when several cards match, the earliest in the list wins.
     */
    public BaseServiceCardBean findServiceCardById(List<String> serviceCardJsonList, String serviceId) {
        if (serviceId == null) {
            LogC.e(TAG, "findServiceCardById serviceId is null", false);
            return null;
        }
        if (serviceCardJsonList == null || serviceCardJsonList.isEmpty()) {
            LogC.e(TAG, "findServiceCardById is null", false);
        } else {
            BaseServiceCardBean serviceCard = null;
            LogC.i(TAG, "findServiceCardById list Size : " + serviceCardJsonList.size(), false);
            for (String serviceCardJson : serviceCardJsonList) {
                ServiceCardJsonObject jsonObject = parseJson(serviceCardJson);
                if (jsonObject != null && jsonObject.getServiceCardId() != null) {
                    serviceCard = buildBean(jsonObject, serviceId);
                    if (serviceCard != null) {
                        break;
                    }
                }
            }
            if (serviceCard != null) {
                LogC.i(TAG, "findServiceCardById return find bean", false);
                return serviceCard;
            }
        }
        LogC.e(TAG, "findServiceCardById result return null", false);
        return null;
    }

    /**
     * An empty serviceId gives null, while a null or empty input list gives an empty list. Cards
     * that buildBean rejects are skipped, so the list holds no nulls.
     */
    public List<BaseServiceCardBean> toBeanList(List<String> serviceCardJsonList, String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }
        List<BaseServiceCardBean> destinationList = new ArrayList();
        if (serviceCardJsonList == null || serviceCardJsonList.isEmpty()) {
            LogC.d(TAG, "serviceCardJsonList is null", false);
        } else {
            for (String serviceCardJson : serviceCardJsonList) {
                // Unlike findServiceCardById, this does not require a serviceCardId before calling
                // buildBean.
                ServiceCardJsonObject jsonObject = parseJson(serviceCardJson);
                if (jsonObject != null) {
                    BaseServiceCardBean bean = buildBean(jsonObject, serviceId);
                    if (bean != null) {
                        destinationList.add(bean);
                    }
                }
            }
        }
        return destinationList;
    }
}
