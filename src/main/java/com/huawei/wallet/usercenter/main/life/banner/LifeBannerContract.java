/*
 * Declares the pair of interfaces through which the life banner presenter sends service cards and
 * ad cards to its view, and the view starts loading.
 */
package com.huawei.wallet.usercenter.main.life.banner;

import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;

import java.util.List;

public class LifeBannerContract {
    public interface View {
        void showServiceCardData(List<CardBannerBean> cards, boolean hasPicLeftUrl, int conditionFlag);

        void showPpsData(List<CardBannerBean> cardPps);
    }

    public interface Presenter {
        void loadServiceCardData();

        void loadPpsData();

        void start();
    }
}
