/*
 * Converts parsed service-card JSON objects into classroom card beans. Each object's style
 * identifier and card id are copied first. Then every common field is passed to applyField, which
 * maps known keys onto bean setters. When the fields block or its list is missing, a warning is
 * logged and the bean is still added, holding only style and id. A null input gives an empty list
 * rather than null.
 */
package com.huawei.wallet.business.insurance.widget.classroom;

import android.text.TextUtils;

import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.classroom.entity.InsuranceClassroomServiceCardBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class InsuranceClassroomServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String logTag = "InsuranceClassroomServiceCardJsonAdapter";
    /**
     * Keys are matched exactly, including the bracketed index, so "picUrl[1]" or "redirectUrl[0]"
     * fall through to default and are ignored.
     */
    public static final String KEY_PIC_URL = "picUrl[0]";
    public static final String KEY_PIC_TITLE = "picTitle";
    public static final String KEY_REDIRECT_NAME = "redirectName[0]";
    public static final String KEY_IS_THIRD_ADDRESS = "isThirdAddress";
    public static final String KEY_REDIRECT_URL = "redirectUrl[1]";

    public final void applyField(CommonFields field, InsuranceClassroomServiceCardBean insuranceClassroomServiceCardBean) {
        String fieldName = field.getKey();
        String value = field.getValue();
        // This is a String switch, so a null key from getKey would throw NullPointerException.
        // With duplicate keys, the last value wins for each plain setter.
        switch (fieldName) {
            case KEY_PIC_URL:
                insuranceClassroomServiceCardBean.setPicUrl(value);
                break;
            case KEY_PIC_TITLE:
                insuranceClassroomServiceCardBean.setTitle(value);
                break;
            case KEY_REDIRECT_NAME:
                insuranceClassroomServiceCardBean.setRedirectName(value);
                break;
            case KEY_IS_THIRD_ADDRESS:
                // Only the exact text "1" sets the flag. Any other value, including null, leaves
                // the bean's flag unchanged, and once set to true a later field cannot clear it.
                if (TextUtils.equals(field.getValue(), "1")) {
                    insuranceClassroomServiceCardBean.setJumpToThird(true);
                }
                break;
            case KEY_REDIRECT_URL:
                insuranceClassroomServiceCardBean.setRedirectUrl(value);
                break;
            // Unknown keys are skipped silently, so new server fields do not break parsing.
            default:
                break;
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> linkedList) {
        if (linkedList == null) {
            return new ArrayList<>();
        }
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject jsonObject : linkedList) {
            // A new bean for each JSON object keeps cards from sharing state.
            InsuranceClassroomServiceCardBean bean = new InsuranceClassroomServiceCardBean();
            bean.setServiceCardStyle(jsonObject.getStyleIdentifier());
            bean.setServiceCardId(jsonObject.getServiceCardId());
            Fields fields = jsonObject.getFields();
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList != null) {
                    for (CommonFields field : commonFieldsList) {
                        applyField(field, bean);
                    }
                } else {
                    LogInsurance.logWarning(logTag, "convertViewData commonFieldsList is null", false);
                }
            } else {
                LogInsurance.logWarning(logTag, "convertViewData fields is null", false);
            }
            // Each object yields exactly one bean, even without fields, so 3 input objects always
            // give 3 output beans in the same order.
            dataList.add(bean);
        }
        LogInsurance.logDebug(logTag, "convertViewData dataList.size() is " + dataList.size(), false);

        return dataList;
    }
}
