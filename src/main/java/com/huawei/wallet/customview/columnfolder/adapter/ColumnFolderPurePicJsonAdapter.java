/*
 * Turns service-card JSON objects into ColumnPurePicItemBean items, each holding one picture and
 * one redirect. Each bean takes the object's style, card id and localized value, and setBeanField
 * then routes each common-field pair to a setter. Objects without fields or without a common-field
 * list yield no bean, and pairs with an empty key are skipped.
 */
package com.huawei.wallet.customview.columnfolder.adapter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.columnfolder.bean.ColumnPurePicItemBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.ViewJsonCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnFolderPurePicJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "ColumnFolderPurePicJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonObjectList) {
        // One bean is added per object that has both fields and a common-field list, in input
        // order.
        final List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : serviceCardJsonObjectList) {
            // Created and partly filled before the null checks, so the bean of a skipped object is
            // just dropped.
            final ColumnPurePicItemBean itemBean = new ColumnPurePicItemBean();
            itemBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            itemBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            itemBean.setLocalized(serviceCardJsonObject.getLocalized());

            final Fields currentItemFields = serviceCardJsonObject.getFields();
            // Skipped objects leave no entry, so dataList can be shorter than the input.
            if (currentItemFields == null) {
                LogC.e(TAG, "convertViewData purePic fields & continue");
                continue;
            }

            final List<CommonFields> commonFieldsList = currentItemFields.getCommonFields();
            if (commonFieldsList == null) {
                LogC.e(TAG, "convertViewData purePic commonFieldsList & continue");
                continue;
            }

            for (int j = 0; j < commonFieldsList.size(); j++) {
                final CommonFields commonFields = commonFieldsList.get(j);
                final String comKey = commonFields.getKey();
                final String comValue = commonFields.getValue();
                // Also guarantees a non-null key for the key.equals calls in setBeanField; values
                // may still be null.
                if (TextUtils.isEmpty(comKey)) {
                    LogC.e(TAG, "convertViewData purePic comKey isEmpty & continue");
                    continue;
                }
                // A repeated key overwrites the value stored by its earlier occurrence.
                setBeanField(itemBean, comKey, comValue);
            }

            dataList.add(itemBean);
        }
        LogC.i(TAG, "convertViewData purePic dataList.size() is " + dataList.size());
        return dataList;
    }

    /**
     * Only [0] keys are handled, so [1] keys are logged as other keys and ignored.
     */
    public final void setBeanField(ColumnPurePicItemBean itemBean, String key, String value) {
        // picUrl[0] goes to setPureDarkPicUrl and picDarkUrl[0] to setPurePicUrl. getPurePicUrl in
        // the inner-items adapter reads getPureDarkPicUrl as its default and getPurePicUrl as its
        // dark-theme choice, so a change to either side has to be matched on the other.
        if (key.equals("picUrl[0]")) {
            itemBean.setPureDarkPicUrl(value);
        } else if (key.equals("picDarkUrl[0]")) {
            itemBean.setPurePicUrl(value);
        } else if (key.equals("redirectName[0]")) {
            itemBean.setRedirectName(value);
        } else if (key.equals("redirectUrl[0]")) {
            itemBean.setRedirectUrl(value);
        } else if ("isJumpToThird".equals(key)) {
            // The constant comes first in this comparison, unlike the other branches, which rely
            // on the caller's non-empty key check.
            ViewJsonCommonUtil.applyJumpToThird(itemBean, value);
        } else {
            LogC.e(TAG, "setBeanFromJsonInfo other key");
        }
    }
}
