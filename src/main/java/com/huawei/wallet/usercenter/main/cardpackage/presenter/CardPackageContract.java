/*
 * Defines the contract between the card package screen and its presenter. The view only shows or
 * hides the recent tab and shows the to-be-added cards. The presenter loads recent-pass and
 * to-be-added card data, keeps the loading flag, the count and the card list that the view reads
 * back, and opens the related screens. setPresenter, from BaseView, links the two sides.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter;

import com.huawei.pay.ui.base.BasePresenter;
import com.huawei.pay.ui.base.BaseView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public class CardPackageContract {
    public interface CardPackagePresenter extends BasePresenter {

        /**
         * 请求 Pass 数据，回调 onPassDataLoaded 后判断是否显示最近使用tab
         */
        void loadRecentData();

        /**
         * 在Activity的onDestroy()中调用，注销回调并清除未处理的消息
         */
        void onDestroy();

        /**
         * 检查网络并申请权限，成功后跳转到卡片同步页面
         */
        void requestPermissionsThenSync();

        /**
         * 获取待添加卡片列表
         */
        void loadToBeAddedCards();

        /**
         * 设置加载中flag
         */
        void setLoading(boolean flag);

        /**
         * 判断是否正在加载中标志
         */
        boolean isLoading();

        void jumpToMineSetting();

        void jumpToCardManageActivity();

        boolean isRecentTabShown();

        void jumpToAddCardsActivity();

        int getToBeAddedCount();

        List<CardViewBean> getCardList();

        void resetNotAddedCardLayout();

        void jumpToAddCardsSync();
    }

    public interface CardPackageView extends BaseView<CardPackagePresenter> {
        void showRecentTab();

        void hideRecentTab();

        void showToBeAddedCards();
    }
}
