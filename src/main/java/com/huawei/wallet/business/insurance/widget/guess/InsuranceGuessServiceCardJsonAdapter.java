/*
 * Converts service-card JSON objects into AssemblyItem beans, one for each object. convertViewData
 * sets each item's style and id, then passes every common key/value field to applyCommonField,
 * which copies recognised keys onto the matching item properties. The positions, images and
 * redirects that the guess manager reads come from these fields.
 */
package com.huawei.wallet.business.insurance.widget.guess;

import android.text.TextUtils;

import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.customview.assembly.AssemblyItem;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class InsuranceGuessServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter
{
    private static final String LOG_TAG = InsuranceGuessServiceCardJsonAdapter.class.getSimpleName();
    private static final String BACKGROUND_COLOR_KEY = "backgroundColor";
    private static final String BACKGROUND_URL_KEY = "backgroundUrl";
    private static final String IS_THIRD_ADDRESS = "isThirdAddress";
    private static final String LEFT_PIC_URL_KEY = "leftPicUrl";
    /**
     * Both redirect keys include a fixed index, so fields for other indices, such as
     * redirectUrl[0], do not match and are ignored.
     */
    private static final String REDIRECT_URL_KEY = "redirectUrl[1]";
    private static final String REDIRECT_NAME_KEY = "redirectName[0]";
    private static final String RIGHT_PIC_URL_KEY = "rightPicUrl";
    private static final String LOCATION_KEY = "location";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonObjectList)
    {
        // A null input gives an empty list, so the result is never null.
        if (jsonObjectList == null) {
            return new ArrayList<>();
        }

        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject jsonObject : jsonObjectList) {
            AssemblyItem assemblyItem = new AssemblyItem();
            assemblyItem.setServiceCardStyle(jsonObject.getStyleIdentifier());
            assemblyItem.setServiceCardId(jsonObject.getServiceCardId());
            Fields fields = jsonObject.getFields();
            // An object without fields still produces an item carrying only its style and id, so
            // the output has one item per input object.
            if (fields == null || fields.getCommonFields() == null) {
                LogInsurance.logWarning(LOG_TAG, "convertViewData fields is null", false);
            } else {
                for (CommonFields commonField : fields.getCommonFields()) {
                    applyCommonField(commonField, assemblyItem);
                }
            }
            dataList.add(assemblyItem);
        }
        LogInsurance.logDebug(LOG_TAG, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    /**
     * Copies one field onto the item. A later field with the same key overwrites the earlier
     * value, and unknown keys fall through the empty default.
     */
    private void applyCommonField(CommonFields commonFields, AssemblyItem item) {
        if (commonFields == null) {
            LogInsurance.logVerboseMessage(LOG_TAG, "getCommonFields, commonFields is null");
            return;
        }

        switch (commonFields.getKey()) {
            case REDIRECT_NAME_KEY:
                item.setRedirectName(commonFields.getValue());
                break;
            case REDIRECT_URL_KEY:
                item.setRedirectUrl(commonFields.getValue());
                break;
            case BACKGROUND_URL_KEY:
                item.setBackgroundUrl(commonFields.getValue());
                break;
            case BACKGROUND_COLOR_KEY:
                item.setBackgroundColor(commonFields.getValue());
                break;
            case IS_THIRD_ADDRESS:
                // Only the exact value "1" sets the flag; any other value leaves it unchanged
                // rather than clearing it.
                if (TextUtils.equals(commonFields.getValue(), "1")) {
                    item.setJumpToThird(true);
                }
                break;
            case LEFT_PIC_URL_KEY:
                item.setLeftPicUrl(commonFields.getValue());
                break;
            case RIGHT_PIC_URL_KEY:
                item.setRightPicUrl(commonFields.getValue());
                break;
            case LOCATION_KEY:
                // A non-numeric value such as "top" leaves location at its previous value; the
                // manager puts any location other than 0 or 1 in the right-bottom frame.
                try {
                    item.setLocation(Integer.parseInt(commonFields.getValue()));
                } catch (NumberFormatException ex) {
                    LogInsurance.logMessage(LOG_TAG, "NumberFormat error");
                }
                break;
            default:
        }
    }
}
