/*
 * Turns parsed service-card JSON objects into FeatureColumnBean instances. convertViewData creates
 * one bean per input object and copies its style and id. It then passes every key/value pair from
 * the common fields and then from the append fields through applyCommonField. That method sets the
 * matching property and hands any key it does not know to applyExtraField. Missing field lists are
 * logged, and the bean is still returned with whatever was set.
 */
package com.huawei.wallet.customview.servicecard.featurecolumn;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class FeatureColumnServiceCardJsonManager extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "FeatureColumnServiceCar";

    /**
     * Dispatches one key to its setter by exact, case-sensitive string match; keys not listed here
     * fall through to applyExtraField. A null key fails every equals check and ends in
     * applyExtraField's final log branch.
     */
    public static void applyCommonField(FeatureColumnBean result, String key, String value) {
        if ("backgroudImage".equals(key)) {
            result.setBackgroudImage(value);
        } else if ("leftImage".equals(key)) {
            result.setLeftImage(value);
        } else if ("centerImage".equals(key)) {
            result.setCenterImage(value);
        } else if ("rightImage".equals(key)) {
            result.setRightImage(value);
        } else if ("jumpTitle".equals(key)) {
            result.setJumpTitle(value);
        } else if ("jumpUrl".equals(key)) {
            result.setJumpUrl(value);
        } else if ("invalidDate".equals(key)) {
            result.setInvalidDate(value);
        } else if ("rightIconColor".equals(key)) {
            result.setRightIconColor(value);
        } else if ("model".equals(key)) {
            // A null or empty value leaves the field unchanged; "2" sets 2, while "abc" throws
            // NumberFormatException, which is caught and logged so one bad field does not stop the
            // card.
            if (!TextUtils.isEmpty(value)) {
                try {
                    result.setModel(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    LogC.errorWithFlagRaw(TAG, "model is not number", false);
                }
            }
        } else {
            applyExtraField(result, key, value);
        }
    }

    /**
     * Second-stage dispatcher for keys that applyCommonField does not handle; an unrecognised key
     * is only logged and is otherwise ignored.
     */
    public static void applyExtraField(FeatureColumnBean result, String key, String value) {
        if ("bgPicUrl".equals(key)) {
            result.setBgPicUrl(value);
        } else if ("bgCornerSize".equals(key)) {
            // Unlike model, there is no emptiness check here, so a null or empty value throws, is
            // caught, and leaves the size unchanged.
            try {
                result.setBgCornerSize(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                LogC.error(TAG, "bgCornerSize is not number");
            }
        } else if ("iconColor".equals(key)) {
            result.setIconColor(value);
        } else if ("textColor".equals(key)) {
            result.setTextColor(value);
        } else if ("animalIcon".equals(key)) {
            result.setAnimalIcon(value);
        } else if ("shortcutModel".equals(key)) {
            try {
                result.setShortcutModel(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                LogC.error(TAG, "shortcutModel is not number");
            }
        } else if ("badgeList".equals(key)) {
            result.setBadgeList(value);
        } else {
            LogC.infoWithFlag(TAG, "setFeatureColumnBeanTwo end", false);
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> object) {
        List<BaseServiceCardBean> results = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : object) {
            FeatureColumnBean result = new FeatureColumnBean();
            result.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            result.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields json = serviceCardJsonObject.getFields();
            if (json != null) {
                List<CommonFields> commonFieldsList = json.getCommonFields();
                if (commonFieldsList != null) {
                    for (CommonFields commonFields : commonFieldsList) {
                        applyCommonField(result, commonFields.getKey(), commonFields.getValue());
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "convertViewData commonFieldsList is null", false);
                }
                // Append fields are applied after the common fields, so for a key present in both
                // lists the append value wins, except an unparsable number, which keeps the common
                // value.
                List<CommonFields> appendFieldsList = json.getAppendFields();
                if (appendFieldsList != null) {
                    for (CommonFields commonFields : appendFieldsList) {
                        applyCommonField(result, commonFields.getKey(), commonFields.getValue());
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "convertViewData appendFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "convertViewData fields is null", false);
            }
            results.add(result);
        }
        return results;
    }
}
