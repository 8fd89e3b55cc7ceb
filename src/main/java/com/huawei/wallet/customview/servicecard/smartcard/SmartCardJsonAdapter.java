/*
 * Turns a list of parsed service card JSON objects into SmartCardBean view data, one bean per
 * object in input order. Each bean takes its style and card id from the object. It then scans the
 * object's common fields and copies each recognised key, such as text[0] or picUrl[0], through the
 * matching setter.
 */
package com.huawei.wallet.customview.servicecard.smartcard;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class SmartCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "SmartCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        ArrayList arrayList = new ArrayList();
        // A null input yields an empty list rather than null, so callers can iterate the result
        // directly.
        if (list == null) {
            LogC.debugWithFlag(TAG, "jsonDataList is null", false);
            return arrayList;
        }
        for (ServiceCardJsonObject next : list) {
            SmartCardBean smartCardBean = new SmartCardBean();
            smartCardBean.setServiceCardStyle(next.getStyleIdentifier());
            smartCardBean.setServiceCardId(next.getServiceCardId());
            Fields fields = next.getFields();
            // An object without fields still yields a bean, carrying only its style and id.
            if (fields != null) {
                List<CommonFields> commonFields = fields.getCommonFields();
                // A missing common fields list is treated as empty, so this object still yields a
                // bean and later objects are still converted.
                if (commonFields == null) {
                    LogC.debugWithFlag(TAG, "commonFieldsList is null", false);
                    commonFields = new ArrayList<>();
                }
                // Keys must match exactly; unrecognised keys are skipped, and a repeated key
                // overwrites the earlier value, e.g. entries text[1]="a" then text[1]="b" leave
                // secondText as "b". text[2] goes to the product price rather than to a text
                // setter.
                for (CommonFields next2 : commonFields) {
                    if ("text[0]".equals(next2.getKey())) {
                        smartCardBean.setFirstText(next2.getValue());
                    } else if ("text[2]".equals(next2.getKey())) {
                        smartCardBean.setProductPrice(next2.getValue());
                    } else if ("text[3]".equals(next2.getKey())) {
                        smartCardBean.setFourthText(next2.getValue());
                    } else if ("text[4]".equals(next2.getKey())) {
                        smartCardBean.setFifthText(next2.getValue());
                    } else if ("picUrl[0]".equals(next2.getKey())) {
                        smartCardBean.setPicUrl(next2.getValue());
                    } else if ("redirectUrl[0]".equals(next2.getKey())) {
                        smartCardBean.setRedirectUrl(next2.getValue());
                    } else if ("redirectName[0]".equals(next2.getKey())) {
                        smartCardBean.setRedirectName(next2.getValue());
                    } else if ("redirectUrl[1]".equals(next2.getKey())) {
                        smartCardBean.setSubRedirectUrl(next2.getValue());
                    } else if ("text[1]".equals(next2.getKey())) {
                        smartCardBean.setSecondText(next2.getValue());
                    }
                }
            }
            arrayList.add(smartCardBean);
        }
        LogC.debugWithFlag(TAG, "dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
