/*
 * Turns parsed service-card JSON objects into LifeHeaderBeans, one for each input object, in input
 * order. It copies the card id and pass type, then reads three keys from each object's common
 * fields.
 */
package com.huawei.wallet.customview.servicecard.life.header;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class LifeHeaderJsonAdapter extends ServiceCardJsonBaseAdapter {

    public static final String TAG = "LifeHeaderJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> data) {
        List<BaseServiceCardBean> viewData = new ArrayList();
        // A null input gives an empty list rather than null.
        if (data == null) {
            LogC.error(TAG, "convertViewData param error.", false);
            return viewData;
        }
        for (ServiceCardJsonObject object : data) {
            LifeHeaderBean lifeHeaderBean = new LifeHeaderBean();
            lifeHeaderBean.setServiceCardId(object.getServiceCardId());
            lifeHeaderBean.setPassTypeIdentifier(object.getPassTypeIdentifier());
            Fields mFields = object.getFields();
            if (mFields != null) {
                List<CommonFields> commonFieldsList = mFields.getCommonFields();
                if (commonFieldsList != null) {
                    // Keys other than these three are ignored, and a repeated key keeps its last
                    // value; the literal is the receiver of equals, so a null key just matches
                    // nothing.
                    for (CommonFields commonFields : commonFieldsList) {
                        if ("redirectName[0]".equals(commonFields.getKey())) {
                            lifeHeaderBean.setRedirectName(commonFields.getValue());
                        } else if ("type".equals(commonFields.getKey())) {
                            lifeHeaderBean.setType(commonFields.getValue());
                        } else if ("picUrl[0]".equals(commonFields.getKey())) {
                            lifeHeaderBean.setPicUrl(commonFields.getValue());
                        }
                    }
                } else {
                    LogC.error(TAG, "commonFieldsList is null..", false);
                }
            } else {
                LogC.error(TAG, "fields is null..", false);
            }
            // The bean is added even when fields or the common field list are missing, so it then
            // carries only its id and pass type.
            viewData.add(lifeHeaderBean);
        }
        return viewData;
    }
}
