/*
 * Declares the split for the home banner: the presenter starts ad and service-card loads, and the
 * view receives ad banners, or service banners from cache or network, along with a bleed flag.
 */
package com.huawei.wallet.usercenter.main.home.homebanner;

import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;

import java.util.List;

public interface HomeBannerContract {

    public interface Presenter {
        void loadServiceDataInBackground();

        void loadAdData();

        void loadServiceDataFromSp();

        void start();
    }

    public interface View {
        void showAdBanners(List<CardBannerBean> list);

        void showCardBannersFromCache(List<CardBannerBean> list, boolean bleedFlag);

        void showCardBannersFromNetwork(List<CardBannerBean> list, boolean bleedFlag);
    }
}
