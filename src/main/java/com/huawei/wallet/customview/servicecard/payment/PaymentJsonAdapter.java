/*
 * Turns a list of service-card JSON objects into PaymentServiceCardBeans, one per input element
 * and in the same order. Each bean takes the element's style identifier. It also takes values from
 * the common fields whose keys match picUrl[0], redirectName[0], redirectUrl[0], text[0] (title)
 * or text[1] (card type). A null input gives an empty list, and an element without fields still
 * yields a bean that carries only its style.
 */
package com.huawei.wallet.customview.servicecard.payment;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentJsonAdapter extends ServiceCardJsonBaseAdapter {
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // Returns an empty list rather than null, so callers can iterate the result directly.
        if (jsonDataList == null) {
            LogC.i("PaymentJsonAdapter", "jsonDataList is null", false);
            return dataList;
        }
        for (ServiceCardJsonObject serviceCardJsonObject : jsonDataList) {
            PaymentServiceCardBean paymentServiceCardBean = new PaymentServiceCardBean();
            paymentServiceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            Fields fields = serviceCardJsonObject.getFields();
            // A bean is added even when fields are missing, so the output size always equals the
            // input size.
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogC.i("PaymentJsonAdapter", "commonFieldsList is null", false);
                    // Substituting an empty list skips the loop instead of failing on null.
                    commonFieldsList = new ArrayList<>();
                }
                // Each key overwrites its bean property, so if a key repeats, the last value wins.
                for (CommonFields commonFields : commonFieldsList) {
                    if ("picUrl[0]".equals(commonFields.getKey())) {
                        paymentServiceCardBean.setPicUrl(commonFields.getValue());
                    } else if ("redirectName[0]".equals(commonFields.getKey())) {
                        paymentServiceCardBean.setRedirectName(commonFields.getValue());
                    } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                        paymentServiceCardBean.setRedirectUrl(commonFields.getValue());
                    } else if ("text[0]".equals(commonFields.getKey())) {
                        paymentServiceCardBean.setTitle(commonFields.getValue());
                    } else if ("text[1]".equals(commonFields.getKey())) {
                        paymentServiceCardBean.setCardType(commonFields.getValue());
                    } else {
                        // Keys outside the five known ones are only logged and otherwise ignored.
                        LogC.i("PaymentJsonAdapter", "commonFields for other", false);
                    }
                }
            }
            dataList.add(paymentServiceCardBean);
        }
        LogC.d("PaymentJsonAdapter", "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
