/*
 * Turns service-card JSON objects into RechargeTabBean entries, one bean per input object and in
 * input order. Each bean first gets the card's style and id, then its common fields and then its
 * append fields are scanned for a "location" key. A missing field set or field list is logged and
 * skipped, and the bean is still added with whatever it already holds.
 */
package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 将json数据转化为充值tab数据
 */
public class RechargeTabJsonAdapter extends ServiceCardJsonBaseAdapter {
    private static final String TAG = "RechargeTabJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonObjects) {
        // An empty input list yields an empty result list.
        List<BaseServiceCardBean> cardBeanList = new ArrayList<BaseServiceCardBean>();
        for (ServiceCardJsonObject serviceCardJsonObject : jsonObjects) {
            RechargeTabBean rechargeTabBean = new RechargeTabBean();
            rechargeTabBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            rechargeTabBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            if (fields != null) {
                parseJsonData(fields, rechargeTabBean);
            } else {
                LogC.errorWithFlagRaw(TAG, "convertViewData fields is null", false);
            }
            // Added even when fields is null, so the output always has as many entries as the
            // input.
            cardBeanList.add(rechargeTabBean);
        }
        return cardBeanList;
    }

    /**
     * 解析返回的数据
     */
    private void parseJsonData(Fields fields, RechargeTabBean rechargeTabBean) {
        List<CommonFields> commonFieldsList = fields.getCommonFields();
        if (commonFieldsList != null) {
            for (CommonFields commonFields : commonFieldsList) {
                setRechargeTabBean(rechargeTabBean, commonFields.getKey(), commonFields.getValue());
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "convertViewData commonFieldsList is null", false);
        }

        // Append fields are applied after common fields, so if both carry a location, the append
        // value wins.
        List<CommonFields> appendFieldsList = fields.getAppendFields();
        if (appendFieldsList != null) {
            for (CommonFields commonFields : appendFieldsList) {
                setRechargeTabBean(rechargeTabBean, commonFields.getKey(), commonFields.getValue());
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "convertViewData appendFieldsList is null", false);
        }
    }

    /**
     * 解析具体的key值
     */
    private void setRechargeTabBean(RechargeTabBean rechargeTabBean, String key, String value) {
        if ("location".equals(key)) {
            // Stays 0 when value is null or not an integer, because Integer.parseInt throws
            // NumberFormatException for both. For example, "abc" gives 0.
            int location = 0;
            try {
                location = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                LogC.info(TAG, "location is null");
            }
            // Capped at 1 from above: "0" gives 0, "1" gives 1 and "5" gives 1. Negative values
            // pass through unchanged, for example "-2" gives -2.
            rechargeTabBean.setLocation(Math.min(location, 1));
        } else {
            // Any key other than location is ignored, and the bean is left unchanged.
            LogC.infoWithFlag(TAG, "setRechargeTabBean end", false);
        }
    }
}
