/*
 * Converts service-card JSON objects into author-info beans, one bean per input object and in
 * input order. Each object's common fields are scanned as key/value pairs, and known keys are
 * copied into bean properties. Unknown keys are skipped, and an object with no fields still adds
 * an empty bean, so the output size always equals the input size.
 */
package com.huawei.wallet.cardart.viewmodel.adapter;

import com.huawei.wallet.cardart.bean.CoverAuthorInfoBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸作者信息 数据适配器
 *
 */
public class CoverAuthorInfoAdapter extends ServiceCardJsonBaseAdapter {
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // The input list must be non-null because it is iterated directly.
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            CoverAuthorInfoBean authorInfoBean = new CoverAuthorInfoBean();
            Fields fieldsBean = serviceCardJsonObject.getFields();
            if (fieldsBean != null) {
                List<CommonFields> commonFieldsList = fieldsBean.getCommonFields();
                // The common-field list is also iterated without a null check. When a key repeats,
                // the last value wins: two authorName entries leave the second one as the title.
                for (CommonFields commonFields : commonFieldsList) {
                    if ("icon".equals(commonFields.getKey())) {
                        authorInfoBean.setPicUrl(commonFields.getValue());
                    } else if ("authorName".equals(commonFields.getKey())) {
                        authorInfoBean.setTitle(commonFields.getValue());
                    } else if ("authorDesc".equals(commonFields.getKey())) {
                        authorInfoBean.setSubtitle(commonFields.getValue());
                    } else if ("authorId".equals(commonFields.getKey())) {
                        // The author id is kept in the bean's generic tag slot.
                        authorInfoBean.setTag(commonFields.getValue());
                    } else if ("jumpUrl".equals(commonFields.getKey())) {
                        authorInfoBean.setJumpUrl(commonFields.getValue());
                    }
                }
            }
            dataList.add(authorInfoBean);
        }
        LogC.debugWithFlag("CoverAuthorInfoAdapter", "dataList.size() is " + dataList.size(), false);
        return dataList;

    }
}
