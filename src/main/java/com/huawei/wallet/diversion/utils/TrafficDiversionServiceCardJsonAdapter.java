/*
 * Turns service-card JSON objects into TrafficDiversionAdItem beans for the base service-card
 * adapter. convertViewData makes one item per input object and copies its style and card id. It
 * then hands each common field to fillAdItemField, which routes the value to the matching setter
 * by key. Fields with an unknown key are logged and skipped, and automatic sub-redirect URL
 * setting is answered with false.
 */
package com.huawei.wallet.diversion.utils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.diversion.bean.TrafficDiversionAdItem;

import java.util.ArrayList;
import java.util.List;

public class TrafficDiversionServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "TrafficDiversionServiceCardJsonAdapter";

    /**
     * Removes all whitespace from the key before matching, so " dialog Icon " matches dialogIcon.
     * Matching is case-sensitive, and a null key throws NullPointerException. Each of the thirteen
     * known keys sets one property from the raw string value, and a repeated key calls the same
     * setter again.
     */
    public final void fillAdItemField(CommonFields commonFields, TrafficDiversionAdItem adItem) {
        String key = commonFields.getKey().replaceAll("\\s", "");
        switch (key) {
            case "placementLocation":
                adItem.setPlacementLocation(commonFields.getValue());
                return;
            case "dialogIcon":
                adItem.setDialogIcon(commonFields.getValue());
                return;
            case "presencePriority":
                adItem.setPresencePriority(commonFields.getValue());
                return;
            case "diversionAdType":
                adItem.setDiversionAdType(commonFields.getValue());
                return;
            case "navigationIcon":
                adItem.setNavigationIcon(commonFields.getValue());
                return;
            case "navigationIconType":
                adItem.setNavigationIconType(commonFields.getValue());
                return;
            case "navigationBubble":
                adItem.setNavigationBubble(commonFields.getValue());
                return;
            case "navigationEffect":
                adItem.setNavigationEffect(commonFields.getValue());
                return;
            case "automicClearInterval":
                adItem.setAutomicClearInterval(commonFields.getValue());
                return;
            case "navigationResident":
                adItem.setNavigationResident(commonFields.getValue());
                return;
            case "navigationPeriod":
                adItem.setNavigationPeriod(commonFields.getValue());
                return;
            case "dialogJumpLink":
                adItem.setDialogJumpLink(commonFields.getValue());
                return;
            case "dynamicInterval":
                adItem.setDynamicInterval(commonFields.getValue());
                return;
            // An unknown key only logs an error; the item keeps whatever was already set.
            default:
                LogC.errorWithFlagRaw(TAG, "key not match", false);
                return;
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> cardBeans = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            TrafficDiversionAdItem adItem = new TrafficDiversionAdItem();
            adItem.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            adItem.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            // A missing fields or commonFields block is logged, but the item is still added,
            // carrying only its style and card id.
            if (fields != null) {
                List<CommonFields> commonFields = fields.getCommonFields();
                if (commonFields != null) {
                    for (CommonFields field : commonFields) {
                        fillAdItemField(field, adItem);
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "convertViewData commonFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "convertViewData fields is null", false);
            }
            cardBeans.add(adItem);
        }
        return cardBeans;
    }

    /**
     * Answers false to the base adapter's query for automatic sub-redirect URL setting.
     */
    @Override
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return false;
    }
}
