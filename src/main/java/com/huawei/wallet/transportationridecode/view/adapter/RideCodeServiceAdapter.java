/*
 * Turns parsed service-card JSON objects into RideCodeServiceCardBean items. Each bean takes the
 * style, card and pass-type identifiers from the object, then fillBean copies every recognised
 * common field by key onto a setter. Objects with no fields, or with a null or empty common field
 * list, are skipped, and later objects are still read. The returned list is never null.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.transportationridecode.bean.RideCodeServiceCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RideCodeServiceAdapter
 *
 */
public class RideCodeServiceAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "RideCodeServiceAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // A null or empty input gives an empty list.
        if (ListUtils.isEmpty(list)) {
            LogC.e(TAG, "convertViewData: list is empty");
            return dataList;
        }
        for (ServiceCardJsonObject item : list) {
            Fields fields = item.getFields();
            if (fields == null || fields.getCommonFields() == null) {
                LogC.e(TAG, "convertViewData: fields.getCommonFields() null ");
                continue;
            }
            List<CommonFields> commonFieldsList = fields.getCommonFields();
            // An empty field list skips this item; later items are still read.
            if (ListUtils.isEmpty(commonFieldsList)) {
                LogC.e(TAG, "convertViewData: commonFieldsList is empty");
                continue;
            }
            RideCodeServiceCardBean bean = new RideCodeServiceCardBean();
            // 解析作为卡模板唯一标识的styleId
            bean.setServiceCardStyle(item.getStyleIdentifier());
            // 解析serviceCardId，各服务卡数据中的唯一标识
            bean.setServiceCardId(item.getServiceCardId());
            // 解析passTypeIdentifier，各渠道下数据中的唯一标识
            bean.setPassTypeIdentifier(item.getPassTypeIdentifier());
            // Fields are applied in list order, so a repeated key leaves the last value on the
            // bean.
            for (CommonFields fieldsItem : commonFieldsList) {
                fillBean(bean, fieldsItem);
            }
            dataList.add(bean);
        }
        LogC.info(TAG, "convertViewData: dataList.size() is " + dataList.size());
        return dataList;
    }

    public final void fillBean(RideCodeServiceCardBean bean, CommonFields item) {
        if (item == null) {
            return;
        }
        // Keys must match exactly and are case-sensitive. Only the literal "title[0]" fills the
        // content, and any other key is logged and ignored.
        if ("cardId".equals(item.getKey())) {
            bean.setConfigCardId(item.getValue());
        } else if ("title[0]".equals(item.getKey())) {
            bean.setContent(item.getValue());
        } else if ("dmpIds".equals(item.getKey())) {
            bean.setDmpIds(item.getValue());
        } else if ("validDate".equals(item.getKey())) {
            bean.setValidDate(item.getValue());
        } else if ("unValidDate".equals(item.getKey())) {
            bean.setUnValidDate(item.getValue());
        } else {
            LogC.debug(TAG, "no useful bean", false);
        }
    }
}
