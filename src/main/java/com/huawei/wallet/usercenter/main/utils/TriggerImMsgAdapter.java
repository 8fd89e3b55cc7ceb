/*
 * Turns service card JSON objects into TriggerImMsgBean items for the shared JSON adapter base.
 * convertViewData copies each card's style, id and pass type identifier, feeds every common field
 * to applyCommonField, then keeps the bean only if isWithinValidityPeriod accepts its validDate
 * and unValidDate strings.
 */
package com.huawei.wallet.usercenter.main.utils;

import android.text.TextUtils;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TriggerImMsgAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "TriggerImMsgAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonList) {
        List<BaseServiceCardBean> cardList = new ArrayList<>();
        if (ListUtils.isEmpty(serviceCardJsonList)) {
            LogC.error(TAG, "convertViewData: list is empty");
            return cardList;
        }
        for (ServiceCardJsonObject cardInfo : serviceCardJsonList) {
            Fields fields = cardInfo.getFields();
            if (fields == null || fields.getCommonFields() == null) {
                LogC.error(TAG, "convertViewData: fields.getCommonFields() null ");
            } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                // An empty field list skips this card; cards after this one are still converted.
                if (ListUtils.isEmpty(commonFieldsList)) {
                    LogC.error("TriggerImMsgAdapter", "convertViewData: commonFieldsList is empty");
                    continue;
                }
                TriggerImMsgBean triggerImMsgBean = new TriggerImMsgBean();
                triggerImMsgBean.setServiceCardStyle(cardInfo.getStyleIdentifier());
                triggerImMsgBean.setServiceCardId(cardInfo.getServiceCardId());
                triggerImMsgBean.setPassTypeIdentifier(cardInfo.getPassTypeIdentifier());
                // Fields are applied in list order, so a key that appears twice keeps its last
                // value.
                for (CommonFields commonField : commonFieldsList) {
                    applyCommonField(triggerImMsgBean, commonField);
                }
                if (isWithinValidityPeriod(triggerImMsgBean.getValidDate(), triggerImMsgBean.getUnValidDate())) {
                    cardList.add(triggerImMsgBean);
                } else {
                    LogC.error(TAG, "UnValidDate ");
                }
            }
        }
        LogC.info(TAG, "convertViewData: dataList.size() is " + cardList.size());
        return cardList;
    }

    /**
     * Only four keys are copied. A null field is ignored, and because each comparison starts from
     * the constant, a null key falls through to the debug log.
     */
    public final void applyCommonField(TriggerImMsgBean bean, CommonFields field) {
        if (field == null) {
            return;
        }
        if ("passTypeId".equals(field.getKey())) {
            bean.setPassTypeId(field.getValue());
        } else if ("actionId".equals(field.getKey())) {
            bean.setActionId(field.getValue());
        } else if ("validDate".equals(field.getKey())) {
            bean.setValidDate(field.getValue());
        } else if ("unValidDate".equals(field.getKey())) {
            bean.setUnValidDate(field.getValue());
        } else {
            LogC.debugWithFlag(TAG, "no useful bean " + field.getKey(), false);
        }
    }

    /**
     * A missing start or end counts as valid. Both strings use the "yyyy/MM/dd HH:mm" pattern, and
     * a timestamp of 0 from either parse rejects the card. Bounds are inclusive: with start 1000
     * and end 2000, a current time of 2000 passes and 2001 fails.
     */
    public static boolean isWithinValidityPeriod(String startTimeStr, String endTimeStr) {
        if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
            LogC.info(TAG, "isCurValidityPeriod isEmpty");
            return true;
        }
        long nowTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long startTime = TimeUtil.parseTimeStamp(startTimeStr, simpleDateFormat);
        long endTime = TimeUtil.parseTimeStamp(endTimeStr, simpleDateFormat);
        return (startTime == 0 || endTime == 0) ? false : !(nowTime < startTime || nowTime > endTime);
    }
}
