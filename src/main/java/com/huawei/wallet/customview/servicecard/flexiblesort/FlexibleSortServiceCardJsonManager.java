/*
 * Turns a list of service-card JSON objects into FlexibleSortBean instances for display.
 * convertViewData makes one bean per object, copies the style identifier and card id, then passes
 * each key/value pair from the object's common fields to applyField, which routes it to the
 * matching setter. Missing fields or a missing common-field list are logged and the bean is still
 * added with only its style and id. The result keeps the input order and has exactly one bean per
 * input object.
 */
package com.huawei.wallet.customview.servicecard.flexiblesort;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * FlexibleSort卡片数据管理类
 */

public class FlexibleSortServiceCardJsonManager extends ServiceCardJsonBaseAdapter {

    /**
     * Log tag for every message written by this manager.
     */
    public static final String TAG = "FlexibleSortServiceCard";

    /*对通用卡片的字段进行处理*/
    public final void applyField(FlexibleSortBean flexibleSortBean, String key, String mapValue) {
        // Keys must match exactly and case-sensitively; a null key fails every equals test and
        // reaches the final branch, as does any unknown key, and the bean is left unchanged in
        // both cases.
        if ("title".equals(key)) {
            flexibleSortBean.setTitle(mapValue);
        } else if ("titleUrl".equals(key)) {
            flexibleSortBean.setTitleUrl(mapValue);
        } else if ("rightText".equals(key)) {
            flexibleSortBean.setRightText(mapValue);
        } else if ("serviceCardName".equals(key)) {
            flexibleSortBean.setServiceCardName(mapValue);
        } else if ("componentStyle".equals(key)) {
            flexibleSortBean.setComponentStyle(mapValue);
        } else if ("singleComponentScene".equals(key)) {
            flexibleSortBean.setSingleComponentScene(mapValue);
        } else if ("doubleTopComponentScene".equals(key)) {
            flexibleSortBean.setDoubleTopComponentScene(mapValue);
        } else if ("doubleBottomComponentScene".equals(key)) {
            flexibleSortBean.setDoubleBottomComponentScene(mapValue);
        } else if ("doubleTopComponentSupportNvod".equals(key)) {
            flexibleSortBean.setDoubleTopComponentSupportNvod(mapValue);
        } else if ("doubleBottomComponentSupportNvod".equals(key)) {
            flexibleSortBean.setDoubleBottomComponentSupportNvod(mapValue);
        } else if ("timeNvod".equals(key)) {
            flexibleSortBean.setTimeNvod(mapValue);
        } else {
            // Unknown keys are not errors: the message is logged at info level and processing of
            // the remaining fields goes on.
            LogC.infoWithFlag(TAG, "setFlexibleSortBean end",
                    false);
        }
    }

    /**
     * 将数据生成javabean集合
     *
     * @param jsonDataList 卡片json数据列表
     * @return 卡片bean集合
     */
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        // The list is filled in input order and returned even when it stays empty.
        List<BaseServiceCardBean> dataList = new ArrayList<BaseServiceCardBean>();
            for (ServiceCardJsonObject jsonObject : jsonDataList) {
                // A new bean for every JSON object, so one card's values never leak into the next.
                FlexibleSortBean flexibleSortBean = new FlexibleSortBean();
                //卡片样式
                flexibleSortBean.setServiceCardStyle(jsonObject.getStyleIdentifier());
                //卡片id
                flexibleSortBean.setServiceCardId(jsonObject.getServiceCardId());
                Fields fields = jsonObject.getFields();
                // Both null checks only log; the bean below is still added, carrying just the
                // style and id set above.
                if (fields != null) {
                    List<CommonFields> commonFieldsList = fields.getCommonFields();
                    if (commonFieldsList != null) {
                        // Pairs are applied in list order, so a repeated key keeps its last value;
                        // for example title "A" then title "B" leaves title as "B".
                        for (CommonFields commonFields : commonFieldsList) {
                            String mapKey = commonFields.getKey();
                            String mapValue = commonFields.getValue();
                            applyField(flexibleSortBean, mapKey, mapValue);
                        }
                    } else {
                        LogC.errorWithFlagRaw(TAG, "convertViewData commonFieldsList is null",
                                false);
                    }

                } else {
                    LogC.errorWithFlagRaw(TAG, "convertViewData fields is null", false);
                }
                // Added outside the null checks, which keeps the output size equal to the input
                // size.
                dataList.add(flexibleSortBean);
            }
            return dataList;
    }
}
