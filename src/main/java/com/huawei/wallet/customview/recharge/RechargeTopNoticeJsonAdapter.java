/*
 * Turns a list of service card JSON objects into recharge top notice beans, one bean per input
 * object, in the same order. For each object, convertViewData copies the style identifier and card
 * id. It then feeds every key/value pair from the common fields, and after them the append fields,
 * through setRechargeTopAdBean, which fills the matching bean property. A missing fields object or
 * field list is logged and skipped, and the bean is still added with whatever was set.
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

public class RechargeTopNoticeJsonAdapter extends ServiceCardJsonBaseAdapter {
    private static final String TAG = "RechargeTopNoticeJsonAdapter";

    /**
     * Maps one key to a bean setter. Only "noticeType", "content" and "screenReadTips" are
     * recognised; any other key is logged and ignored. A repeated key simply overwrites the
     * earlier value.
     */
    private void setRechargeTopAdBean(RechargeTopNoticeBean rechargeTopNoticeBean, String key,
                                      String value) {
        if ("noticeType".equals(key)) {
            rechargeTopNoticeBean.setNoticeType(value);
        } else if ("content".equals(key)) {
            rechargeTopNoticeBean.setContent(value);
        } else if ("screenReadTips".equals(key)) {
            rechargeTopNoticeBean.setScreenReadTips(value);
        } else {
            LogC.infoWithFlag(TAG, "setRechargeCallFeeBean end", false);
        }

    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> baseServiceCardBeanList = new ArrayList<>();
        for(ServiceCardJsonObject serviceCardJsonObject:list) {
            RechargeTopNoticeBean rechargeTopNoticeBean = new RechargeTopNoticeBean();
            //set style
            rechargeTopNoticeBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            //set card id
            rechargeTopNoticeBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            if(fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if(commonFieldsList != null ) {
                    for(CommonFields commonFields:commonFieldsList) {
                        String key = commonFields.getKey();
                        String value = commonFields.getValue();
                        setRechargeTopAdBean(rechargeTopNoticeBean, key, value);

                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "convertViewData commonFieldsList is null", false);
                }
                // Append fields are applied after the common fields, so when both hold the same
                // key the append value wins. For example, common content "A" followed by append
                // content "B" leaves "B".
                List<CommonFields> appendFieldsList = fields.getAppendFields();
                if(appendFieldsList != null ) {
                    for(CommonFields appendFields : appendFieldsList) {
                        String key = appendFields.getKey();
                        String value = appendFields.getValue();
                        setRechargeTopAdBean(rechargeTopNoticeBean, key, value);
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "convertViewData appendFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "convertViewData fields is null", false);

            }

            // The bean is added even when fields is null, so the output size always equals the
            // input size.
            baseServiceCardBeanList.add(rechargeTopNoticeBean);
        }
        return baseServiceCardBeanList;
    }
}
