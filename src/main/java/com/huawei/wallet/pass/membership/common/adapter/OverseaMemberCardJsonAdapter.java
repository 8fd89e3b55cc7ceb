/*
 * Turns a list of service-card JSON objects into MainSubTitleBean view beans, one bean per input
 * entry, in input order. Each bean first gets the style, pass type and card id of its object. It
 * is then filled from the object's common key/value fields, where recognised keys set title,
 * description, image, repeat-add flag, style identifier, issuer and pass type.
 */
package com.huawei.wallet.pass.membership.common.adapter;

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
    public static final String LOG_TAG =
            "com.huawei.wallet.pass.membership.common.adapter.OverseaMemberCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList();
        // A null input returns an empty list, not null.
        if (list == null) {
            LogC.warn(LOG_TAG, "convertViewData jsonDataList == null ", false);
            return dataList;
        }
        LogC.info(LOG_TAG, "convertViewData jsonDataList.size : " + list.size(), false);

        for (ServiceCardJsonObject jsonObject : list) {
            MainSubTitleBean mainSubTitleBean = new MainSubTitleBean();
            mainSubTitleBean.setServiceCardStyle(jsonObject.getStyleIdentifier());
            // This pass type is provisional; a "passType" common field later in the loop
            // overwrites it.
            mainSubTitleBean.setPassTypeIdentifier(jsonObject.getPassTypeIdentifier());
            mainSubTitleBean.setServiceCardId(jsonObject.getServiceCardId());
            Fields fields = jsonObject.getFields();
            // Without fields the bean is still added, carrying only the three values copied above.
            if (fields != null) {
                for (CommonFields item : fields.getCommonFields()) {
                    // Keys are matched exactly; if a key repeats, the last occurrence wins because
                    // each match simply calls the setter again.
                    if ("text[0]".equals(item.getKey())) {
                        mainSubTitleBean.setCardTitle(item.getValue());
                    } else if ("content[0]".equals(item.getKey())) {
                        mainSubTitleBean.setCardDesc(item.getValue());
                    } else if ("picUrl[0]".equals(item.getKey())) {
                        mainSubTitleBean.setImageUrl(item.getValue());
                    } else if ("isRequired".equals(item.getKey())) {
                        // Only the exact string "1" sets the repeat-add flag; "0", null or any
                        // other value leaves the bean's flag as it was.
                        if ("1".equals(item.getValue())) {
                            mainSubTitleBean.setIsRepeatAdd(1);
                        }
                    } else if ("classId".equals(item.getKey())) {
                        // classId feeds setStyleIdentifier, which is separate from the service
                        // card style set above from the object's own style identifier.
                        mainSubTitleBean.setStyleIdentifier(item.getValue());
                    } else if ("issuerId".equals(item.getKey())) {
                        mainSubTitleBean.setIssuerId(item.getValue());
                    } else if ("passType".equals(item.getKey())) {
                        mainSubTitleBean.setPassTypeIdentifier(item.getValue());
                    } else {
                        // Unrecognised keys are ignored apart from this debug log, which does not
                        // include the key itself.
                        LogC.debug(LOG_TAG, "convertViewData jsonDataList key", false);
                    }
                }
            }
            dataList.add(mainSubTitleBean);
        }
        LogC.info(LOG_TAG, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
