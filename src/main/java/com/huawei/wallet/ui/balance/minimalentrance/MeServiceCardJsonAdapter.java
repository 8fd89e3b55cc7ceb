/*
 * Turns a list of service-card JSON objects into MeServiceCardBean instances. convertViewData
 * copies each card's style and id, then hands every entry of its common fields to
 * applyCommonField, which routes the entry's value to a bean setter by its exact key. Cards with
 * no fields or no common fields are logged and left out of the result, so the output can be
 * shorter than the input.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class MeServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG =
            MeServiceCardJsonAdapter.class.getCanonicalName();

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonObjectList) {
        List<BaseServiceCardBean> serviceCardList = new ArrayList<>();
        // The input list must not be null, since the for-each loop throws NullPointerException on
        // a null list.
        for (ServiceCardJsonObject serviceCard : serviceCardJsonObjectList) {
            MeServiceCardBean serviceCardBean = new MeServiceCardBean();
            serviceCardBean.setServiceCardStyle(serviceCard.getStyleIdentifier());
            serviceCardBean.setServiceCardId(serviceCard.getServiceCardId());

            Fields fields = serviceCard.getFields();
            if (fields == null) {
                LogC.errorWithFlagRaw(TAG, "convertViewData fields is null", false);
                // The bean is discarded here even though its style and id were already set, so
                // this card never reaches the returned list.
                continue;
            }
            List<CommonFields> commonFieldsList = fields.getCommonFields();
            if (commonFieldsList == null) {
                LogC.errorWithFlagRaw(TAG, "convertViewData commonFieldsList is null", false);
                continue;
            }
            for (CommonFields commonFields : commonFieldsList) {
                applyCommonField(serviceCardBean, commonFields);
            }

            serviceCardList.add(serviceCardBean);
        }

        return serviceCardList;
    }

    @Override
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return false;
    }

    public static void applyCommonField(MeServiceCardBean serviceCardBean,
                                         CommonFields commonFields) {
        // Keys must match exactly, e.g. "picUrl[0]" but not "picUrl0". Unknown keys are ignored,
        // and a repeated key overwrites the earlier value. A null key throws NullPointerException,
        // because a switch on a null String does.
        switch (commonFields.getKey()) {
            case "picUrl[0]":
                serviceCardBean.setPicUrl0(commonFields.getValue());
                break;
            case "picUrl[1]":
                serviceCardBean.setPicUrl1(commonFields.getValue());
                break;
            case "redirectName[0]":
                serviceCardBean.setRedirectName5(commonFields.getValue());
                break;
            case "jumpUrl":
                serviceCardBean.setJumpUrl(commonFields.getValue());
                break;
            case "supportType":
                serviceCardBean.setSupportType(commonFields.getValue());
                break;
            default:
        }
    }
}
