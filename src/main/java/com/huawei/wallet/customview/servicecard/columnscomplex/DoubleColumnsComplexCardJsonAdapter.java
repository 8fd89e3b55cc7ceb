/*
 * Turns parsed service-card JSON objects into DoubleColumnsComplexCardBean instances, one for each
 * input object and in the same order, for the double-column card view to display. Each bean first
 * gets the style identifier and card id. It then takes its text, picture, dicName and redirect
 * values from the common key/value fields by exact key match, and unknown keys are skipped.
 */
package com.huawei.wallet.customview.servicecard.columnscomplex;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class DoubleColumnsComplexCardJsonAdapter extends ServiceCardJsonBaseAdapter
{
    public static final String TAG = "DoubleColumnsComplexCardJsonAdapter";

    /**
     * A null list throws NullPointerException from the for-each, and an empty list returns an
     * empty list. An object with no fields or no common fields still yields a bean that has only
     * its style and id set.
     */
    @Override
    public List<BaseServiceCardBean> convertViewData(final List<ServiceCardJsonObject> list) {
        final ArrayList<BaseServiceCardBean> dataList = new ArrayList<BaseServiceCardBean>();
        for (final ServiceCardJsonObject serviceCardJsonObject : list) {
            final DoubleColumnsComplexCardBean tempBeanData = new DoubleColumnsComplexCardBean();
            tempBeanData.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            tempBeanData.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            final Fields mFields = serviceCardJsonObject.getFields();
            if (mFields != null && mFields.getCommonFields() != null) {
                for (final CommonFields commonFields : mFields.getCommonFields()) {
                    // If the same key appears twice, the later value wins, because each match
                    // calls the setter again.
                    if ("text[0]".equals(commonFields.getKey())) {
                        tempBeanData.setCardTitle(commonFields.getValue());
                    }
                    else if ("text[1]".equals(commonFields.getKey())) {
                        tempBeanData.setSubtitle(commonFields.getValue());
                    }
                    else if ("picUrl[0]".equals(commonFields.getKey())) {
                        tempBeanData.setPicUrl(commonFields.getValue());
                    }
                    else if ("dicName".equals(commonFields.getKey())) {
                        tempBeanData.setDicName(commonFields.getValue());
                    }
                    else {
                        // Keys matching none of the five names fall through to this continue and
                        // leave the bean untouched.
                        if (!"redirectName[0]".equals(commonFields.getKey())) {
                            continue;
                        }
                        tempBeanData.setRedirectName(commonFields.getValue());
                    }
                }
            }
            // Added even when no field matched, so the output size always equals the input size.
            dataList.add(tempBeanData);
        }
        // Logs only the count, not the field values.
        LogC.info("DoubleColumnsComplexCardJsonAdapter", "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
