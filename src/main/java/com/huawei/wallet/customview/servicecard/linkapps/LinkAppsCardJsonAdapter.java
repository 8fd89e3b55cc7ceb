/*
 * Turns each JSON card object into one LinkAppsCardBean, keeping the input's order and count. Each
 * bean gets the object's style identifier, and then its keyed common fields are copied into the
 * matching bean properties.
 */
package com.huawei.wallet.customview.servicecard.linkapps;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class LinkAppsCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "LinkAppsCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> dataList) {
        List<BaseServiceCardBean> list = new ArrayList<>();
        // Every input object yields one bean; a null dataList throws here.
        for (ServiceCardJsonObject object : dataList) {
            LinkAppsCardBean linkAppsCardBean = new LinkAppsCardBean();
            linkAppsCardBean.setServiceCardStyle(object.getStyleIdentifier());
            Fields fields = object.getFields();
            // Objects with no fields still produce a bean that carries only its style.
            if (fields != null && fields.getCommonFields() != null) {
                for (CommonFields field : fields.getCommonFields()) {
                    // Keys have to match exactly and unknown keys are ignored. If a key repeats,
                    // the later value overwrites the earlier one, so a list of [text[0]=A,
                    // text[0]=B] gives the title B.
                    if ("text[0]".equals(field.getKey())) {
                        linkAppsCardBean.setTitle(field.getValue());
                    } else if ("text[1]".equals(field.getKey())) {
                        linkAppsCardBean.setSubTitle(field.getValue());
                    } else if ("redirectUrl[0]".equals(field.getKey())) {
                        linkAppsCardBean.setRedirectUrl(field.getValue());
                    } else if ("redirectName[0]".equals(field.getKey())) {
                        linkAppsCardBean.setRedirectName(field.getValue());
                    } else if ("picUrl[0]".equals(field.getKey())) {
                        linkAppsCardBean.setImageUrl(field.getValue());
                    }
                }
            }
            list.add(linkAppsCardBean);
        }
        // The logged size always equals the input size, because no object is skipped.
        LogC.debugWithFlag(TAG, "dataList.size() is " + list.size(), false);
        return list;
    }
}
