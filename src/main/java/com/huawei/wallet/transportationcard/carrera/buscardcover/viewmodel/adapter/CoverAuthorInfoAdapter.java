/*
 * Turns service-card JSON objects into author-info beans for the cover screen. convertViewData
 * walks each incoming object, reads its common key/value fields and copies the five recognised
 * keys (icon, authorName, authorDesc, authorId, jumpUrl) into a new CoverAuthorInfoBean, then logs
 * how many beans it produced.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.adapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverAuthorInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者信息
 *
 */
public class CoverAuthorInfoAdapter extends ServiceCardJsonBaseAdapter {
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> dataList) {
        List<BaseServiceCardBean> dataArray = new ArrayList<BaseServiceCardBean>();
        for (ServiceCardJsonObject object : dataList) {
            // One bean is made per input object before any field is read, so the output list is
            // always the same length as dataList and keeps its order.
            CoverAuthorInfoBean beanData = new CoverAuthorInfoBean();
            Fields fields = object.getFields();
            // An object with no fields still yields an empty bean rather than being dropped.
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                for (CommonFields field : commonFieldsList) {
                    // Keys are matched exactly and case-sensitively; unknown keys are ignored, and
                    // if a key repeats, its setter is called again with the later value.
                    if ("icon".equals(field.getKey())) {
                        beanData.setPicUrl(field.getValue());
                    } else if ("authorName".equals(field.getKey())) {
                        beanData.setAuthorName(field.getValue());
                    } else if ("authorDesc".equals(field.getKey())) {
                        beanData.setAuthorDes(field.getValue());
                    } else if ("authorId".equals(field.getKey())) {
                        beanData.setAuthorId(field.getValue());
                    } else if ("jumpUrl".equals(field.getKey())) {
                        beanData.setJumpUrl(field.getValue());
                    }
                }
            }
            dataArray.add(beanData);
        }
        LogC.d("CoverAuthorInfoAdapter", "dataList.size() is " + dataArray.size(), false);
        return dataArray;
    }
}
