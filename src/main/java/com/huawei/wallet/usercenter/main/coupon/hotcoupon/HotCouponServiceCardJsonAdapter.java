/*
 * Turns parsed service-card JSON objects into HotCouponServiceCardBean items for the hot-coupon
 * list. convertViewData makes one bean per object and copies its style and card ID. It then feeds
 * each common field to fillBeanField, which matches the field key and sets the matching bean
 * property.
 */
package com.huawei.wallet.usercenter.main.coupon.hotcoupon;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.coupon.HotCouponServiceCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 热门卡券服务卡片数据转换适配器
 */
public class HotCouponServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String logTag = "HotCouponServiceCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // Every input object yields a bean even when fields or commonFields is missing, so the
        // output size always equals the input size; such beans carry only a style and an ID.
        for (ServiceCardJsonObject temp : list) {
            HotCouponServiceCardBean bean = new HotCouponServiceCardBean();
            bean.setServiceCardStyle(temp.getStyleIdentifier());
            bean.setServiceCardId(temp.getServiceCardId());
            Fields fields = temp.getFields();
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList != null) {
                    for (CommonFields field : commonFieldsList) {
                        fillBeanField(field, bean);
                    }
                } else {
                    LogC.errorWithFlagRaw(logTag, "convertViewData commonFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(logTag, "convertViewData fields is null", false);
            }
            dataList.add(bean);
        }
        LogC.debugWithFlag(logTag, "convertViewData dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    /**
     * Unknown keys are ignored, and if a key repeats, the last value wins. Only the [0] keys are
     * matched, so picture and redirect entries at other indexes are skipped.
     */
    public final void fillBeanField(CommonFields field, HotCouponServiceCardBean bean) {
        if ("picUrl[0]".equals(field.getKey())) {
            bean.setIconUrl(field.getValue());
        } else if ("picTitle".equals(field.getKey())) {
            bean.setTitle(field.getValue());
        } else if ("redirectUrl[0]".equals(field.getKey())) {
            bean.setRedirectUrl(field.getValue());
        } else if ("redirectName[0]".equals(field.getKey())) {
            bean.setRedirectName(field.getValue());
        } else if ("picSubtitle".equals(field.getKey())) {
            bean.setSecTitle(field.getValue());
        } else if ("activityLabel".equals(field.getKey())) {
            bean.setTip(field.getValue());
        } else if ("activity".equals(field.getKey())) {
            bean.setInfo(field.getValue());
        } else if ("activityLabelcol".equals(field.getKey())) {
            // activityLabelcol should hold an integer string: "2" gives status 2, while "abc" or
            // null throws NumberFormatException and gives 0, which HotCouponServiceCardView draws
            // with the red label background.
            try {
                Integer status = Integer.valueOf(field.getValue());
                bean.setStatus(status);
            } catch (NumberFormatException e) {
                bean.setStatus(0);
            }
        }
    }
}
