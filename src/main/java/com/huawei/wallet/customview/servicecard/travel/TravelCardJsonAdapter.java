/*
 * Turns parsed service-card JSON objects into TravelBean instances, one bean per input object and
 * in the same order. Each object's style identifier becomes the card style, and its common
 * key/value fields are matched against fixed keys to fill the title, image address, redirect name
 * and address, and description. The finished list is logged by size and returned typed as
 * base-class beans.
 */
package com.huawei.wallet.customview.servicecard.travel;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class TravelCardJsonAdapter extends ServiceCardJsonBaseAdapter {

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {

        List<BaseServiceCardBean> dataList = new ArrayList<>();

        // A null list throws NullPointerException at this loop, and an empty list yields an empty
        // result.
        for (ServiceCardJsonObject object : list) {
            TravelBean data = new TravelBean();

            data.setServiceCardStyle(object.getStyleIdentifier());

            Fields fields = object.getFields();
            // An object without fields still yields a bean that carries only its style.
            if (fields != null && fields.getCommonFields() != null) {
                List<CommonFields> commonFields = fields.getCommonFields();
                for (CommonFields commonField : commonFields) {
                    String key = commonField.getKey();
                    // Keys must match exactly, unknown keys are ignored, and a repeated key leaves
                    // its last value. For example, "text[0]" fills the title while "text[1]" fills
                    // the description.
                    if ("text[0]".equals(key)) {
                        data.setTravelTitle(commonField.getValue());
                    } else if ("picUrl[0]".equals(key)) {
                        data.setCardUrl(commonField.getValue());
                    } else if ("redirectName[0]".equals(key)) {
                        data.setRedirectName(commonField.getValue());
                    } else if ("redirectUrl[0]".equals(key)) {
                        data.setRedirectUrl(commonField.getValue());
                    } else if ("text[1]".equals(key)) {
                        data.setTravelDesc(commonField.getValue());
                    }
                }
            }

            dataList.add(data);
        }

        LogC.d("TravelCardJsonAdapter", "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
