/*
 * Converts parsed service card JSON objects into StoryCardBean view data, one bean per object in
 * input order. Each bean gets its style, card id and pass type identifier from the object. It also
 * gets the picture URL and the redirect URL and name found among the object's common fields.
 */
package com.huawei.wallet.customview.servicecard.storycard;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class StoryCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "StoryCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        ArrayList arrayList = new ArrayList();
        // Expects a non-null list.
        for (ServiceCardJsonObject next : list) {
            StoryCardBean storyCardBean = new StoryCardBean();
            storyCardBean.setServiceCardStyle(next.getStyleIdentifier());
            storyCardBean.setServiceCardId(next.getServiceCardId());
            storyCardBean.setPassTypeIdentifier(next.getPassTypeIdentifier());
            Fields fields = next.getFields();
            // Missing fields or common fields leave a bean with only the three identifiers; other
            // keys are skipped, and a repeated key keeps its last value.
            if (fields != null && fields.getCommonFields() != null) {
                for (CommonFields next2 : fields.getCommonFields()) {
                    if ("picUrl[0]".equals(next2.getKey())) {
                        storyCardBean.setPicUrl(next2.getValue());
                    } else if ("redirectUrl[0]".equals(next2.getKey())) {
                        storyCardBean.setRedirectUrl(next2.getValue());
                    } else if ("redirectName[0]".equals(next2.getKey())) {
                        storyCardBean.setRedirectName(next2.getValue());
                    }
                }
            }
            arrayList.add(storyCardBean);
        }
        LogC.debugWithFlag(TAG, "dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
