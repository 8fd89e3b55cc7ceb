/*
 * Filters the entrust swipe recharge service cards shown in a banner by three inputs: whether
 * entrust is enabled, a pay channel filter, and the page the user came from. setEntrustFilter and
 * setFromSource store these inputs in fields, and keepAllCards reads them, so both setters must be
 * called before filtering. parseBannerList turns the raw banner list into card beans through the
 * adapter.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.EntrustSwipeRechargeServiceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.EntrustSwipeRechargeServiceCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Service card that shows the entrust swipe recharge cards matching the entrust state and pay channel.
 */
public class EntrustSwipeRechargeServiceCard extends TransportServiceCard {
    /**
     * Defaults are false and empty, so until setEntrustFilter is called no card that needs a
     * channel match is kept.
     */
    public boolean entrustEnabled = false;
    public String entrustPayChannelFilter = "";

    public String fromSource;

    public static final String fromOpenCardSource = "fromOpenCard";

    public static final String fromEntrustSource = "fromEntrust";

    public static final String needJudgeNoValue = "0";

    public static final String needJudgeYesValue = "1";

    public static final String LOG_TAG = "EntrustSwipeRechargeServiceCard";

    /**
     * EntrustSwipeRechargeServiceCard
     *
     * @param activity    activity
     * @param cardBanner  card banner
     * @param serviceCode serviceCode
     * @param issuerId    issuerId
     */
    public EntrustSwipeRechargeServiceCard(Activity activity,
                                           CardBanner cardBanner,
                                           String serviceCode,
                                           String issuerId) {
        super(activity, cardBanner, serviceCode, issuerId);
    }

    @Override
    public List<BaseServiceCardBean> keepAllCards(
            List<BaseServiceCardBean> serviceCards) {
        // needJudgeEntrust "1" keeps a card only when entrust is enabled and the channel matches.
        // Other non-empty values apart from "0" drop the card. "0" or an empty value defers to
        // fromSource: fromEntrust requires a channel match, fromOpenCard keeps the card as is, and
        // any other source drops it. Beans of other types are always dropped.
        final List<BaseServiceCardBean> matchedCard = new ArrayList<>();
        if (ListUtils.isEmpty(serviceCards)) {
            return matchedCard;
        }

        for (BaseServiceCardBean serviceCardBean : serviceCards) {
            if (!(serviceCardBean instanceof EntrustSwipeRechargeServiceCardBean)) {
                continue;
            }
            EntrustSwipeRechargeServiceCardBean cardBean
                    = (EntrustSwipeRechargeServiceCardBean) serviceCardBean;
            String needJudgeStr = cardBean.getNeedJudgeEntrust();
            boolean needJudge = !TextUtils.equals(needJudgeStr, needJudgeNoValue)
                    && !TextUtils.isEmpty(needJudgeStr);

            if (needJudge) {
                if (TextUtils.equals(needJudgeStr, needJudgeYesValue) && entrustEnabled) {
                    addIfChannelMatches(cardBean, matchedCard);
                }
            } else {
                if (TextUtils.equals(fromSource, fromEntrustSource)) {
                    addIfChannelMatches(cardBean, matchedCard);
                }
                if (TextUtils.equals(fromSource, fromOpenCardSource)) {
                    matchedCard.add(cardBean);
                }
            }
        }
        return matchedCard;
    }

    @Override
    public List<BaseServiceCardBean> parseBannerList(Object object) {
        final List<BaseServiceCardBean> entrustList = new ArrayList<>();
        if (object == null) {
            LogC.info(LOG_TAG, "banner data Obj is null");
            return entrustList;
        }
        // The raw list is cast without a check, so a non-List object throws ClassCastException.
        List objectList = (List) object;
        EntrustSwipeRechargeServiceCardAdapter adapter =
                new EntrustSwipeRechargeServiceCardAdapter();
        return adapter.getDataFromJson(objectList);
    }

    public final void addIfChannelMatches(EntrustSwipeRechargeServiceCardBean cardBean,
                                     List<BaseServiceCardBean> cards) {
        // Uses a substring match: filter "02" matches channel "01,02". An empty filter or an empty
        // channel never adds the card.
        String channel = cardBean.getEntrustPayChannel();
        if (!TextUtils.isEmpty(entrustPayChannelFilter)
                && !TextUtils.isEmpty(channel)
                && channel.contains(entrustPayChannelFilter)) {
            cards.add(cardBean);
        }
    }

    public void setEntrustFilter(boolean entrustEnable, String payChannel) {
        this.entrustEnabled = entrustEnable;
        this.entrustPayChannelFilter = payChannel;
    }

    public void setFromSource(String from) {
        this.fromSource = from;
    }
}
