/*
 * Narrows recharge service cards to those that apply now and to the current issuer.
 * filterButtonLinkCards keeps only TransCardRechargeServiceCardBean entries whose start and end
 * times enclose the current moment. Among those, it keeps a card when the card's issuer list is
 * empty or "all", or when isIssuerMatched finds the given issuer id in that comma-separated list.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardRechargeServiceCardBean;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TransCardRechargeServiceCard extends TransportServiceCard {
    public static final String TAG = "TransCardRechargeServiceCard";

    public static final String ID_SEPARATOR = ",";

    /**
     * An issuer-id value meaning the card applies to every issuer, the same as an empty value.
     */
    public static final String ALL_ISSUER_IDS = "all";

    /**
     * Construction
     *
     * @param context Activity
     * @param view CardBanner
     */
    public TransCardRechargeServiceCard(Activity context, CardBanner view) {
        super(context, view);
    }

    @Override
    public List<BaseServiceCardBean> filterButtonLinkCards(List<BaseServiceCardBean> serviceCardBeans,
        String issuerId) {
        // A new list is always returned. Empty or null input gives an empty list, never null.
        List<BaseServiceCardBean> filterServiceCardBeans = new ArrayList<>();
        if (ListUtils.isEmpty(serviceCardBeans)) {
            LogC.info(TAG, "filterButtonLinkCardData, recharge business serviceCard is empty");
            return filterServiceCardBeans;
        }

        LogC.info(TAG, "filterButtonLinkCardData, before filter serviceCard size is: " + serviceCardBeans.size());
        for (BaseServiceCardBean serviceCardBean : serviceCardBeans) {
            // Beans of any other type are dropped without a log.
            if (!(serviceCardBean instanceof TransCardRechargeServiceCardBean)) {
                continue;
            }

            TransCardRechargeServiceCardBean rechargeServiceCardBean =
                (TransCardRechargeServiceCardBean) serviceCardBean;
            // The current time is read again for each bean, and both bounds are inclusive. A card
            // whose end time equals now is still kept.
            long now = System.currentTimeMillis();
            long startTime = TimeUtil.parseTimeMillis(rechargeServiceCardBean.getStartTime(),
                "yyyy-MM-dd HH:mm:ss");
            long endTime = TimeUtil.parseTimeMillis(rechargeServiceCardBean.getEndTime(),
                "yyyy-MM-dd HH:mm:ss");
            if (startTime <= now && endTime >= now) {
                // Cards for every issuer are kept even when the caller's issuerId is empty.
                if (TextUtils.isEmpty(rechargeServiceCardBean.getIssuerIds())
                    || ALL_ISSUER_IDS.equals(rechargeServiceCardBean.getIssuerIds())) {
                    LogC.info(TAG, "filterButtonLinkCardData, issuerIds is empty or issuerIds is all, don't filter");
                    filterServiceCardBeans.add(rechargeServiceCardBean);
                    continue;
                }

                boolean isMatched = isIssuerMatched(rechargeServiceCardBean.getIssuerIds(), issuerId);
                if (isMatched) {
                    filterServiceCardBeans.add(rechargeServiceCardBean);
                }
            } else {
                LogC.info(TAG, "filterButtonLinkCardData, time expire");
            }
        }

        LogC.info(TAG, "filterButtonLinkCardData, after filter serviceCard size is: "
            + filterServiceCardBeans.size());
        return filterServiceCardBeans;
    }

    /**
     * Splits the rule on commas and needs an exact string match. For example, "1001,1002" matches
     * "1002", but "1001, 1002" does not, because that piece is " 1002". An empty issuerId never
     * matches.
     */
    public final boolean isIssuerMatched(String ruleIssuerId, String issuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            return false;
        }

        boolean isFind = false;
        String[] ruleIssuerIds = ruleIssuerId.split(ID_SEPARATOR);
        for (int i = 0; i < ruleIssuerIds.length; i++) {
            if (issuerId.equals(ruleIssuerIds[i])) {
                isFind = true;
                break;
            }
        }

        if (!isFind) {
            LogC.info(TAG, "filterButtonLinkCardData, don't match");
        }

        return isFind;
    }
}
