/*
 * Turns each service-card JSON object into one QrCodeBannerBean, keeping input order and count.
 * The style and card id are copied, then the common fields are scanned for the image, redirect URL
 * and redirect name keys.
 */
package com.huawei.wallet.customview.servicecard.qrcodebanner;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class QrCodeBannerJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "QrCodeBannerJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> pServiceCardList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // A null input list throws here.
        for (ServiceCardJsonObject jsonBean : pServiceCardList) {
            QrCodeBannerBean bean = new QrCodeBannerBean();
            bean.setServiceCardStyle(jsonBean.getStyleIdentifier());
            bean.setServiceCardId(jsonBean.getServiceCardId());
            Fields cardFields = jsonBean.getFields();
            // A card without fields still yields a bean, just without these three values.
            if (cardFields != null && cardFields.getCommonFields() != null) {
                for (CommonFields value : cardFields.getCommonFields()) {
                    // Only the three [0] keys are read and other keys are ignored. If a key
                    // repeats, its last value wins.
                    if ("picUrl[0]".equals(value.getKey())) {
                        bean.setPicUrl(value.getValue());
                    } else if ("redirectUrl[0]".equals(value.getKey())) {
                        bean.setRedirectUrl(value.getValue());
                    } else if ("redirectName[0]".equals(value.getKey())) {
                        bean.setRedirectName(value.getValue());
                    }
                }
            }
            dataList.add(bean);
        }
        LogC.info(TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
