/*
 * Turns a list of service card JSON objects into group beans for the grouped list. Each input
 * object becomes one BaseServiceCardGroupBean, added in the same order, with the card metadata
 * copied first and then its common fields matched by key. Every matched field value passes through
 * the bean's getInternalValue before it is stored. A null input list gives an empty result rather
 * than null.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.jsonadapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;

import java.util.ArrayList;
import java.util.List;

public class LifeGroupJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String logTag = "LifeGroupJsonAdapter";

    /**
     * Hands the field's key and raw value to the bean's inherited getInternalValue and returns
     * whatever it gives back.
     */
    public final String getFieldValue(BaseServiceCardGroupBean groupBean, CommonFields fields) {
        return groupBean.getInternalValue(fields.getKey(), fields.getValue());
    }

    /**
     * Keys must match exactly, index included; any other key is skipped, and when a key appears
     * twice the later value overwrites the earlier one.
     */
    private void parseFields(BaseServiceCardGroupBean groupBean, List<CommonFields> commonFieldsList) {
        for (CommonFields fields : commonFieldsList) {
            if ("text[0]".equals(fields.getKey())) {
                groupBean.setGroupTitle(getFieldValue(groupBean, fields));
            } else if ("redirectName[0]".equals(fields.getKey())) {
                groupBean.setRedirectName(getFieldValue(groupBean, fields));
            } else if ("groupType[0]".equals(fields.getKey())) {
                groupBean.setGroupType(getFieldValue(groupBean, fields));
            } else if ("rightTitle[0]".equals(fields.getKey())) {
                groupBean.setRightName(getFieldValue(groupBean, fields));
            } else if ("passGroup[0]".equals(fields.getKey())) {
                groupBean.setPassGroup(getFieldValue(groupBean, fields));
            }
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // A null list is logged and answered with an empty, modifiable list, so callers never have
        // to null-check the result.
        if (jsonDataList == null) {
            LogC.j(logTag, "convertViewData jsonDataList == null ", false);
            return dataList;
        }
        LogC.m(logTag, "convertViewData jsonDataList.size : " + jsonDataList.size(), false);
        for (ServiceCardJsonObject serviceCardJsonObject : jsonDataList) {
            // The metadata, including the localized data, is set before parseFields runs, so the
            // bean is fully set up whenever getInternalValue is called on it.
            BaseServiceCardGroupBean serviceCardBean = new BaseServiceCardGroupBean();
            serviceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            serviceCardBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            serviceCardBean.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
            serviceCardBean.setLocalized(serviceCardJsonObject.getLocalized());
            Fields fields = serviceCardJsonObject.getFields();
            // With no fields object, a null field list or an empty one, parsing is skipped but the
            // bean is still added, carrying only its metadata.
            if (!(fields == null || fields.getCommonFields() == null || fields.getCommonFields().size() <= 0)) {
                parseFields(serviceCardBean, fields.getCommonFields());
            }
            dataList.add(serviceCardBean);
        }
        LogC.m(logTag, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
