/*
 * Turns service-card JSON objects into swipe-done message beans and picks one to show for a given
 * card. convertViewData copies each object's style, id and pass type, then maps its keyed common
 * fields onto the bean; content keys are handled there and scheduling keys in applyCommonField.
 * pickRandomBean then keeps beans that match the card id, date range, weekday, one-time-shown flag
 * and time of day, and returns one of them at random, or null when none qualify.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;

import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.ui.bus.model.SwipeDoneIMServiceCardBean;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SwipeDoneIMJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "SwipeConfigJsonAdapter";

    /**
     * Returns null when the list is null, the extend service is disabled or nothing passes the
     * filter; beans of other types are skipped.
     */
    public SwipeDoneIMServiceCardBean pickRandomBean(Context context, List<BaseServiceCardBean> dataList, String cardId) {
        List<SwipeDoneIMServiceCardBean> pickedList = new ArrayList<>();
        if (dataList == null || !ExtendServiceUtil.getInstance(context).isEnabled()) {
            LogC.warn(TAG, "SwipeConfigJsonAdapter source is null");
            return null;
        }
        for (BaseServiceCardBean swipeDoneIM : dataList) {
            if (swipeDoneIM instanceof SwipeDoneIMServiceCardBean) {
                SwipeDoneIMServiceCardBean swipeDoneIMServiceCardBean = (SwipeDoneIMServiceCardBean) swipeDoneIM;
                // A blank issuerIds matches every card; otherwise both sides get a leading and trailing comma,
                // e.g. "A1,B2" becomes ",A1,B2," and contains ",B2,". With a blank week a card is
                // skipped once preference "isSwipeDoneIMShow" plus its id is true; with a week set
                // that flag is ignored. A startTime of "0" skips the time-of-day window.
                if ((StringUtil.isEmpty(swipeDoneIMServiceCardBean.getIssuerIds(), true) || ("," + swipeDoneIMServiceCardBean.getIssuerIds() + ",").contains("," + cardId + ",")) && TimeUtil.isInDateRange(swipeDoneIMServiceCardBean.getStartDate(), swipeDoneIMServiceCardBean.getEndDate()) && ((!StringUtil.isEmpty(swipeDoneIMServiceCardBean.getWeek(), true) || !BasePreferences.getInstance(context).getBoolean("isSwipeDoneIMShow" + swipeDoneIMServiceCardBean.getServiceCardId(), false)) && TimeUtil.isInWeek(swipeDoneIMServiceCardBean.getWeek()) && ("0".equals(swipeDoneIMServiceCardBean.getStartTime()) || TimeUtil.isInTimeRange(swipeDoneIMServiceCardBean.getStartTime(), swipeDoneIMServiceCardBean.getEndTime())))) {
                    // Date range and weekday are checked by TimeUtil against the bean's startDate,
                    // endDate and week values.
                    pickedList.add(swipeDoneIMServiceCardBean);
                }
            }
        }
        // The pick is uniform over the matching beans and uses the secure random source; for
        // example, with three matches nextInt(3) gives index 0, 1 or 2.
        return pickedList.size() == 0 ? null : pickedList.get(SecureCommonUtil.getSecureRandom().nextInt(pickedList.size()));
    }

    /**
     * Handles the issuer, time-window, date-range and week keys; any other key only logs at debug
     * level and is dropped.
     */
    public final void applyCommonField(CommonFields commonFields, SwipeDoneIMServiceCardBean swipeDoneIMServiceCardBean) {
        if ("issuerIds".equals(commonFields.getKey())) {
            swipeDoneIMServiceCardBean.setIssuerIds(commonFields.getValue());
        } else if ("startTime".equals(commonFields.getKey())) {
            swipeDoneIMServiceCardBean.setStartTime(commonFields.getValue());
        } else if ("endTime".equals(commonFields.getKey())) {
            swipeDoneIMServiceCardBean.setEndTime(commonFields.getValue());
        } else if ("startDate".equals(commonFields.getKey())) {
            swipeDoneIMServiceCardBean.setStartDate(commonFields.getValue());
        } else if ("endDate".equals(commonFields.getKey())) {
            swipeDoneIMServiceCardBean.setEndDate(commonFields.getValue());
        } else if ("week".equals(commonFields.getKey())) {
            swipeDoneIMServiceCardBean.setWeek(commonFields.getValue());
        } else {
            LogC.debug(TAG, "no useful bean", false);
        }
    }

    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        ArrayList arrayList = new ArrayList();
        if (ListUtils.isEmpty(list)) {
            LogC.warn(TAG, "SwipeConfigJsonAdapter list is empty");
            return arrayList;
        }
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            SwipeDoneIMServiceCardBean swipeDoneIMServiceCardBean = new SwipeDoneIMServiceCardBean();
            swipeDoneIMServiceCardBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            swipeDoneIMServiceCardBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            swipeDoneIMServiceCardBean.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
            Fields fields = serviceCardJsonObject.getFields();
            // An object without fields or common fields is logged and left out of the result.
            if (fields == null || fields.getCommonFields() == null) {
                LogC.warn(TAG, "SwipeConfigJsonAdapter fields is empty");
            } else {
                for (CommonFields commonFields : fields.getCommonFields()) {
                    if ("title".equals(commonFields.getKey())) {
                        swipeDoneIMServiceCardBean.setTitle(commonFields.getValue());
                    } else if ("enTitle".equals(commonFields.getKey())) {
                        swipeDoneIMServiceCardBean.setEnTitle(commonFields.getValue());
                    } else if ("text".equals(commonFields.getKey())) {
                        swipeDoneIMServiceCardBean.setText(commonFields.getValue());
                    } else if ("enText".equals(commonFields.getKey())) {
                        swipeDoneIMServiceCardBean.setEnText(commonFields.getValue());
                    } else if ("buttons".equals(commonFields.getKey())) {
                        swipeDoneIMServiceCardBean.setButtonUrl(commonFields.getValue());
                    } else if ("enButtons".equals(commonFields.getKey())) {
                        swipeDoneIMServiceCardBean.setButtonText(commonFields.getValue());
                    } else if ("image".equals(commonFields.getKey())) {
                        swipeDoneIMServiceCardBean.setImage(commonFields.getValue());
                    } else if ("buttonLink".equals(commonFields.getKey())) {
                        swipeDoneIMServiceCardBean.setButtonTitle(commonFields.getValue());
                    } else {
                        applyCommonField(commonFields, swipeDoneIMServiceCardBean);
                    }
                }
                // Each bean with fields is added once all of its keys are applied; a key that
                // repeats overwrites the earlier value.
                arrayList.add(swipeDoneIMServiceCardBean);
            }
        }
        LogC.debug(TAG, "dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
