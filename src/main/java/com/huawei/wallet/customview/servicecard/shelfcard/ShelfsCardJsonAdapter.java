/*
 * Converts each ServiceCardJsonObject into one ShelfBean and copies its style identifier. Keyed
 * common fields are mapped onto bean properties: text[0] to title, text[1] to subtitle, text[2] to
 * price, text[3] to extra text, picUrl[0] to cover URL, and redirectName[0] and redirectUrl[0] to
 * the redirect fields. Any other key is ignored. The output keeps the input's order and size.
 */
package com.huawei.wallet.customview.servicecard.shelfcard;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 货架卡适配器，负责解析json数据
 */
public class ShelfsCardJsonAdapter extends ServiceCardJsonBaseAdapter {

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> dataObj) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // One bean is added per input object, even when it has no fields, so three objects always
        // give three beans.
        for (ServiceCardJsonObject serviceCardJsonObject : dataObj) {
            ShelfBean shelfBean = new ShelfBean();
            shelfBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            Fields fields = serviceCardJsonObject.getFields();
            // An object without fields gives a bean that has only its style set.
            if (fields != null) {
                List<CommonFields> commonList;
                // A null common-field list is treated as empty, so the bean keeps its defaults.
                commonList = fields.getCommonFields();
                if (commonList == null) {
                    commonList = new ArrayList<>();
                }
                // A key that appears twice calls its setter twice, so the later value wins. For
                // example, text[0]="A" and then text[0]="B" leaves the title "B".
                for (CommonFields commonFields : commonList) {
                    // The literal is the receiver of equals, so a null key matches no branch and
                    // is skipped.
                    if ("text[0]".equals(commonFields.getKey())) {
                        shelfBean.setShelfTitle(commonFields.getValue());
                    } else if ("text[1]".equals(commonFields.getKey())) {
                        shelfBean.setShelfSubTitle(commonFields.getValue());
                    } else if ("text[2]".equals(commonFields.getKey())) {
                        shelfBean.setShelfPrice(commonFields.getValue());
                    } else if ("redirectName[0]".equals(commonFields.getKey())) {
                        shelfBean.setRedirectName(commonFields.getValue());
                    } else if ("picUrl[0]".equals(commonFields.getKey())) {
                        shelfBean.setCardUrl(commonFields.getValue());
                    } else if ("text[3]".equals(commonFields.getKey())) {
                        shelfBean.setShelfOtherText(commonFields.getValue());
                    } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                        shelfBean.setRedirectUrl(commonFields.getValue());
                    }
                }
            }
            dataList.add(shelfBean);
        }
        // The logged size equals the input size, because no object is dropped.
        LogC.d("ShelfsCardJsonAdapter","dataList.size() is " + dataList.size(),false);
        return dataList;
    }
}
