/*
 * Turns the server's service card objects into HomeHeadBgPicBean instances, one per input object,
 * in input order. Each bean copies the object's style identifier and card id. applyCommonField
 * then maps each keyed field onto a bean setter. A null field entry, an empty key or an
 * unrecognised key leaves the bean unchanged, so a bean may end up with only its id and style set.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Api对接
 *
 */
public class HomeHeadBgPicJsonAdapter extends ServiceCardJsonBaseAdapter {

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> inputData) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();

        // The result keeps the input order, and the manager only ever uses element 0 as the
        // banner.
        for (ServiceCardJsonObject jsonObject : inputData) {
            HomeHeadBgPicBean beanData = new HomeHeadBgPicBean();

            beanData.setServiceCardStyle(jsonObject.getStyleIdentifier());
            beanData.setServiceCardId(jsonObject.getServiceCardId());

            Fields fields = jsonObject.getFields();

            // With no Fields, the bean is still added with only style and id set, so callers
            // always get one bean per input object.
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                for (CommonFields commonFields : commonFieldsList) {
                    if (commonFields != null && !TextUtils.isEmpty(commonFields.getKey())) {
                        applyCommonField(commonFields, beanData);
                    }
                }
            }
            dataList.add(beanData);
        }

        LogC.d("HomeHeadBgPicJsonAdapter", "convertViewData dataList.size() is " + dataList.size(),
                false);
        return dataList;
    }

    /**
     * Keys are matched exactly and case-sensitively. The bracket index gives the slot: [1] main
     * picture, [2] background picture, [3] main dark, [4] background dark, with the same slots for
     * the rtlPicUrl keys. A key that appears twice overwrites the earlier value. "redirectUrl[0]"
     * goes to the inherited setter, not to a field of the bean.
     */
    private void applyCommonField(CommonFields commonFields, HomeHeadBgPicBean beanData) {
        String key = commonFields.getKey();

        switch (key) {
            case "picUrl[1]":
                beanData.setPicUrl(commonFields.getValue());
                break;
            case "text[1]":
                beanData.setText(commonFields.getValue());
                break;
            case "isWhiteIcon":
                beanData.setIsWhiteIcon(commonFields.getValue());
                break;
            case "picUrl[3]":
                beanData.setPicDarkUrl(commonFields.getValue());
                break;
            case "redirectUrl[0]":
                beanData.setRedirectUrl(commonFields.getValue());
                break;
            case "picUrl[2]":
                beanData.setRliBgPicUrl(commonFields.getValue());
                break;
            case "picUrl[4]":
                beanData.setRliBgPicDarkUrl(commonFields.getValue());
                break;
            case "rtlPicUrl[1]":
                beanData.setRtlPicUrl(commonFields.getValue());
                break;
            case "rtlPicUrl[2]":
                beanData.setRtlRliBgPicUrl(commonFields.getValue());
                break;
            case "rtlPicUrl[3]":
                beanData.setRtlPicDarkUrl(commonFields.getValue());
                break;
            case "rtlPicUrl[4]":
                beanData.setRtlRliBgPicDarkUrl(commonFields.getValue());
                break;
            case "redirectName[0]":
                beanData.setRedirectName(commonFields.getValue());
                break;
            default:
                break;
        }
    }
}
