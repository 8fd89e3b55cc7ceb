/*
 * Defines the view and presenter for recharge activities. The view shows grid items, bottom ads
 * and recommended goods, and it is given its presenter. The presenter loads goods from match info
 * and has a start entry point.
 */
package com.huawei.wallet.usercenter.recharge.contract;

import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.recharge.RechargePdBottomAdBean;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;

import java.util.List;

public interface QueryRechargeActiveContract {

    /**
     * Because this view extends the product contract's view, one implementation also receives the
     * recharge product list.
     */
    interface View extends QueryRechargeProductContract.View {
        void showActiveItems(List<RechargeCenterItemBean> activeProductGrid, List<RechargePdBottomAdBean> activeProductBottom);

        void showGoods(List<BaseGoodsBean> goodsList);

        /**
         * 设置presenter
         *
         * @param presenter presenter
         */
        void setPresenter(Presenter presenter);

    }

    interface Presenter {
        /**
         * 加载推荐商品位信息
         *
         * @param goodsMatchInfos 推荐商品位信息
         */
        void loadGoodsMatch(List<GoodsMatchInfo> goodsMatchInfos);

        void start();
    }

}
