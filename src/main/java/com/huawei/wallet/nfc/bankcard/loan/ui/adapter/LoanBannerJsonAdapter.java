/*
 * Turns parsed service-card JSON objects into banner beans, one per input object and in the same
 * order. Each bean takes the object's style identifier and service card id, then scans its common
 * fields for a picture URL, a redirect URL and a redirect name.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.adapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;

import java.util.ArrayList;
import java.util.List;

public class LoanBannerJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "LoanBannerJsonAdapter";

    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> parsedViewDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject bean : parsedViewDataList) {
            CardBannerBean loanCardBean = new CardBannerBean();
            loanCardBean.setServiceCardStyle(bean.getStyleIdentifier());
            loanCardBean.setServiceCardId(bean.getServiceCardId());
            Fields fields = bean.getFields();
            // An object without fields still yields a bean carrying only its style and id. Keys
            // other than the three indexed ones are ignored, and if a key repeats, its last value
            // wins because each match calls the setter again.
            if (fields != null) {
                for (CommonFields commonFields : fields.getCommonFields()) {
                    if ("picUrl[0]".equals(commonFields.getKey())) {
                        loanCardBean.setPicUrl(commonFields.getValue());
                    } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                        loanCardBean.setRedirectUrl(commonFields.getValue());
                    } else if ("redirectName[0]".equals(commonFields.getKey())) {
                        loanCardBean.setRedirectName(commonFields.getValue());
                    }
                }
            }
            dataList.add(loanCardBean);
        }
        LogC.debugWithFlag("LoanBannerJsonAdapter", "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
