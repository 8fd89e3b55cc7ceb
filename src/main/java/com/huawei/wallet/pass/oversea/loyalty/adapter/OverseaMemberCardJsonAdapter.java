/*
 * Turns a list of service-card JSON objects into MainSubTitleBean view models for a list display.
 * convertViewData builds one bean per input object. It first copies the object's style, pass type
 * and card id, then walks the object's common fields and maps the recognised keys onto bean
 * setters. A null input list gives an empty list, and otherwise the output size always equals the
 * input size.
 */
package com.huawei.wallet.pass.oversea.loyalty.adapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;

import java.util.ArrayList;
import java.util.List;

public class OverseaMemberCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    private static final String logTag = OverseaMemberCardJsonAdapter.class.getName();

    /**
     * Example: an object whose fields are text[0]=A and passType=P yields a bean titled A whose
     * pass type is P, replacing the pass type copied from the object itself.
     */
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList();
        if (jsonDataList == null) {
            LogC.e(logTag, "convertViewData jsonDataList == null ", false);
            return dataList;
        }
        LogC.i(logTag, "convertViewData jsonDataList.size : " + jsonDataList.size(), false);
        for (ServiceCardJsonObject serviceCardJsonObject : jsonDataList) {
            MainSubTitleBean mainSubTitleBean = new MainSubTitleBean();
            mainSubTitleBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            mainSubTitleBean.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
            mainSubTitleBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            // An object without fields still produces a bean, carrying only the three values
            // copied above.
            if (fields != null) {
                // Keys are matched exactly. When a key repeats, the last value wins, because each
                // match simply calls the setter again.
                for (CommonFields field : fields.getCommonFields()) {
                    if ("text[0]".equals(field.getKey())) {
                        mainSubTitleBean.setCardTitle(field.getValue());
                    } else if ("content[0]".equals(field.getKey())) {
                        mainSubTitleBean.setCardDesc(field.getValue());
                    } else if ("picUrl[0]".equals(field.getKey())) {
                        mainSubTitleBean.setCardImgdUrl(field.getValue());
                    } else if ("isRequired".equals(field.getKey())) {
                        // Only the value 1 sets the repeat-add flag; any other value leaves the
                        // bean's default untouched.
                        if ("1".equals(field.getValue())) {
                            mainSubTitleBean.setIsRepeatAdd(1);
                        }
                    } else if ("classId".equals(field.getKey())) {
                        // The classId value goes to the style identifier, separate from the
                        // service card style set from the object before the loop.
                        mainSubTitleBean.setStyleIdentifier(field.getValue());
                    } else if ("issuerId".equals(field.getKey())) {
                        mainSubTitleBean.setIssuerId(field.getValue());
                    } else if ("passType".equals(field.getKey())) {
                        // This overrides the pass type copied from the object before the loop.
                        mainSubTitleBean.setPassTypeIdentifier(field.getValue());
                    } else {
                        // Unrecognised keys are ignored apart from a debug log.
                        LogC.d(logTag, "convertViewData jsonDataList key", false);
                    }
                }
            }
            dataList.add(mainSubTitleBean);
        }
        LogC.i(logTag, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
