/*
 * Turns service-card JSON objects into HomeFloatServiceCardBean instances for the home float
 * banner. convertViewData builds one bean per input object and copies the object's style and card
 * ID into it. It then passes each common field to applyField, which copies the fields whose keys
 * it recognizes into bean setters. An object with no fields or no field list still yields a bean
 * that carries only its style and ID.
 */
package com.huawei.wallet.view;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class HomeFloatBannerJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "HomeFloatBannerJsonAdapter";

    /**
     * Compares the key with fixed strings and copies the value into a single setter. Unknown keys
     * and a null key match nothing and are ignored, and a repeated key overwrites the earlier
     * value. The mapping is by key: "webAddress" goes to setSubRedirectUrl, "webTitle" goes to
     * setRedirectName, and "showPriority" is stored as a string.
     */
    public final void applyField(CommonFields commonFields, HomeFloatServiceCardBean homeFloatServiceCardBean) {
        if ("picUrlLittle".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setPicUrlLittle(commonFields.getValue());
        } else if ("topTitle".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setTopTitle(commonFields.getValue());
        } else if ("webAddress".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setSubRedirectUrl(commonFields.getValue());
        } else if ("webTitle".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setRedirectName(commonFields.getValue());
        } else if ("picUrlBig".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setPicUrlBig(commonFields.getValue());
        } else if ("pushTitle".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setPushTitle(commonFields.getValue());
        } else if ("pushContent".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setPushContent(commonFields.getValue());
        } else if ("dicName".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setDicName(commonFields.getValue());
        } else if ("showPriority".equals(commonFields.getKey())) {
            homeFloatServiceCardBean.setPriority(commonFields.getValue());
        }
    }

    /**
     * Output keeps the input's order and size, with exactly one bean per JSON object, so three
     * objects return three beans even if some had no fields.
     */
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> arrayList = new ArrayList();
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            HomeFloatServiceCardBean homeFloatServiceCardBean = new HomeFloatServiceCardBean();
            homeFloatServiceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            homeFloatServiceCardBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            // A null Fields or a null field list is only logged, and the bean is still added below
            // with just its style and ID set.
            Fields fields = serviceCardJsonObject.getFields();
            if (fields != null) {
                List<CommonFields> commonFields = fields.getCommonFields();
                if (commonFields != null) {
                    for (CommonFields commonField : commonFields) {
                        applyField(commonField, homeFloatServiceCardBean);
                    }
                } else {
                    LogC.error(TAG, "floatViewData commonFieldsList is null", false);
                }
            } else {
                LogC.error(TAG, "floatViewData fields is null", false);
            }
            arrayList.add(homeFloatServiceCardBean);
        }
        LogC.debug(TAG, "floatViewData dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
