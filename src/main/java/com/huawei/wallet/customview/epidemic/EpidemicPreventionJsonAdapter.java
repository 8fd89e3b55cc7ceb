/*
 * Turns parsed service-card JSON objects into EpidemicPreventionCardBean items, one per input
 * object and in the same order. Each bean gets the object's style identifier and card id. It then
 * takes each key/value pair from the common fields, followed by the append fields, and passes them
 * to setEpidemicPreventionBean, which maps known keys onto bean setters.
 */
package com.huawei.wallet.customview.epidemic;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "EpidemicPreventionJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonObjectList) {
        List<BaseServiceCardBean> cardBeans = new ArrayList<>();
        // jsonObjectList must not be null; an empty list yields an empty result.
        for (ServiceCardJsonObject object : jsonObjectList) {
            EpidemicPreventionCardBean epidemicPreventionCardBean = new EpidemicPreventionCardBean();
            epidemicPreventionCardBean.setServiceCardStyle(object.getStyleIdentifier());
            epidemicPreventionCardBean.setServiceCardId(object.getServiceCardId());
            Fields fields = object.getFields();
            // When fields is missing, the bean is still added to the result, carrying only its
            // style and card id.
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList != null) {
                    for (CommonFields commonFields : commonFieldsList) {
                        String key = commonFields.getKey();
                        String value = commonFields.getValue();
                        setEpidemicPreventionBean(epidemicPreventionCardBean, key, value);
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "convertViewData commonFieldsList is null", false);
                }
                // Append fields are applied after common fields, so a repeated key takes the later
                // value: mainTitle "A" in common and "B" in append leaves "B".
                List<CommonFields> appendFieldsList = fields.getAppendFields();
                if (appendFieldsList != null) {
                    for (CommonFields commonFields : appendFieldsList) {
                        String key = commonFields.getKey();
                        String value = commonFields.getValue();
                        setEpidemicPreventionBean(epidemicPreventionCardBean, key, value);
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "convertViewData appendFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "convertViewData fields is null", false);
            }
            cardBeans.add(epidemicPreventionCardBean);
        }
        return cardBeans;
    }

    /**
     * Matches key against fixed names with key as the argument to equals, so a null key matches
     * nothing and falls through to the log. A null value is stored as is.
     */
    public final void setEpidemicPreventionBean(EpidemicPreventionCardBean epidemicPreventionCardBean, String key, String value) {
        if ("passType".equals(key)) {
            epidemicPreventionCardBean.setPassType(value);
        } else if ("backgroundUrl".equals(key)) {
            epidemicPreventionCardBean.setBackgroundUrl(value);
        } else if ("backgroundDarkUrl".equals(key)) {
            epidemicPreventionCardBean.setBackgroundDarkUrl(value);
        } else if ("backgroundSwipeMenuUrl".equals(key)) {
            epidemicPreventionCardBean.setBackgroundSwipeMenuUrl(value);
        } else if ("mainTitle".equals(key)) {
            epidemicPreventionCardBean.setMainTitle(value);
        } else if ("subtitle".equals(key)) {
            epidemicPreventionCardBean.setTip(value);
        } else if ("highlight".equals(key)) {
            epidemicPreventionCardBean.setHighlight(value);
        } else if ("redirectUrl".equals(key)) {
            // One redirect address fills both the main and sub redirect fields.
            epidemicPreventionCardBean.setRedirectUrl(value);
            epidemicPreventionCardBean.setSubRedirectUrl(value);
        } else if ("enTitle".equals(key)) {
            epidemicPreventionCardBean.setEnTitle(value);
        } else if ("type".equals(key)) {
            epidemicPreventionCardBean.setType(value);
        } else if ("abilityId".equals(key)) {
            epidemicPreventionCardBean.setAbilityId(value);
        } else {
            // Unknown keys change nothing and are only logged.
            LogC.infoWithFlag(TAG, "setEpidemicPreventionBean end", false);
        }
    }
}
