/*
 * Contract for a card view and its presenter. IView lets the presenter show an error toast, offer
 * a retry of card binding, or open the swipe-card or add-card screen. Presenter adds init and
 * card-click entry points on top of the base presenter typed to that view.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.mainpage;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.paychange.mvp.base.IBasePresenter;
import com.huawei.wallet.business.paychange.mvp.base.IBaseView;

public interface PayChangeCardContract {
    /**
     * 卡片View
     */
    interface IView extends IBaseView {
        /**
         * 弹窗展示异常信息
         * @param errorInfo 异常详情
         */
        void showErrorToast(String errorInfo);

        /**
         * 弹窗展示重试信息
         * @param cardInfo 卡信息
         */
        void retryBindCard(BaseCardInfo cardInfo);

        /**
         * 跳转刷卡页面
         * @param cardInfo 卡信息
         */
        void jumpToSwipeCard(BaseCardInfo cardInfo);

        /**
         * 跳转添加卡小卡
         */
        void jumpToAddCard();
    }

    /**
     * 卡片View操作
     */
    interface Presenter extends IBasePresenter<IView> {
        /**
         * 初始化
         */
        void init();

        /**
         * 卡点击事件
         */
        void cardViewClick();
    }
}
