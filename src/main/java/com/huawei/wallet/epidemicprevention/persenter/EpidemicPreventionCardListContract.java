/*
 * Pairs the presenter and view of the card list screen; the view receives the card list, and the
 * presenter cancels its load when the view is destroyed.
 */
package com.huawei.wallet.epidemicprevention.persenter;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.epidemicprevention.callback.BasePresenter;
import com.huawei.wallet.epidemicprevention.callback.BaseView;

import java.util.List;

/**
 * 防疫卡列表界面契约类
 *
 */
public interface EpidemicPreventionCardListContract {

    /**
     * 防疫卡列表界面presenter
     */
    interface EpidemicPreventionCardPresenter extends BasePresenter {

        void onDestroyView();

    }

    /**
     * 防疫卡列表界面view
     */
    interface EpidemicPreventionCardListView extends BaseView<EpidemicPreventionCardPresenter> {

        /**
         * Receives null both on failure and on an empty result.
         */
        void showCardList(List<CardViewBean> cardViewBeanList);
    }

}
