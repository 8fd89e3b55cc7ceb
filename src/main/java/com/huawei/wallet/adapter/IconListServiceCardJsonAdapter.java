/*
 * Turns service-card JSON objects into CardIconBean view models, one bean per input object in
 * input order. convertViewData copies the style and card ID, then feeds each key/value pair from
 * the common fields to fillIconBean, which routes recognised keys to the matching setter. An
 * object with no fields or no common-field list still produces a bean carrying only its style and
 * ID, and the gap is logged.
 */
package com.huawei.wallet.adapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.model.CardIconBean;

import java.util.ArrayList;
import java.util.List;

public class IconListServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = IconListServiceCardJsonAdapter.class.getCanonicalName();

    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return false;
    }

    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            CardIconBean iconBean = new CardIconBean();
            iconBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            iconBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            if (fields == null) {
                LogC.error(TAG, "convertViewData fields is null", false);
            } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogC.error(TAG, "convertViewData commonFieldsList is null", false);
                } else {
                    // Fields are applied in list order, one setter call per recognised key.
                    for (CommonFields commonFields : commonFieldsList) {
                        fillIconBean(iconBean, commonFields);
                    }
                }
            }
            dataList.add(iconBean);
        }
        return dataList;
    }

    public static void fillIconBean(CardIconBean iconBean, CommonFields commonFields) {
        // A String switch throws NullPointerException on a null key; keys match exactly and
        // case-sensitively, including the literal "redirectName[0]", so "redirectName" without the
        // index falls to default and is dropped.
        switch (commonFields.getKey()) {
            case "applyStatus":
                iconBean.setApplyStatus(commonFields.getValue());
                return;
            case "iconPicture":
                iconBean.setIconPicture(commonFields.getValue());
                return;
            case "osType":
                iconBean.setOsType(commonFields.getValue());
                return;
            case "iconName":
                iconBean.setIconName(commonFields.getValue());
                return;
            case "iconSubTitle":
                iconBean.setIconSubTitle(commonFields.getValue());
                return;
            case "subRedirectUrl":
                iconBean.setSubRedirectUrl(commonFields.getValue());
                return;
            case "linkName":
                iconBean.setLinkName(commonFields.getValue());
                return;
            case "redirectName[0]":
                iconBean.setRedirectName(commonFields.getValue());
                return;
            case "linkPicture":
                iconBean.setLinkPicture(commonFields.getValue());
                return;
            case "cornerMark":
                iconBean.setCornerMark(commonFields.getValue());
                return;
            default:
                return;
        }
    }
}
