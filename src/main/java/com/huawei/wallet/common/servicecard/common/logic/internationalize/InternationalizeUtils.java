/*
 * Replaces field values and labels in service card JSON with translations for a given locale. Each
 * JSON string is parsed with Gson into ServiceCardData, and the appendFields and commonFields
 * lists are walked. For each field, a lookup key is built from the list name, the field key, value
 * or label, and the locale, then matched against the card's internationalize entries. Matching
 * non-empty translations overwrite the field in place, and the object is serialized back to JSON.
 * A parse or processing failure returns the input unchanged.
 */
package com.huawei.wallet.common.servicecard.common.logic.internationalize;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataField;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardInternationalize;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class InternationalizeUtils {
    public static final String LOG_TAG = "InternationalizeUtils";
    public static final String COMMON_FIELD = "commonField";
    public static final String APPEND_FIELD = "appendField";
    public static final String VALUE_KEY = "value";
    public static final String LABEL_KEY = "label";

    /**
     * Treats null and empty alike, so callers need only one check before iterating.
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        boolean result;
        if (collection != null && !collection.isEmpty()) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public InternationalizeUtils() {
    }

    /**
     * Returns the input list itself when it is null or empty. Otherwise it fills a new list in the
     * same order. If anything throws during the loop, the original list is returned and any
     * partial results are dropped.
     */
    public static List<String> getInternationalizeJsonList(List<String> serviceCardJsonList, String localInfo) {
        List<String> newList = new ArrayList();
        if (isCollectionEmpty(serviceCardJsonList)) {
            LogC.debug("InternationalizeUtils", "getInternationalizeJsonList ,null == serviceCardJsonList || serviceCardJsonList.size() < 1", false);
            return serviceCardJsonList;
        } else {
            try {
                for (int i = 0; i < serviceCardJsonList.size(); ++i) {
                    String serviceCardJson = serviceCardJsonList.get(i);
                    serviceCardJson = getInternationalizeJson(serviceCardJson, localInfo);
                    // Inserting at index i always appends, because newList holds exactly i
                    // elements at this point.
                    newList.add(i, serviceCardJson);
                }

                return newList;
            } catch (Exception e) {
                LogC.debug("InternationalizeUtils", "getInternationalizeJsonList ,Exception", false);
                return serviceCardJsonList;
            }
        }
    }

    /**
     * The result is Gson's re-serialization of the parsed object, so field order and whitespace
     * can differ from the input even when nothing was translated.
     */
    public static String getInternationalizeJson(String json, String localInfo) {
        try {
            Gson gson = new Gson();
            ServiceCardData serviceCardData = gson.fromJson(json, ServiceCardData.class);
            if (null != serviceCardData && null != serviceCardData.getFields()) {
                ServiceCardDataField fields = serviceCardData.getFields();
                List<ServiceCardDataFieldInfo> commonFields = fields.getCommonFields();
                List<ServiceCardDataFieldInfo> appendFields = fields.getAppendFields();
                List<ServiceCardInternationalize> internationalizeList = fields.getInternationalize();
                Iterator iterator;
                ServiceCardDataFieldInfo fieldInfo;
                // appendFields are handled before commonFields. Each list uses its own key prefix,
                // so the same field key in both lists gets separate translations.
                if (!isCollectionEmpty(appendFields)) {
                    iterator = appendFields.iterator();

                    while (iterator.hasNext()) {
                        fieldInfo = (ServiceCardDataFieldInfo) iterator.next();
                        translateField(fieldInfo, "appendField", internationalizeList, localInfo);
                    }
                }

                if (!isCollectionEmpty(commonFields)) {
                    iterator = commonFields.iterator();

                    while (iterator.hasNext()) {
                        fieldInfo = (ServiceCardDataFieldInfo) iterator.next();
                        translateField(fieldInfo, "commonField", internationalizeList, localInfo);
                    }
                }

                json = gson.toJson(serviceCardData);
                return json;
            } else {
                LogC.debug("InternationalizeUtils", "getInternationalizeJson ,null == serviceCardData || null == serviceCardData.getFields()", false);
                return json;
            }
        } catch (Exception e) {
            LogC.debug("InternationalizeUtils", "getInternationalizeJson Exception", false);
            return json;
        }
    }

    /**
     * Value and label are looked up independently. A null or empty translation leaves the existing
     * text untouched, so a partial translation table updates only what it covers. fieldInfo is
     * mutated in place, and getInternationalizeJson relies on that before serializing.
     */
    public static void translateField(ServiceCardDataFieldInfo fieldInfo, String isCommonField, List<ServiceCardInternationalize> internationalizeList, String localInfo) {
        if (null != fieldInfo) {
            String valueI18nKey = buildInternationalizeKey(isCommonField, fieldInfo.getKey(), "value", localInfo);
            String internationalizeValue = getInternationalizeValue(valueI18nKey, internationalizeList);
            if (!TextUtils.isEmpty(internationalizeValue)) {
                fieldInfo.setValue(internationalizeValue);
            }

            String labelI18nKey = buildInternationalizeKey(isCommonField, fieldInfo.getKey(), "label", localInfo);
            internationalizeValue = getInternationalizeValue(labelI18nKey, internationalizeList);
            if (!TextUtils.isEmpty(internationalizeValue)) {
                fieldInfo.setLabel(internationalizeValue);
            }
        }
    }

    /**
     * Example: fieldsName appendField, fieldKey title, type label and localizeValue en give
     * appendField[key='title'].label[en]. A null argument appears as the text null.
     */
    public static String buildInternationalizeKey(String fieldsName, String fieldKey, String type, String localizeValue) {
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append(fieldsName);
        stringBuilder.append("[key='");
        stringBuilder.append(fieldKey);
        stringBuilder.append("'].");
        stringBuilder.append(type);
        stringBuilder.append("[");
        stringBuilder.append(localizeValue);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the value of the first entry whose key equals i18nKey. It returns null when nothing
     * matches or the list is null or empty. A null entry stops the scan, so entries after it are
     * never checked.
     */
    public static String getInternationalizeValue(String i18nKey, List<ServiceCardInternationalize> internationalizeList) {
        if (null != internationalizeList && internationalizeList.size() >= 1) {
            String i18nValue = null;
            Iterator iterator = internationalizeList.iterator();

            while (iterator.hasNext()) {
                ServiceCardInternationalize internationalize = (ServiceCardInternationalize) iterator.next();
                if (null == internationalize) {
                    LogC.debug("InternationalizeUtils", "getInternationalizeValue null == internationalize", false);
                    break;
                }

                if (i18nKey.equals(internationalize.getKey())) {
                    i18nValue = internationalize.getValue();
                    break;
                }
            }

            return i18nValue;
        } else {
            LogC.debug("InternationalizeUtils", "getInternationalizeValue null == internationalizeList || internationalizeList.size() < 1", false);
            return null;
        }
    }
}
