/*
 * Converts service-card JSON objects into fast-app intro beans. convertViewData creates one
 * CoverFastAppIntroBean per input object, fills it from the object's common key/value fields, and
 * returns the beans in input order after logging the count.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.adapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverFastAppIntroBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 快应用接口返回的转换器
 *
 */
public class CoverFastAppIntroAdapter extends ServiceCardJsonBaseAdapter {

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> dataList) {
        List<BaseServiceCardBean> dataArray = new ArrayList<BaseServiceCardBean>();
        for (ServiceCardJsonObject object : dataList) {
            // The bean is added even when no fields are present, so an input of three objects, one
            // without fields, gives three beans, one of them unfilled.
            CoverFastAppIntroBean beanData = new CoverFastAppIntroBean();
            Fields fields = object.getFields();
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                for (CommonFields field : commonFieldsList) {
                    // Only introUrl, fastAppUrl, groupProductId and buttonText are copied;
                    // comparison is exact, other keys are skipped, and a repeated key calls its
                    // setter again with the later value.
                    if ("introUrl".equals(field.getKey())) {
                        beanData.setIntroUrl(field.getValue());
                    } else if ("fastAppUrl".equals(field.getKey())) {
                        beanData.setFastAppUrl(field.getValue());
                    } else if ("groupProductId".equals(field.getKey())) {
                        beanData.setGroupProductId(field.getValue());
                    } else if ("buttonText".equals(field.getKey())) {
                        beanData.setButtonText(field.getValue());
                    }
                }
            }
            dataArray.add(beanData);
        }
        LogC.d("StoryCardJsonAdapter", "dataList.size() is " + dataArray.size(), false);
        return dataArray;
    }
}
