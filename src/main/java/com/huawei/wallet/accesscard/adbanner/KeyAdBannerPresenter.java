/*
 * Loads ad banner data for a KeyAdBannerContract.View off the calling thread. start runs
 * loadBannerData, which queues loadServiceData on a thread pool of type 10010. That method reads
 * cached service card JSON under key_ad_banner, parses it, keeps the CardBannerBean entries and
 * hands them to the view on the worker thread. The view gets an empty list when nothing parses.
 */
package com.huawei.wallet.accesscard.adbanner;

import android.content.Context;

import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class KeyAdBannerPresenter implements KeyAdBannerContract.Presenter {
    public static final String AD_BANNER_CACHE_KEY = "key_ad_banner";
    public static final String LOG_TAG = "KeyAdBannerPresenter";
    public Context mContext;
    public IServiceCard mServiceCard;
    public KeyAdBannerContract.View mView;

    public KeyAdBannerPresenter(Context context, KeyAdBannerContract.View view, IServiceCard serviceCard) {
        this.mContext = context;
        this.mView = view;
        this.mServiceCard = serviceCard;
    }

    @Override
    public void loadBannerData() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadServiceData", new Runnable() {
            public void run() {
                KeyAdBannerPresenter.this.loadServiceData();
            }
        });
    }

    public final void handleBannerCards(List<BaseServiceCardBean> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            // Entries of other BaseServiceCardBean types are dropped; for example, two banners and
            // one other card yield a list of two.
            if (list.get(i) instanceof CardBannerBean) {
                arrayList.add((CardBannerBean) list.get(i));
            }
        }
        LogC.infoWithFlag(LOG_TAG, "handleServiceCardData cardBannerBeans size: " + list.size(), false);
        KeyAdBannerContract.View view = this.mView;
        // With a null view, the filtered list is simply discarded.
        if (view != null) {
            view.onCardBannersLoaded(arrayList);
        }
    }

    public final void loadServiceData() {
        List<String> jsonList = this.mServiceCard.getServiceCardData(this.mContext.getApplicationContext(), AD_BANNER_CACHE_KEY, "");
        List<BaseServiceCardBean> dataFromJson = new CardBannerJsonAdapter().getDataFromJson(jsonList);
        // A null or empty parse still delivers an empty list, so the view marks the data as
        // received and shows nothing.
        if (dataFromJson == null || dataFromJson.size() == 0) {
            LogC.errorWithFlagRaw(LOG_TAG, "loadServiceData baseServiceCardList is null ", false);
            handleBannerCards(new ArrayList());
            return;
        }
        handleBannerCards(dataFromJson);
    }

    @Override
    public void start() {
        loadBannerData();
    }
}
