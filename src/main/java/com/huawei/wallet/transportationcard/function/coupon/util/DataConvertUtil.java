/*
 * Converts server coupon records into the traffic-travel CouponInfo bean, one output item per
 * input item in the same order. Plain fields are copied, and the custom-info and UI-info
 * sub-objects are rebuilt when the source has them.
 */
package com.huawei.wallet.transportationcard.function.coupon.util;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class DataConvertUtil {
    public static List<CouponInfo> convertToCouponInfo(List<ServiceCouponInfo> couponInfoList) {
        List<CouponInfo> resultList = new ArrayList<>();
        // The method always returns a fresh list, so callers get an empty list, never null, when
        // ListUtils.isEmpty reports the input empty.
        if (ListUtils.isEmpty(couponInfoList)) return resultList;
        for (ServiceCouponInfo couponInfo : couponInfoList) {
            CouponInfo couponInfoItem = new CouponInfo();
            couponInfoItem.setCardNum(couponInfo.getCardNum());

            couponInfoItem.setFaceValue(couponInfo.getFaceValue());
            // The minimum payment arrives as a string and is turned into a long by
            // TransportNumberUtil.parseLong; the other scalar fields are copied unchanged.
            couponInfoItem.setMinPayment(TransportNumberUtil.parseLong(couponInfo.getMinPayment()));
            couponInfoItem.setGlobalIssueTime(couponInfo.getGlobalIssueTime());
            couponInfoItem.setGlobalExpireDate(couponInfo.getGlobalExpireDate());
            couponInfoItem.setSubType(couponInfo.getSubType());
            couponInfoItem.setStatus(couponInfo.getStatus());
            couponInfoItem.setServiceCase(couponInfo.getServiceCase());
            // The presence test uses getCustomInfo, but the values are taken from parseCustomInfo,
            // and only pay channel, feature and activity code are carried over.
            if (couponInfo.getCustomInfo() != null) {
                CouponInfo.CustomInfo customInfo = new CouponInfo.CustomInfo();
                ServiceCouponInfo.CustomInfo serverCustomInfo = couponInfo.parseCustomInfo();
                customInfo.setPayChannel(serverCustomInfo.getPayChannel());
                customInfo.setFeature(serverCustomInfo.getFeature());
                customInfo.setActivityCode(serverCustomInfo.getActivityCode());
                couponInfoItem.setCustomInfo(customInfo);
            }
            if (couponInfo.getUiInfo() != null) {
                CouponInfo.UIInfo uiInfo = new CouponInfo.UIInfo();
                // The subtitle goes into setsN and the title into setN.
                uiInfo.setsN(couponInfo.getUiInfo().getSubTitle());
                uiInfo.setN(couponInfo.getUiInfo().getTitle());
                couponInfoItem.setUiInfo(uiInfo);
            }
            resultList.add(couponInfoItem);
        }
        return resultList;
    }
}
