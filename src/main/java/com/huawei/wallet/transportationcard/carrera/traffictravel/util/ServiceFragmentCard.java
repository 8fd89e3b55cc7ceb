/*
 * A TransportServiceCard subclass whose banner filter keeps cards only by their show scene. It
 * uses the same scene rule as ServiceCardUtil.filterByShowScene, but it returns a new list instead
 * of filling one supplied by the caller.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragmentCard extends TransportServiceCard {
    public ServiceFragmentCard(Activity activity, CardBanner cardBanner, String channel, String bankIssuerId) {
        super(activity, cardBanner, channel, bankIssuerId);
    }

    /**
     * filter card list
     */
    @Override
    public List<BaseServiceCardBean> filterBannerCards(List<BaseServiceCardBean> orgBannerCardList, String bankIssueId) {
        // The list is iterated directly, so a null input throws. A card with an empty scene is
        // always kept; otherwise the card is kept when its scene is "0" with the flag set, or "1"
        // with it cleared.
        List<BaseServiceCardBean> resultBannerList = new ArrayList();
        boolean is = com.huawei.wallet.util.CommonUtil.isShowSceneZero();
        for (BaseServiceCardBean cardBean : orgBannerCardList) {
            String showScene = cardBean.getShowScene();
            if (TextUtils.isEmpty(showScene)) {
                resultBannerList.add(cardBean);
            } else if (is) {
                if (TextUtils.equals(showScene, "0")) {
                    resultBannerList.add(cardBean);
                }
            } else {
                if (TextUtils.equals(showScene, "1")) {
                    resultBannerList.add(cardBean);
                }
            }
        }
        return resultBannerList;
    }
}
