/*
 * Turns service-card JSON objects into InsuranceBrandServiceCardBean instances, one per object and
 * in the same order. convertViewData copies each object's style identifier and card id. It then
 * passes every key/value pair in the object's common fields to applyCommonField, which stores the
 * value in the bean property matching the key. The beans built here are what
 * InsuranceBrandManager.setServiceCards reads.
 */
package com.huawei.wallet.business.insurance.widget.brand;

import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.brand.entity.InsuranceBrandServiceCardBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class InsuranceBrandServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "InsuranceBrandServiceCardJsonAdapter";

    /**
     * Keys recognised in the common fields. Each of the left, middle and right slots has a picture
     * URL key, a main title key and a subtitle key, plus there is one key for the bottom text. The
     * switch matches them exactly, case included.
     */
    public static final String KEY_LEFT_PIC_URL = "leftPicUrl";

    public static final String KEY_LEFT_PIC_MAIN_TITLE = "leftPicMainTitle";

    public static final String KEY_LEFT_PIC_SUB_TITLE = "leftPicSubTitle";

    public static final String KEY_MID_PIC_URL = "midPicUrl";

    public static final String KEY_MID_PIC_MAIN_TITLE = "midPicMainTitle";

    public static final String KEY_MID_PIC_SUB_TITLE = "midPicSubTitle";

    public static final String KEY_RIGHT_PIC_URL = "rightPicUrl";

    public static final String KEY_RIGHT_PIC_MAIN_TITLE = "rightPicMainTitle";

    public static final String KEY_RIGHT_PIC_SUB_TITLE = "rightPicSubTitle";

    public static final String KEY_BOTTOM_TEXT = "bottomText";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonObjectList) {
        // A null list yields a new empty list rather than null, so callers can iterate the result
        // directly.
        if (serviceCardJsonObjectList == null) {
            return new ArrayList<>();
        }

        List<BaseServiceCardBean> serviceCardBeanList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : serviceCardJsonObjectList) {
            InsuranceBrandServiceCardBean insuranceBrandServiceCardBean = new InsuranceBrandServiceCardBean();
            insuranceBrandServiceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            insuranceBrandServiceCardBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());

            Fields fields = serviceCardJsonObject.getFields();
            // A card with no fields is still added, carrying only its style and id, so the output
            // holds one bean per input object.
            if (fields == null || fields.getCommonFields() == null) {
                LogInsurance.logWarning(TAG, "convertViewData fields is null", false);
            } else {
                // Pairs are applied in list order, so a key that appears twice keeps its later
                // value. Example: leftPicUrl "a" followed by leftPicUrl "c" leaves "c".
                for (CommonFields commonFields : fields.getCommonFields()) {
                    applyCommonField(commonFields, insuranceBrandServiceCardBean);
                }
            }

            serviceCardBeanList.add(insuranceBrandServiceCardBean);
        }

        LogInsurance.logDebug(TAG, "convertViewData dataList.size() is " + serviceCardBeanList.size(), false);

        return serviceCardBeanList;
    }

    public final void applyCommonField(CommonFields commonFields,
            InsuranceBrandServiceCardBean insuranceBrandServiceCardBean) {
        // A null entry is logged and skipped, and the bean is left unchanged.
        if (commonFields == null) {
            LogInsurance.logVerboseMessage(TAG, "getCommonFields, commonFields is null");
            return;
        }

        switch (commonFields.getKey()) {
            case KEY_LEFT_PIC_URL:
                insuranceBrandServiceCardBean.setLeftPicUrl(commonFields.getValue());
                break;
            case KEY_LEFT_PIC_MAIN_TITLE:
                insuranceBrandServiceCardBean.setLeftMainTitle(commonFields.getValue());
                break;
            case KEY_LEFT_PIC_SUB_TITLE:
                insuranceBrandServiceCardBean.setLeftSubTitle(commonFields.getValue());
                break;
            case KEY_MID_PIC_URL:
                insuranceBrandServiceCardBean.setMidPicUrl(commonFields.getValue());
                break;
            case KEY_MID_PIC_MAIN_TITLE:
                insuranceBrandServiceCardBean.setMidMainTitle(commonFields.getValue());
                break;
            case KEY_MID_PIC_SUB_TITLE:
                insuranceBrandServiceCardBean.setMidSubTitle(commonFields.getValue());
                break;
            case KEY_RIGHT_PIC_URL:
                insuranceBrandServiceCardBean.setRightPicUrl(commonFields.getValue());
                break;
            case KEY_RIGHT_PIC_MAIN_TITLE:
                insuranceBrandServiceCardBean.setRightMainTitle(commonFields.getValue());
                break;
            case KEY_RIGHT_PIC_SUB_TITLE:
                insuranceBrandServiceCardBean.setRightSubTitle(commonFields.getValue());
                break;
            case KEY_BOTTOM_TEXT:
                insuranceBrandServiceCardBean.setBottomText(commonFields.getValue());
                break;
            // Keys that match no case arrive here and are ignored.
            default:
        }
    }
}
