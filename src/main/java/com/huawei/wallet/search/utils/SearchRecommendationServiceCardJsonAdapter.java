/*
 * Converts service-card JSON objects into SearchRecommendationBean items for display, one bean per
 * input object and in the same order. Each bean gets the object's style and card id, plus the
 * recommendation text taken from its common fields. Missing fields or common fields are logged and
 * still produce a bean with only style and id set.
 */
package com.huawei.wallet.search.utils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.search.bean.SearchRecommendationBean;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendationServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "Search_searchRecommendationServiceCardJsonAdapter";

    @Override
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return false;
    }

    /**
     * Only the key "searchRecommendation" is used and other keys are ignored; when several entries
     * carry it, the last one's value is kept.
     */
    public final void applyCommonField(CommonFields commonField, SearchRecommendationBean recommendBean) {
        String commonFieldKey = commonField.getKey();
        if (commonFieldKey.equals("searchRecommendation")) {
            recommendBean.setRecommendText(commonField.getValue());
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonObjectList) {
        // The input list must be non-null; an empty list yields an empty result.
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : serviceCardJsonObjectList) {
            SearchRecommendationBean searchRecommendationBean = new SearchRecommendationBean();
            searchRecommendationBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            searchRecommendationBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList != null) {
                    for (CommonFields commonField : commonFieldsList)
                        applyCommonField(commonField, searchRecommendationBean);
                } else {
                    LogC.error(TAG, "convertViewData commonFieldsList is null", false);
                }
            } else {
                LogC.error(TAG, "convertViewData fields is null", false);
            }
            // Added even when no recommendation text was found, so the output size always equals
            // the input size.
            dataList.add(searchRecommendationBean);
        }
        return dataList;
    }
}
