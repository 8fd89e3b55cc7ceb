/*
 * Converts service-card JSON records into pendant card beans. Each record's common fields are
 * merged into one JSON object keyed by field name and parsed with Gson through getBeanFromJson.
 * The bean is then tagged with the record's style, card id and pass type identifier before being
 * collected. The flow matches TransCardServiceCardAdapter, but without dynamic parameter splitting
 * or logging of skipped records.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransPendantServiceCardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TransPendantServiceCardAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "TransPendantServiceCardAdapter";

    /**
     * Declared final, so subclasses cannot swap the bean type. It returns null on malformed JSON,
     * which makes convertViewData drop that record silently.
     */
    public final TransPendantServiceCardBean getBeanFromJson(String str) {
        try {
            return new Gson().fromJson(str, TransPendantServiceCardBean.class);
        } catch (JsonSyntaxException unused) {
            return null;
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        BaseServiceCardBean beanFromJson;
        ArrayList arrayList = new ArrayList();
        // Empty input yields an empty list rather than null.
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "jsonDataList is empty");
            return arrayList;
        }
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            Fields fields = serviceCardJsonObject.getFields();
            // Records with no fields or no common fields add nothing to the result.
            if (fields != null && !ListUtils.isEmpty(fields.getCommonFields())) {
                List<CommonFields> commonFields = fields.getCommonFields();
                HashMap hashMap = new HashMap();
                // A repeated key keeps only its last value.
                for (CommonFields commonField : commonFields) {
                    hashMap.put(commonField.getKey(), commonField.getValue());
                }
                // The merged map is serialized to JSON text so Gson can bind its keys to bean
                // fields.
                beanFromJson = getBeanFromJson(new JSONObject(hashMap).toString());
                if (beanFromJson == null) {
                    continue;
                }
                beanFromJson.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
                beanFromJson.setServiceCardId(serviceCardJsonObject.getServiceCardId());
                beanFromJson.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
                arrayList.add(beanFromJson);
            }
        }
        LogC.infoWithFlag(TAG, " dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
