/*
 * Converts service card JSON objects into InformationBean entries. Each input object yields
 * exactly one bean, in the same order, carrying the object's style and service card id. Its common
 * fields fill in the picture URL, redirect URL, redirect name and show scene, matched by keys that
 * end in "[0]". Unknown keys are ignored.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.InformationBean;

import java.util.ArrayList;
import java.util.List;

public class InformationServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "InformationServiceCardJsonAdapter";

    /**
     * Keys are compared exactly, including the "[0]" suffix, so "picUrl" alone would not match.
     */
    public static final String KEY_PIC_URL = "picUrl[0]";
    public static final String KEY_REDIRECT_URL = "redirectUrl[0]";
    public static final String KEY_REDIRECT_NAME = "redirectName[0]";
    public static final String KEY_SHOW_SCENE = "showScene[0]";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject cardJSON : serviceCardJsonList) {
            InformationBean cardBean = new InformationBean();

            cardBean.setServiceCardStyle(cardJSON.getStyleIdentifier());
            cardBean.setServiceCardId(cardJSON.getServiceCardId());

            Fields fields = cardJSON.getFields();
            // A card with no fields still yields a bean, with only its style and id set.
            if (fields != null) {
                for (CommonFields field : fields.getCommonFields()) {
                    // Null fields and entries with an empty key are skipped. If a key appears
                    // twice, the later value wins.
                    if (field != null && !TextUtils.isEmpty(field.getKey())) {
                        switch (field.getKey()) {
                            case KEY_PIC_URL:
                                cardBean.setPicUrl(field.getValue());
                                break;
                            case KEY_REDIRECT_URL:
                                cardBean.setRedirectUrl(field.getValue());
                                break;
                            case KEY_REDIRECT_NAME:
                                cardBean.setRedirectName(field.getValue());
                                break;
                            case KEY_SHOW_SCENE:
                                cardBean.setShowScene(field.getValue());
                                break;
                            default:
                        }
                    }
                }
            }
            dataList.add(cardBean);
        }
        LogC.debugWithFlag(TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
