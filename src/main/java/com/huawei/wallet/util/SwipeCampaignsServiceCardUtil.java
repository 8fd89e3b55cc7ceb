/*
 * Picks a time-valid swipe campaign card from a mixed list of service cards and copies its display
 * fields into a SwipeCampaignsBean. getSwipeCampaignsBeanList delegates the search to
 * getServiceCard. getServiceCard keeps only SwipeCampaignsServiceCardBean entries, and each must
 * pass isCurValidityPeriod and match the card id. The isWithSlance flag is passed down to choose
 * the date pattern used to parse validity bounds. When no card is found, the caller gets an empty
 * bean rather than null.
 */
package com.huawei.wallet.util;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.model.SwipeCampaignsBean;
import com.huawei.wallet.model.SwipeCampaignsServiceCardBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class SwipeCampaignsServiceCardUtil {
    public static final String TAG = SwipeCampaignsServiceCardUtil.class.getSimpleName();

    /**
     * The match is a substring test, so any configCardId containing this text matches every card
     * id, including an empty one.
     */
    public static final String ALL = "all";

    /**
     * 获取有效期内的限时活动列表
     *
     * @param source       刷卡活动数据
     * @param cardId       上个消费的卡id
     * @param isWithSlance yyyy/MM/dd HH:mm ,yyyy-MM-dd HH:mm:ss
     * @return swipeCampaignsBeanList
     */
    public static SwipeCampaignsBean getSwipeCampaignsBeanList(List<BaseServiceCardBean> source,
        String cardId, boolean isWithSlance) {
        // Created up front so that both an empty source and a failed search return a non-null bean
        // with unset fields.
        SwipeCampaignsBean swipeCampaignsBean = new SwipeCampaignsBean();
        if (ListUtils.isEmpty(source)) {
            Log.e(TAG, "getSwipeCampaignsBeanList: source isEmpty");
            return swipeCampaignsBean;
        }
        SwipeCampaignsServiceCardBean swipeCampaignsBeanCard = getServiceCard(source, cardId, isWithSlance);
        if (swipeCampaignsBeanCard == null) {
            Log.e(TAG, "getSwipeCampaignsBeanList: getServiceCard cardId isEmpty");
            return swipeCampaignsBean;
        }
        swipeCampaignsBean.setConfigCardId(swipeCampaignsBeanCard.getConfigCardId());
        swipeCampaignsBean.setIcon(swipeCampaignsBeanCard.getIcon());
        swipeCampaignsBean.setTitle(swipeCampaignsBeanCard.getTitle());
        swipeCampaignsBean.setSubTitle(swipeCampaignsBeanCard.getSubTitle());
        swipeCampaignsBean.setAmount(swipeCampaignsBeanCard.getAmount());
        swipeCampaignsBean.setUrl(swipeCampaignsBeanCard.getUrl());
        Log.i(TAG, "getSwipeCampaignsBeanList: cardId check failed");
        return swipeCampaignsBean;
    }

    /**
     * 寻找对应的卡片
     *
     * @param source       刷卡活动数据
     * @param cardId       上个消费的卡id
     * @param isWithSlance yyyy/MM/dd HH:mm ,yyyy-MM-dd HH:mm:ss
     * @return SwipeCampaignsServiceCardBean
     */
    public static SwipeCampaignsServiceCardBean getServiceCard(List<BaseServiceCardBean> source,
        String cardId, boolean isWithSlance) {
        Log.d(TAG, "getServiceCard: start cardId = " + cardId);
        // The first matching entry in list order wins and later entries are never looked at.
        for (BaseServiceCardBean baseServiceCardBean : source) {
            if (baseServiceCardBean instanceof SwipeCampaignsServiceCardBean) {
                SwipeCampaignsServiceCardBean swipeCampaignsBeanCard =
                    (SwipeCampaignsServiceCardBean) baseServiceCardBean;
                // Cards outside their validity window are skipped before their ids are checked.
                if (!isCurValidityPeriod(swipeCampaignsBeanCard.getValidDate(),
                        swipeCampaignsBeanCard.getUnValidDate(), isWithSlance)) {
                    Log.e(TAG, "getSwipeCampaignsBeanList: validDate false");
                    continue;
                }
                String configCardId = swipeCampaignsBeanCard.getConfigCardId();
                if (TextUtils.isEmpty(configCardId)) {
                    continue;
                }
                // The match uses substring containment on the configured id string. For example, a
                // configCardId of "c1,c2" matches a cardId of "c2". An empty or null cardId can
                // only match through the all keyword.
                if (configCardId.contains(ALL)
                    || (!TextUtils.isEmpty(cardId) && configCardId.contains(cardId))) {
                    Log.d(TAG, "getServiceCard: end");
                    return swipeCampaignsBeanCard;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否在有效期内
     *
     * @param validDate   有效期
     * @param unValidDate 无效期
     * @param isWithSlance yyyy/MM/dd HH:mm ,yyyy-MM-dd HH:mm:ss
     * @return true/false
     */
    public static boolean isCurValidityPeriod(String validDate, String unValidDate, boolean isWithSlance) {
        // A missing start or end bound means the card has no time restriction and is treated as
        // valid.
        if (TextUtils.isEmpty(validDate) || TextUtils.isEmpty(unValidDate)) {
            Log.i(TAG, "isCurValidityPeriod isEmpty");
            return true;
        }
        long currentTimeStrap = System.currentTimeMillis();
        long validTimeStrap = 0;
        long unValidTimeStrap = 0;
        SimpleDateFormat simpleDateFormat;
        // The slash pattern has minutes only and the dash pattern includes seconds; a date written
        // in the other pattern will not parse with the chosen formatter.
        if (isWithSlance) {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        validTimeStrap = TimeUtil.parseTimeStamp(validDate, simpleDateFormat);
        unValidTimeStrap = TimeUtil.parseTimeStamp(unValidDate, simpleDateFormat);
        // A zero timestamp from either bound is treated as invalid, not as an epoch time.
        if (validTimeStrap == 0 || unValidTimeStrap == 0) {
            return false;
        }
        // Both bounds are inclusive, so the exact start and end moments still count as valid.
        boolean result =
            currentTimeStrap >= validTimeStrap && currentTimeStrap <= unValidTimeStrap;
        return result;
    }
}
