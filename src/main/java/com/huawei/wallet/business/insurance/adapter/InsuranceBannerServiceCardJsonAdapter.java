/*
 * Converts service-card JSON objects into InsuranceBannerServiceCardBean objects for a banner.
 * convertViewData copies each object's style, card id and pass type into a new bean, then passes
 * every CommonFields entry to fillBannerBean, which matches the entry key against a fixed set of
 * names and stores the value in the matching bean field. Objects with no fields, or with a null
 * field list, still produce a bean that carries only those header values, so the output has one
 * bean per input object, in input order.
 */
package com.huawei.wallet.business.insurance.adapter;

import com.huawei.wallet.business.insurance.entity.InsuranceBannerServiceCardBean;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务卡json数据转bean类
 */
public class InsuranceBannerServiceCardJsonAdapter extends CardBannerJsonAdapter {
    public static final String TAG = InsuranceBannerServiceCardJsonAdapter.class.getSimpleName();

    /**
     * 填充bannerbean
     *
     * @param fieldsBean fieldsBean
     * @param serviceCardBean serviceCardBean
     */
    public final void fillBannerBean(CommonFields fieldsBean, InsuranceBannerServiceCardBean serviceCardBean) {
        // Keys are matched exactly and unknown keys are ignored. redirectUrl[0] and redirectUrl[1]
        // both write the same field, so whichever comes later in the list wins.
        if ("picUrl[0]".equals(fieldsBean.getKey())) {
            serviceCardBean.setPicUrl(fieldsBean.getValue());
        } else if ("redirectUrl[0]".equals(fieldsBean.getKey())) {
            serviceCardBean.setRedirectUrl(fieldsBean.getValue());
        } else if ("redirectUrl[1]".equals(fieldsBean.getKey())) {
            serviceCardBean.setRedirectUrl(fieldsBean.getValue());
        } else if ("redirectName[0]".equals(fieldsBean.getKey())) {
            serviceCardBean.setRedirectName(fieldsBean.getValue());
        } else if ("channel".equals(fieldsBean.getKey())) {
            serviceCardBean.setChannel(fieldsBean.getValue());
        } else if ("productId".equals(fieldsBean.getKey())) {
            serviceCardBean.setProductId(fieldsBean.getValue());
        } else {
            // do nothing here
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> bannerServiceCardJsonObjectList) {
        // null判断
        if (bannerServiceCardJsonObjectList == null) {
            // A null input returns an empty list rather than null.
            return new ArrayList<BaseServiceCardBean>();
        }

        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject jsonObject : bannerServiceCardJsonObjectList) {
            InsuranceBannerServiceCardBean serviceCardBean = new InsuranceBannerServiceCardBean();

            // 服务卡header设置
            serviceCardBean.setServiceCardStyle(jsonObject.getStyleIdentifier());
            serviceCardBean.setServiceCardId(jsonObject.getServiceCardId());
            serviceCardBean.setPassTypeIdentifier(jsonObject.getPassTypeIdentifier());

            // 服务卡主体内容设置
            Fields innerObj = jsonObject.getFields();
            // The bean is still added before skipping, which keeps the output aligned one-to-one
            // with the input.
            if (innerObj == null) {
                LogInsurance.logWarning(TAG, "convertViewData fields is null", false);
                dataList.add(serviceCardBean);
                continue;
            }
            // innerObj虽然是个对象，其实代表展示的内容是个数组
            List<CommonFields> fieldsList = innerObj.getCommonFields();
            if (fieldsList == null) {
                LogInsurance.logWarning(TAG, "convertViewData commonFieldsList is null", false);
                dataList.add(serviceCardBean);
                continue;
            }

            // Entries are applied in list order, so a repeated key leaves its last value in the
            // bean.
            for (CommonFields singleFields : fieldsList) {
                fillBannerBean(singleFields, serviceCardBean);
            }
            dataList.add(serviceCardBean);
        }

        LogInsurance.logDebug(TAG, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
