package com.huawei.wallet.customview.badge;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns badge service cards into WalletBadgeBeans: "placeFlag" names the place on the page, the
 * other common fields fill the badge item, which carries the card's id.
 */
public class WalletBadgeServiceCardJsonManager extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "WalletBadgeServiceCard";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject jsonObject : jsonDataList) {
            WalletBadgeBean bean = new WalletBadgeBean();
            bean.setServiceCardStyle(jsonObject.getStyleIdentifier());
            bean.setServiceCardId(jsonObject.getServiceCardId());
            BadgeItem item = new BadgeItem();
            item.setServiceCardId(jsonObject.getServiceCardId());
            Fields fields = jsonObject.getFields();
            if (fields != null && fields.getCommonFields() != null) {
                for (CommonFields field : fields.getCommonFields()) {
                    applyField(bean, item, field.getKey(), field.getValue());
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "convertViewData fields is null", false);
            }
            bean.setBadgeItem(item);
            dataList.add(bean);
        }
        return dataList;
    }

    public final void applyField(WalletBadgeBean bean, BadgeItem item, String key, String value) {
        if (key == null) {
            return;
        }
        switch (key) {
            case "placeFlag":
                bean.setPlaceFlag(value);
                break;
            case "style":
                item.setStyle(toInteger(value));
                break;
            case "displayRules":
                item.setDisplayRules(toInteger(value));
                break;
            case "text":
                item.setText(value);
                break;
            case "serviceEntryID":
                item.setServiceEntryID(value);
                break;
            case "backgroundColourCommon":
                item.setBackgroundColourCommon(value);
                break;
            case "backgroundColourDark":
                item.setBackgroundColourDark(value);
                break;
            case "textColourCommon":
                item.setTextColourCommon(value);
                break;
            case "textColourDark":
                item.setTextColourDark(value);
                break;
            case "fixedStartTime":
                item.setFixedStartTime(value);
                break;
            case "fixedEndTime":
                item.setFixedEndTime(value);
                break;
            case "periodType":
                item.setPeriodType(value);
                break;
            case "periodStartTime":
                item.setPeriodStartTime(value);
                break;
            case "periodEndTime":
                item.setPeriodEndTime(value);
                break;
            default:
                LogC.infoWithFlag(TAG, "applyField other key", false);
                break;
        }
    }

    public static Integer toInteger(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
