/*
 * Ties the coupon presenters to their views. CouponsPresenter adds teardown and card click and
 * open handling to BasePresenter, which supplies the start method that both presenters override.
 * Each of the three view interfaces gets its presenter through BaseView and accepts an
 * IPassManager through setPassManager; they differ in the card data they show.
 */
package com.huawei.wallet.pass.ticket.coupon.presenter;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.pass.common.base.BasePresenter;
import com.huawei.wallet.pass.common.base.BaseView;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;

import java.util.List;

public interface CouponsProductsContract {
    interface CouponsPresenter extends BasePresenter {

        /**
         * Presenter释放资源
         */
        void onDestroy();

        /**
         * 卡片点击的操作
         *
         * @param gridCardBean 卡片对象
         */
        void onServiceCardClick(BaseServiceCardBean gridCardBean);

        /**
         * 卡片打开响应函数
         *
         * @param gridCardBean 被打开的卡片对象
         */
        void onServiceCardOpen(BaseServiceCardBean gridCardBean);

    }


    /**
     * Implemented by the view that CouponsListProductsPresenter drives: showCouponList follows the
     * group status query and setPassManager follows the pass data query.
     */
    interface CouponsView extends BaseView<CouponsPresenter> {
        /**
         * 显示加载到卡片列表数据之后的卡片列表、刷新完后的卡片列表
         *
         * @param gridItemList 显示在页面的卡片列表
         * @param passManager  获取卡包数据
         */
        void showCouponList(List<BaseServiceCardBean> gridItemList, IPassManager passManager);


        void setPassManager(IPassManager passManager);

    }

    // =========================添加卡片↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓=======================
    interface CouponsAddView extends BaseView<CouponsPresenter> {

        /**
         * Called by AddCouponsProductsPresenter with each grouped list that
         * CouponsServiceCardManager delivers.
         */
        void showCouponGroups(List<ServiceCardGroupBean> serviceCardGroupList, IPassManager passManager);

        void setPassManager(IPassManager passManager);

    }

    // =========================添加卡片↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑=======================

    interface CouponsFragmentView extends BaseView<CouponsPresenter> {
        /**
         * Takes the card list in two separate parameters rather than one merged list.
         */
        void showCouponCards(List<BaseServiceCardBean> membershipCardList, List<BaseServiceCardBean> oldCardList);

        void showCouponGroups(List<ServiceCardGroupBean> serviceCardGroupList, IPassManager passManager);

        void setPassManager(IPassManager passManager);
    }
}
