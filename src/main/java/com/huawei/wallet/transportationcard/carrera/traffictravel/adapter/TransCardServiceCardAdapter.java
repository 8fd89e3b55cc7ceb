/*
 * Turns service-card JSON records into transport card beans for display. convertViewData flattens
 * each record's common key/value fields into a JSON object and hands its text to getBeanFromJson
 * for Gson parsing. It then copies the record's style, card id and pass type identifier onto the
 * bean and splits its dynamic parameters into a list. A subclass can override getBeanFromJson to
 * produce a more specific bean type while reusing this loop.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardServiceCardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TransCardServiceCardAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "TransCardServiceCardAdapter";

    /**
     * Returns null when the text is not valid JSON for the bean, and convertViewData treats that
     * as a record to skip.
     */
    public TransCardServiceCardBean getBeanFromJson(String str) {
        TransCardServiceCardBean transCardServiceCardBean;
        Gson gson = new Gson();
        try {
            transCardServiceCardBean = gson.fromJson(str, TransCardServiceCardBean.class);
        } catch (JsonSyntaxException unused) {
            transCardServiceCardBean = null;
        }
        return transCardServiceCardBean;
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        ArrayList arrayList = new ArrayList();
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "jsonDataList is empty");
            return arrayList;
        }
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            Fields fields = serviceCardJsonObject.getFields();
            // Records with no fields, or with an empty common-field list, are skipped without any
            // log line.
            if (fields != null && !ListUtils.isEmpty(fields.getCommonFields())) {
                List<CommonFields> commonFields = fields.getCommonFields();
                HashMap hashMap = new HashMap();
                // A later entry with the same key overwrites an earlier one, so only the last
                // value of a duplicated key reaches the bean.
                for (CommonFields commonField : commonFields) {
                    hashMap.put(commonField.getKey(), commonField.getValue());
                }
                // The map is serialized to JSON text so Gson can bind its keys onto bean fields;
                // it goes through the overridable getBeanFromJson, so subclasses decide the bean
                // type.
                TransCardServiceCardBean beanFromJson = getBeanFromJson(new JSONObject(hashMap).toString());
                if (beanFromJson == null) {
                    LogC.info(TAG, "beanFromJson is null");
                    continue;
                }
                beanFromJson.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
                beanFromJson.setServiceCardId(serviceCardJsonObject.getServiceCardId());
                beanFromJson.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
                // Beans without dynamic params are added with their dynamic param list left
                // untouched.
                if (TextUtils.isEmpty(beanFromJson.getDynamicParams())) {
                    arrayList.add(beanFromJson);
                } else {
                    // dynamic params are separated by '|'
                    String[] split = beanFromJson.getDynamicParams().split("\\|");
                    ArrayList dynamicParamList = new ArrayList();
                    for (String str : split) {
                        dynamicParamList.add(str);
                    }
                    beanFromJson.setDynamicParamList(dynamicParamList);
                    arrayList.add(beanFromJson);
                }
            }
        }
        LogC.infoWithFlag(TAG, "dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
