/*
 * Converts service card JSON objects into ScanDataBean instances for display. convertViewData maps
 * each object to one bean, in order, through assemblyCardBean. That method copies the style and
 * card id, then passes every common field to fillScanDataField, which sets the matching picture
 * URL or redirect name. An object with no fields or no common fields is logged and still gives a
 * bean, holding only style and id.
 */
package com.huawei.wallet.pass.common.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class ScanServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String logTag = ScanServiceCardJsonAdapter.class.getName();

    /**
     * convert serviceCardJsonObjects to servicePassBeans list
     *
     * @param serviceCardJsonObjects serviceCardJsonObjects
     * @return a list of BaseServiceCardBean
     */
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonObjects) {
        List<BaseServiceCardBean> cardBeanList = new ArrayList<>();
        // The input list must not be null. Each object gives exactly one bean, so the output has
        // the same size as the input.
        for (ServiceCardJsonObject serviceCardJsonObject : serviceCardJsonObjects) {
            ScanDataBean scanDataBean = assemblyCardBean(serviceCardJsonObject);
            cardBeanList.add(scanDataBean);
        }
        return cardBeanList;
    }

    private ScanDataBean assemblyCardBean(ServiceCardJsonObject serviceCardJsonObject) {
        ScanDataBean scanDataBean = new ScanDataBean();
        scanDataBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
        scanDataBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
        Fields fields = serviceCardJsonObject.getFields();
        if (fields != null) {
            List<CommonFields> commonFieldsList = fields.getCommonFields();
            if (commonFieldsList != null) {
                for (CommonFields commonFields : commonFieldsList) {
                    fillScanDataField(scanDataBean, commonFields);
                }

            } else {
                LogC.error(logTag, "convertViewData commonFieldsList is null", false);
            }
        } else {
            LogC.error(logTag, "convertViewData fields is null", false);
        }
        return scanDataBean;
    }

    public static void fillScanDataField(ScanDataBean cardBean, CommonFields commonFieldItem) {
        // Keys must match exactly, including the bracketed index. Unknown keys are ignored, and a
        // repeated key overwrites the earlier value. A null key throws NullPointerException,
        // because a switch on a String calls hashCode.
        switch (commonFieldItem.getKey()) {
            case "picUrl[0]":
                cardBean.setPicUrl0(commonFieldItem.getValue());
                break;
            case "picUrl[1]":
                cardBean.setPicUrl1(commonFieldItem.getValue());
                break;
            case "picUrl[2]":
                cardBean.setPicUrl2(commonFieldItem.getValue());
                break;
            case "picUrl[3]":
                cardBean.setPicUrl3(commonFieldItem.getValue());
                break;
            case "redirectName[0]":
                cardBean.setRedirectName4(commonFieldItem.getValue());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return false;
    }
}
