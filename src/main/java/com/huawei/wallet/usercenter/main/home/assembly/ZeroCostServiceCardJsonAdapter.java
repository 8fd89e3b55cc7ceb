/*
 * Turns service card JSON objects into ZeroCostServiceBean instances for display. convertViewData
 * makes one bean per object, copies its style and card id, then walks the common fields. The four
 * layout keys are matched inline, and every other key goes to fillProductField, which sets the
 * four product keys and only logs anything else. Beans come out in input order.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName： ZeroCostServiceCardJsonAdapter
 */
public class ZeroCostServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "ZeroCostServiceCardJsonAdapter";

    /**
     * Called only for keys that convertViewData did not match itself, so an unknown key is logged
     * and leaves the bean unchanged.
     */
    public final void fillProductField(CommonFields paramCommonFields, ZeroCostServiceBean paramZeroCostServiceBean) {
        if ("productImage".equals(paramCommonFields.getKey())) {
            paramZeroCostServiceBean.setProductImage(paramCommonFields.getValue());
        } else if ("productName".equals(paramCommonFields.getKey())) {
            paramZeroCostServiceBean.setProductName(paramCommonFields.getValue());
        } else if ("productPrice".equals(paramCommonFields.getKey())) {
            paramZeroCostServiceBean.setProductPrice(paramCommonFields.getValue());
        } else if ("productUrl".equals(paramCommonFields.getKey())) {
            paramZeroCostServiceBean.setProductUrl(paramCommonFields.getValue());
        } else {
            LogC.log("ZeroCostServiceCardJsonAdapter", "do nothing");
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> paramList) {
        ArrayList arrayList = new ArrayList();
        // A null paramList throws NullPointerException here, because the loop reads it directly.
        for (ServiceCardJsonObject serviceCardJsonObject : paramList) {
            ZeroCostServiceBean zeroCostServiceBean = new ZeroCostServiceBean();
            zeroCostServiceBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            zeroCostServiceBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                // An object whose fields exist but whose common field list is empty is skipped,
                // and no bean is added for it. An object whose Fields is null still yields a bean
                // that has only its style and id set.
                if (ListUtils.isEmpty(commonFieldsList)) {
                    LogC.error("ZeroCostServiceCardJsonAdapter", "commonFieldsList is null", false);
                    continue;
                }
                // A repeated key overwrites the earlier value; for example, leftText "A" followed
                // by leftText "B" leaves "B".
                for (CommonFields commonFields : commonFieldsList) {
                    if ("bgImage".equals(commonFields.getKey())) {
                        zeroCostServiceBean.setBgImage(commonFields.getValue());
                        continue;
                    }
                    if ("bgImageUrl".equals(commonFields.getKey())) {
                        zeroCostServiceBean.setBgImageUrl(commonFields.getValue());
                        continue;
                    }
                    if ("leftText".equals(commonFields.getKey())) {
                        zeroCostServiceBean.setLeftText(commonFields.getValue());
                        continue;
                    }
                    if ("rightText".equals(commonFields.getKey())) {
                        zeroCostServiceBean.setRightText(commonFields.getValue());
                        continue;
                    }
                    fillProductField(commonFields, zeroCostServiceBean);
                }
            } else {
                LogC.error("ZeroCostServiceCardJsonAdapter", "fields is null", false);
            }
            arrayList.add(zeroCostServiceBean);
        }
        // The size can be below the input size; three objects with one empty field list give 2.
        LogC.debug("ZeroCostServiceCardJsonAdapter", "dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
