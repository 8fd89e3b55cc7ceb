/*
 * Turns a list of service-card JSON strings into BaseServiceCardBean objects. Each string is
 * parsed by convertJsonData into a ServiceCardJsonObject holding ids, field entries, localized
 * texts and a rule result. A subclass's convertViewData builds the beans from these objects, and
 * parseCommonData then matches beans to the parsed objects by serviceCardId to fill shared
 * settings from commonFields. The Context overload runs that pipeline and then drops beans whose
 * supportDeviceType does not match the current phone or pad type.
 */
package com.huawei.wallet.customview.servicecard.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceCardJsonBaseAdapter {
    public static final String DEVICE_TYPE_MOBILE = "0";

    public static final String DEVICE_TYPE_PAD = "1";

    private static final String TAG = "ServiceCardJsonBaseAdapter";

    /**
     * Subclassing TypeToken keeps the generic type List<LanguageInfo> available at runtime despite
     * erasure, which Gson needs to build a typed list in getLocalized.
     */
    public static class LanguageInfoTypeToken extends TypeToken<List<LanguageInfo>> {

    }

    /**
     * Null or empty input gives an empty list. Blank strings are skipped, but a string that fails
     * to parse still yields an object whose unparsed members stay unset. Beans must exist from
     * convertViewData before parseCommonData can match them to their source objects.
     */
    public List<BaseServiceCardBean> getDataFromJson(List<String> serviceCardJsonList) {
        List<BaseServiceCardBean> listToReturn = new ArrayList();
        if (serviceCardJsonList == null || serviceCardJsonList.isEmpty()) {
            LogC.debugWithFlag("ServiceCardJsonBaseAdapter", "serviceCardJsonList is null", false);
            return listToReturn;
        }
        List<ServiceCardJsonObject> tempListReturningServiceCardJsonObjects = new ArrayList();
        for (String josonString : serviceCardJsonList) {
            if (!TextUtils.isEmpty(josonString)) {
                tempListReturningServiceCardJsonObjects.add(convertJsonData(josonString));
            }
        }
        if (!tempListReturningServiceCardJsonObjects.isEmpty()) {
            listToReturn.addAll(convertViewData(tempListReturningServiceCardJsonObjects));
            parseCommonData(listToReturn, tempListReturningServiceCardJsonObjects);
        }
        return listToReturn;
    }

    /**
     * Filtering runs after the common params are applied, because supportDeviceType is only filled
     * from commonFields during parseCommonData.
     */
    public List<BaseServiceCardBean> getDataFromJson(Context context, List<String> serviceCardJsonList) {
        return filterBySupportDeviceType(context, getDataFromJson(serviceCardJsonList));
    }

    /**
     * Members are read in the order value, label, key; a JSONException on one leaves it and every
     * later one unset, and the partly filled element is still returned.
     */
    private static CommonFields getCommonField(JSONObject field) {
        CommonFields element = new CommonFields();
        try {
            if (field.has("value")) {
                element.setValue(field.getString("value"));
            }
            if (field.has("label")) {
                element.setLabel(field.getString("label"));
            }
            if (field.has("key")) {
                element.setKey(field.getString("key"));
            }
        } catch (JSONException e) {
            LogC.debugWithFlag("ServiceCardJsonBaseAdapter", "getCommonField json exception", false);
        }
        return element;
    }

    /**
     * Most keys only fill a bean property that is still empty, so a value already set by
     * convertViewData, or by an earlier entry with the same key, takes precedence. Keys not listed
     * in this chain are ignored.
     */
    private void getCommonParamsFromJson(ServiceCardJsonObject jsonObjectsProvider, BaseServiceCardBean bean) {
        Fields fields = jsonObjectsProvider.getFields();
        if (fields == null) {
            return;
        }
        List<CommonFields> commonFieldlist = fields.getCommonFields();
        if (commonFieldlist != null && commonFieldlist.size() > 0) {
            for (CommonFields field : commonFieldlist) {
                // When the hook returns false, a "redirectUrl[1]" entry falls through every other
                // branch and is dropped.
                if ("redirectUrl[1]".equals(field.getKey()) && getIsNeedAutoSetSubRedirectUrl()) {
                    if (TextUtils.isEmpty(bean.getSubRedirectUrl())) {
                        bean.setSubRedirectUrl(field.getValue());
                    }
                } else if ("reserveRedirectUrl[0]".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getReserveRedirectUrl1())) {
                        bean.setReserveRedirectUrl1(field.getValue());
                    }
                } else if ("reserveRedirectUrl[1]".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getReserveRedirectUrl2())) {
                        bean.setReserveRedirectUrl2(field.getValue());
                    }
                } else if ("supportDeviceType".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getSupportDeviceType())) {
                        bean.setSupportDeviceType(field.getValue());
                    }
                } else if ("manufacturer".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getManufacturer())) {
                        bean.setManufacturer(field.getValue());
                    }
                } else if ("npsVersion".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getNpsVersion())) {
                        bean.setNpsVersion(field.getValue());
                    }
                } else if ("isProvideOpenId".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getIsProvideOpenId())) {
                        bean.setIsProvideOpenId(field.getValue());
                    }
                } else if ("screenReadTips".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getScreenReadTips())) {
                        bean.setScreenReadTips(field.getValue());
                    }
                } else if ("dicName".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getDicName())) {
                        bean.setDicName(field.getValue());
                    }
                } else if ("guestType".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getGuestType())) {
                        bean.setGuestType(field.getValue());
                    }
                } else if ("redirectName[0]".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getRedirectName())) {
                        bean.setRedirectName(field.getValue());
                    }
                } else if ("appendClientVersion".equals(field.getKey())) {
                    if (TextUtils.isEmpty(bean.getAppendClientVersion())) {
                        bean.setAppendClientVersion(field.getValue());
                    }
                } else if ("suppportBaseService".equals(field.getKey())) {
                    // Any value except exactly "false" enables it, including a null value. Unlike
                    // the branches above, each matching entry overwrites, so the last one wins.
                    bean.setSuppportBaseService(!TextUtils.equals(field.getValue(), "false"));
                } else if ("badge".equals(field.getKey())) {
                    // Re-parsed and overwritten for each "badge" entry; the card id is copied onto
                    // the badge so it stays linked to this card.
                    bean.setBadgeItem(BadgeUtil.parseBadgeFromJson(field.getValue()));
                    if (bean.getBadgeItem() != null) {
                        bean.getBadgeItem().setServiceCardId(bean.getServiceCardId());
                    }
                } else if ("fileUploader".equals(field.getKey())) {
                    String fileUploader = field.getValue();
                    // For example "3" sets 3, while a null or non-numeric value such as "abc"
                    // throws NumberFormatException and leaves the bean's previous value.
                    try {
                        bean.setFileUploader(Integer.parseInt(fileUploader));
                    } catch (NumberFormatException e) {
                        LogC.info("ServiceCardJsonBaseAdapter", "getRedirectUrlFromJson: NumberFormatException value" + fileUploader);
                    }
                }
            }
        }
    }

    /**
     * Returns null when "fields" is absent or any JSONException occurs, for instance when an array
     * element is not an object; everything parsed before the failure is discarded.
     */
    private static Fields getFields(JSONObject jobj) {
        if (jobj.has("fields")) {
            try {
                JSONObject fields = jobj.getJSONObject("fields");
                if (fields == null) {
                    return null;
                }
                Fields elementFields = new Fields();
                List<CommonFields> commonFieldslist;
                JSONArray array;
                // A list is set only when its key exists, so a missing array leaves that list null
                // while an empty array gives an empty list.
                if (fields.has("commonFields")) {
                    commonFieldslist = new ArrayList();
                    array = fields.getJSONArray("commonFields");
                    if (array != null && array.length() > 0) {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject field = array.getJSONObject(j);
                            if (field != null) {
                                commonFieldslist.add(getCommonField(field));
                            }
                        }
                    }
                    elementFields.setCommonFields(commonFieldslist);
                }
                if (fields.has("appendFields")) {
                    commonFieldslist = new ArrayList();
                    array = fields.getJSONArray("appendFields");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject appendField = array.getJSONObject(i);
                            if (appendField != null) {
                                commonFieldslist.add(getCommonField(appendField));
                            }
                        }
                    }
                    elementFields.setAppendFields(commonFieldslist);
                }
                return elementFields;
            } catch (JSONException e) {
                LogC.errorWithFlagRaw("ServiceCardJsonBaseAdapter", "getFields is error : JSONException ", false);
            }
        }
        return null;
    }

    /**
     * An absent key gives null rather than throwing, so convertJsonData can read optional
     * top-level members without aborting.
     */
    private static String getJsonString(JSONObject jobj, String key) throws JSONException {
        if (jobj.has(key)) {
            return jobj.getString(key);
        }
        return null;
    }

    /**
     * Null fields give an empty list, but missing or empty commonFields give null, and so does a
     * list without a usable "localized" entry; callers must handle both results.
     */
    private List<LanguageInfo> getLocalized(Fields fields) {
        if (fields == null) {
            LogC.info("ServiceCardJsonBaseAdapter", "getLocalized fields is null");
            return new ArrayList();
        }
        List<CommonFields> commonFields = fields.getCommonFields();
        if (commonFields == null || commonFields.size() == 0) {
            return null;
        }
        // The last parsable "localized" entry wins.
        List<LanguageInfo> localized = null;
        for (CommonFields field : commonFields) {
            if (TextUtils.equals(field.getKey(), "localized") && !TextUtils.isEmpty(field.getValue())) {
                try {
                    localized = (List) new Gson().fromJson(field.getValue(), new LanguageInfoTypeToken().getType());
                } catch (JsonSyntaxException e) {
                    LogC.errorWithFlagRaw("ServiceCardJsonBaseAdapter", "getLocalized JsonSyntaxException", false);
                }
            }
        }
        return localized;
    }

    /**
     * For each bean with a non-empty id, every parsed object with the same id is applied, using a
     * nested scan over both lists. With duplicate ids, the common params keep the first non-empty
     * value, while localized is overwritten by the last matching object.
     */
    private void parseCommonData(List<BaseServiceCardBean> viewBeanList, List<ServiceCardJsonObject> serviceCardJsonList) {
        LogC.infoWithFlag("ServiceCardJsonBaseAdapter", "parseCommonParams begin", false);
        for (int i = 0; i < viewBeanList.size(); i++) {
            BaseServiceCardBean viewBean = viewBeanList.get(i);
            if (!TextUtils.isEmpty(viewBean.getServiceCardId())) {
                for (ServiceCardJsonObject serviceCardJsonObject : serviceCardJsonList) {
                    if (viewBean.getServiceCardId().equals(serviceCardJsonObject.getServiceCardId())) {
                        getCommonParamsFromJson(serviceCardJsonObject, viewBean);
                        viewBean.setLocalized(serviceCardJsonObject.getLocalized());
                    }
                }
            }
        }
    }

    /**
     * An empty string is only logged; the JSONObject constructor then throws and the object comes
     * back with its defaults. The fields step must precede getLocalized, which reads
     * ret.getFields(). On a later JSONException, members set before it are kept.
     */
    public ServiceCardJsonObject convertJsonData(String serviceCardJsonString) {
        ServiceCardJsonObject ret = new ServiceCardJsonObject();
        if (TextUtils.isEmpty(serviceCardJsonString)) {
            LogC.debugWithFlag("ServiceCardJsonBaseAdapter", "serviceCardJsonString is null", false);
        }
        try {
            JSONObject jo = new JSONObject(serviceCardJsonString);
            ret.setFormatVersion(getJsonString(jo, "formatVersion"));
            ret.setStyleIdentifier(getJsonString(jo, "styleIdentifier"));
            ret.setServiceCardId(getJsonString(jo, "serviceCardId"));
            ret.setPassTypeIdentifier(getJsonString(jo, "passTypeIdentifier"));
            ret.setFields(getFields(jo));
            ret.setLocalized(getLocalized(ret.getFields()));
            ret.setRuleResult(JSONHelper.optInt(jo, "ruleResult"));
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("ServiceCardJsonBaseAdapter", "convert serviceCardJson is error : JSONException ", false);
        }
        return ret;
    }

    /**
     * Subclasses build beans from the parsed objects here; a bean receives common params and
     * localized texts only if its serviceCardId equals that of a parsed object.
     */
    public abstract List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list);

    /**
     * The current type is "0" for mobile and "1" for pad, the same values as DEVICE_TYPE_MOBILE
     * and DEVICE_TYPE_PAD. A bean with no supportDeviceType is kept on every device; otherwise its
     * value must equal the current type exactly, so "1" on a phone is dropped and a value such as
     * "0,1" matches neither type. The result is a new list and the input is not changed.
     */
    public List<BaseServiceCardBean> filterBySupportDeviceType(Context context, List<BaseServiceCardBean> listToFilter) {
        List<BaseServiceCardBean> listToReturn = new ArrayList();
        if (ListUtils.isEmpty(listToFilter)) {
            LogC.errorWithFlagRaw("ServiceCardJsonBaseAdapter", "filterSupportDeviceType listToFilter is null", false);
            return listToReturn;
        }
        String currentDeviceType = "0";
        if (UiUtil.isPad(context)) {
            currentDeviceType = "1";
        }
        List<BaseServiceCardBean> tempListToFilter = new ArrayList(listToFilter);
        for (BaseServiceCardBean bean : tempListToFilter) {
            if (TextUtils.isEmpty(bean.getSupportDeviceType())) {
                listToReturn.add(bean);
            } else if (TextUtils.equals(bean.getSupportDeviceType(), currentDeviceType)) {
                listToReturn.add(bean);
            }
        }
        LogC.infoWithFlag("ServiceCardJsonBaseAdapter", "filterSupportDeviceType tempListToFilter.size is " + tempListToFilter.size() + ", listToReturn.size is " + listToReturn.size(), false);
        return listToReturn;
    }

    /**
     * Hook checked for each "redirectUrl[1]" entry; a subclass returning false makes
     * getCommonParamsFromJson ignore that entry.
     */
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return true;
    }
}
