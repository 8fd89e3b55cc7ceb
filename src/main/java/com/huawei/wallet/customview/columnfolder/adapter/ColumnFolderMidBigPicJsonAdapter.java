/*
 * Turns service-card JSON objects into ColumnMidOrBigPicItemBean items. Each bean first takes the
 * object's style, card id and localized value. Then every key/value pair of its common fields is
 * routed by setBeanField to the matching setter. Objects without fields or without a common-field
 * list produce no bean, and pairs with an empty key are skipped.
 */
package com.huawei.wallet.customview.columnfolder.adapter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.columnfolder.bean.ColumnMidOrBigPicItemBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.ViewJsonCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnFolderMidBigPicJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "ColumnFolderMidBigPicJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonObjectList) {
        // Results keep the input order. An empty input gives an empty list, and the result can be
        // shorter than the input when objects are skipped.
        final List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : serviceCardJsonObjectList) {
            // The bean is created and partly filled before the null checks below, so the bean of a
            // skipped object is simply dropped.
            final ColumnMidOrBigPicItemBean itemBean = new ColumnMidOrBigPicItemBean();
            itemBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            itemBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            itemBean.setLocalized(serviceCardJsonObject.getLocalized());

            final Fields currentItemFields = serviceCardJsonObject.getFields();
            // Skipping here means no entry is added to dataList for this object.
            if (currentItemFields == null) {
                LogC.e(TAG, "convertViewData midBigPic fields & continue");
                continue;
            }

            final List<CommonFields> commonFieldsList = currentItemFields.getCommonFields();
            if (commonFieldsList == null) {
                LogC.e(TAG, "convertViewData midBigPic commonFieldsList & continue");
                continue;
            }

            for (int j = 0; j < commonFieldsList.size(); j++) {
                final CommonFields commonFields = commonFieldsList.get(j);
                final String comKey = commonFields.getKey();
                final String comValue = commonFields.getValue();
                // This check also guarantees a non-null key for the key.equals calls in
                // setBeanField; a null value is still passed through.
                if (TextUtils.isEmpty(comKey)) {
                    LogC.e(TAG, "convertViewData midBigPic comKey isEmpty & continue");
                    continue;
                }
                // When the same key appears twice, the later pair overwrites the value set by the
                // earlier one.
                setBeanField(itemBean, comKey, comValue);
            }

            dataList.add(itemBean);
        }
        LogC.i(TAG, "convertViewData midBigPic dataList.size() is " + dataList.size());
        return dataList;
    }

    /**
     * Suffix [0] fills the first picture or redirect and [1] the second. picUrl keys go to the
     * plain setters and picDarkUrl keys to the dark ones. Unknown keys are logged and ignored.
     */
    public final void setBeanField(ColumnMidOrBigPicItemBean itemBean, String key, String value) {
        if (key.equals("picUrl[0]")) {
            itemBean.setFirstPicUrl(value);
        } else if (key.equals("picDarkUrl[0]")) {
            itemBean.setFirstPicDarkUrl(value);
        } else if (key.equals("picUrl[1]")) {
            itemBean.setSecondPicUrl(value);
        } else if (key.equals("picDarkUrl[1]")) {
            itemBean.setSecondPicDarkUrl(value);
        } else if (key.equals("redirectName[0]")) {
            itemBean.setFirstRedirectName(value);
        } else if (key.equals("redirectName[1]")) {
            itemBean.setSecondRedirectName(value);
        } else if (key.equals("redirectUrl[0]")) {
            itemBean.setFirstRedirectUrl(value);
        } else if (key.equals("redirectUrl[1]")) {
            itemBean.setSecondRedirectUrl(value);
        } else if (key.equals("isJumpToThird")) {
            // The raw string value is passed unchanged to ViewJsonCommonUtil.applyJumpToThird.
            ViewJsonCommonUtil.applyJumpToThird(itemBean, value);
        } else {
            LogC.e(TAG, "setBeanFromJsonInfo other key");
        }
    }
}
