/*
 * Maps service-card JSON objects to SwipeCampaignsServiceCardBean view models. Any object whose
 * field container or common-field list is null or empty is skipped rather than kept, so the output
 * can be shorter than the input and every bean in it came from at least one common field. For the
 * remaining objects convertViewData copies style, card ID and pass type identifier, then
 * fillCampaignBean matches each key against a fixed set of exact strings and calls the matching
 * setter.
 */
package com.huawei.wallet.adapter;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.model.SwipeCampaignsServiceCardBean;

import java.util.ArrayList;
import java.util.List;

public class SwipeCampaignsServiceCardAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "SwipeCampaignsServiceCardAdapter";

    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // Null or empty input returns a new empty list instead of throwing.
        if (ListUtils.isEmpty(list)) {
            LogC.logError(TAG, "convertViewData: list is empty");
            return dataList;
        }
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            Fields fields = serviceCardJsonObject.getFields();
            // An object lacking a field container or a common-field list is logged and left out of
            // the result.
            if (fields == null || fields.getCommonFields() == null) {
                LogC.logError(TAG, "convertViewData: fields.getCommonFields() null ");
            } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (ListUtils.isEmpty(commonFieldsList)) {
                    LogC.logError(TAG, "convertViewData: commonFieldsList is empty");
                    // An empty common-field list is skipped too, so no bean is created for it.
                    continue;
                }
                // The bean is created only after the fields pass both checks, so skipped objects
                // leave no partial entries behind.
                SwipeCampaignsServiceCardBean swipeCampaignsServiceCardBean = new SwipeCampaignsServiceCardBean();
                swipeCampaignsServiceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
                swipeCampaignsServiceCardBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
                swipeCampaignsServiceCardBean.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
                for (CommonFields commonFields : commonFieldsList) {
                    fillCampaignBean(swipeCampaignsServiceCardBean, commonFields);
                }
                dataList.add(swipeCampaignsServiceCardBean);
            }
        }
        LogC.logInfo(TAG, "convertViewData: dataList.size() is " + dataList.size());
        return dataList;
    }

    /**
     * Null entries are ignored, and each comparison calls equals on the constant, so a null key
     * matches nothing and is logged as unused. Keys are exact: the subtitle is read only from
     * "subTile[0]" and setUrl from "redirectUrl[0]", so a payload sending "subTitle[0]" or
     * "redirectUrl" would not set them.
     */
    public final void fillCampaignBean(SwipeCampaignsServiceCardBean swipeCampaignsServiceCardBean, CommonFields commonFields) {
        if (commonFields != null) {
            if ("cardId".equals(commonFields.getKey())) {
                swipeCampaignsServiceCardBean.setConfigCardId(commonFields.getValue());
            } else if ("icon[0]".equals(commonFields.getKey())) {
                swipeCampaignsServiceCardBean.setIcon(commonFields.getValue());
            } else if ("title[0]".equals(commonFields.getKey())) {
                swipeCampaignsServiceCardBean.setTitle(commonFields.getValue());
            } else if ("subTile[0]".equals(commonFields.getKey())) {
                swipeCampaignsServiceCardBean.setSubTitle(commonFields.getValue());
            } else if ("amount".equals(commonFields.getKey())) {
                swipeCampaignsServiceCardBean.setAmount(commonFields.getValue());
            } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                swipeCampaignsServiceCardBean.setUrl(commonFields.getValue());
            } else if ("validDate".equals(commonFields.getKey())) {
                swipeCampaignsServiceCardBean.setValidDate(commonFields.getValue());
            } else if ("unValidDate".equals(commonFields.getKey())) {
                swipeCampaignsServiceCardBean.setUnValidDate(commonFields.getValue());
            } else {
                LogC.debug(TAG, "no useful bean", false);
            }
        }
    }
}
