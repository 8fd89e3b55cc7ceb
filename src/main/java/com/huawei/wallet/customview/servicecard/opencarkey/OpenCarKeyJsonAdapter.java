/*
 * Turns a list of ServiceCardJsonObject entries into OpenCarItem beans, at most one per entry and
 * in input order. Each bean takes its style identifier and card id from the entry, then scans the
 * entry's common fields by key. picUrl[0] sets the cover image and redirectUrl[0] the target URL,
 * redirectName[0] and redirectName[1] set the title and subtitle, and passType sets the pass type.
 */
package com.huawei.wallet.customview.servicecard.opencarkey;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 开门车钥匙解析类
 */
public class OpenCarKeyJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "VideoCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> dataList) {
        List list = new ArrayList();

        // A null input returns this empty list, not null.
        if (dataList == null) {
            LogC.logWithFlag(TAG, "dataList is null", false);
            return list;
        }
        for (ServiceCardJsonObject jsonObject : dataList) {
            OpenCarItem openCarItem = new OpenCarItem();

            // 设置卡片类型标识码
            openCarItem.setServiceCardStyle(jsonObject.getStyleIdentifier());
            openCarItem.setServiceCardId(jsonObject.getServiceCardId());

            Fields fields = jsonObject.getFields();
            // An entry with no Fields is still added, carrying only its style and id.
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                // An entry whose Fields has no common-field list is dropped: continue skips
                // list.add, so the output can be shorter than the input.
                if (commonFieldsList == null) {
                    LogC.logWithFlag(TAG, "commonFieldsList is null.", false);
                    continue;
                }

                // Keys other than the five matched here are ignored. If a key repeats, the last
                // value wins, since each match overwrites the field.
                for (CommonFields commonFields : commonFieldsList) {
                    if ("picUrl[0]".equals(commonFields.getKey())) {
                        openCarItem.setCardCoverImg(commonFields.getValue());
                    } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                        openCarItem.setTargetUrl(commonFields.getValue());
                    } else if ("redirectName[0]".equals(commonFields.getKey())) {
                        openCarItem.setTitle(commonFields.getValue());
                    } else if ("redirectName[1]".equals(commonFields.getKey())) {
                        openCarItem.setSubTitle(commonFields.getValue());
                    } else if ("passType".equals(commonFields.getKey())) {
                        openCarItem.setPassType(commonFields.getValue());
                    }
                }
            }

            list.add(openCarItem);
        }
        // The logged size is the count of beans built, which can be less than the input size.
        LogC.logWithFlag(TAG, "dataList.size() is " + list.size(), false);
        return list;
    }

}
