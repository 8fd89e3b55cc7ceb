/*
 * Converts service-card JSON objects into fast-app introduction beans, one per input object and in
 * input order. Recognised common-field keys are copied into the bean's generic slots, and all
 * other keys are skipped. An object without fields still contributes an empty bean, so the input
 * and output lists have the same length.
 */
package com.huawei.wallet.cardart.viewmodel.adapter;

import com.huawei.wallet.cardart.bean.CoverFastAppIntroBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片介绍 适配器
 *
 */
public class CoverFastAppIntroAdapter extends ServiceCardJsonBaseAdapter {
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            CoverFastAppIntroBean introBean = new CoverFastAppIntroBean();
            Fields fieldsBean = serviceCardJsonObject.getFields();
            if (fieldsBean != null) {
                List<CommonFields> commonFieldsList = fieldsBean.getCommonFields();
                // A repeated key overwrites the earlier value, because each match calls the setter
                // again.
                for (CommonFields commonFields : commonFieldsList) {
                    if ("introUrl".equals(commonFields.getKey())) {
                        introBean.setPicUrl(commonFields.getValue());
                    } else if ("fastAppUrl".equals(commonFields.getKey())) {
                        introBean.setTitle(commonFields.getValue());
                    } else if ("groupProductId".equals(commonFields.getKey())) {
                        // The group product id goes into the tag slot.
                        introBean.setTag(commonFields.getValue());
                    } else if ("buttonText".equals(commonFields.getKey())) {
                        introBean.setSubtitle(commonFields.getValue());
                    }
                }
            }
            dataList.add(introBean);
        }
        LogC.debugWithFlag("StoryCardJsonAdapter", "dataList.size() is " + dataList.size(), false);
        return dataList;

    }
}
