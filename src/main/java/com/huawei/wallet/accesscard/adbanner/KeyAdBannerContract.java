/*
 * Pairs a presenter that loads ad banner data with a view that receives the loaded CardBannerBean
 * list.
 */
package com.huawei.wallet.accesscard.adbanner;

import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;

import java.util.List;

public interface KeyAdBannerContract {
    public interface Presenter {
        void loadBannerData();

        void start();
    }

    public interface View {
        void onCardBannersLoaded(List<CardBannerBean> list);
    }
}
