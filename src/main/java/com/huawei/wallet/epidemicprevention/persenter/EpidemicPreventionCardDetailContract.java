/*
 * Pairs the presenter and view of the card detail screen. The two string constants are the keys of
 * the map that the presenter fills and passes to showControlFlags.
 */
package com.huawei.wallet.epidemicprevention.persenter;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;
import com.huawei.wallet.customview.epidemic.ProvinceAndCityBean;
import com.huawei.wallet.epidemicprevention.callback.BasePresenter;
import com.huawei.wallet.epidemicprevention.callback.BaseView;

import java.util.List;
import java.util.Map;

/**
 * 防疫卡详情界面契约类
 *
 */
public interface EpidemicPreventionCardDetailContract {
    /**
     * 悬浮按钮控制开关的key
     */
    String CONTROL_FLOATBTN_KEY = "Control_Floatbtn";

    /**
     * 自动展示开关的key
     */
    String AUTO_SHOW_KEY = "Auto_Show";

    /**
     * 防疫卡详情界面presenter
     */
    interface EpCardDetailPresenter extends BasePresenter {

        /**
         * Fetches service cards, whose results reach the view through showServiceCards.
         */
        void loadServiceData();

        void onResume();

        void queryEpCardData();

        /**
         * Takes id strings, not ProvinceAndCityBean objects, despite the parameter name.
         */
        void setSelectedCities(List<String> provinceAndCityBeanList);

        void releaseDataManager();

    }

    /**
     * 防疫卡详情界面view
     */
    interface EpCardDetailView extends BaseView<EpCardDetailPresenter> {

        /**
         * 通知页面刷新省市数据
         *
         * @param list list
         */
        void showProvinceCityList(List<ProvinceAndCityBean> list);

        /**
         * The map holds Boolean values under CONTROL_FLOATBTN_KEY and AUTO_SHOW_KEY.
         */
        void showControlFlags(Map<String, Boolean> config);

        /**
         * The implementing presenter passes null here when the card query fails.
         */
        void showCardList(List<CardViewBean> list);

        /**
         * 展示卡券服务数据
         *
         * @param serviceCardList 卡券服务数据列表信息
         */
        void showServiceCards(List<EpidemicPreventionCardBean> serviceCardList);

    }
}
