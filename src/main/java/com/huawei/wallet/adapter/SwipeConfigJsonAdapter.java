/*
 * Converts service-card JSON objects into SwipeConfigServiceCardBean view models. Each object gets
 * a bean with its style, card ID and pass type identifier, then a chain of exact key comparisons
 * copies matching common-field values into setters for title and text values, link, issuer IDs and
 * start/end time, date and week fields. Objects whose field container or common-field list is null
 * are dropped, while an empty common-field list still yields a bean holding only the identifiers.
 */
package com.huawei.wallet.adapter;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.model.SwipeConfigServiceCardBean;

import java.util.ArrayList;
import java.util.List;

public class SwipeConfigJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "SwipeConfigJsonAdapter";

    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // Null or empty input returns a new empty list immediately.
        if (ListUtils.isEmpty(list)) {
            LogC.logInfo(TAG, "SwipeConfigJsonAdapter list is empty");
            return dataList;
        }
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            // The bean is built before the fields check but added only in the else branch, so an
            // object with a null field container is discarded.
            SwipeConfigServiceCardBean swipeConfigServiceCardBean = new SwipeConfigServiceCardBean();
            swipeConfigServiceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            swipeConfigServiceCardBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            swipeConfigServiceCardBean.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
            Fields fields = serviceCardJsonObject.getFields();
            if (fields == null || fields.getCommonFields() == null) {
                LogC.logInfo(TAG, "SwipeConfigJsonAdapter fields is empty");
            } else {
                // Entries are not null-checked, so a null element in the list throws at getKey.
                for (CommonFields commonFields : fields.getCommonFields()) {
                    if ("dynamicParams".equals(commonFields.getKey())) {
                        // Every value is stored as the raw string; nothing here parses the time,
                        // date or week values.
                        swipeConfigServiceCardBean.setDynamicParams(commonFields.getValue());
                    } else if ("title".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setTitle(commonFields.getValue());
                    } else if ("enTitle".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setEnTitle(commonFields.getValue());
                    } else if ("text".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setText(commonFields.getValue());
                    } else if ("enText".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setEnText(commonFields.getValue());
                    } else if ("link".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setLink(commonFields.getValue());
                    } else if ("issuerIds".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setIssuerIds(commonFields.getValue());
                    } else if ("startTime".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setStartTime(commonFields.getValue());
                    } else if ("endTime".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setEndTime(commonFields.getValue());
                    } else if ("startDate".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setStartDate(commonFields.getValue());
                    } else if ("endDate".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setEndDate(commonFields.getValue());
                    } else if ("week".equals(commonFields.getKey())) {
                        swipeConfigServiceCardBean.setWeek(commonFields.getValue());
                    } else {
                        // Unknown keys are only logged at debug level and do not stop the loop.
                        LogC.debug(TAG, "no useful bean", false);
                    }
                }
                // Added after all fields are applied, so an object with an empty common-field list
                // still contributes a bean.
                dataList.add(swipeConfigServiceCardBean);
            }
        }
        // Debug-level count of the beans kept, which can be smaller than the input size when field
        // containers are null.
        LogC.debug(TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
