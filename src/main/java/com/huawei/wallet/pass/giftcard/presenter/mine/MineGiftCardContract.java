/*
 * Pairs a presenter interface, which adds view create and destroy hooks to the base presenter,
 * with a view interface that receives the gift card beans to display.
 */
package com.huawei.wallet.pass.giftcard.presenter.mine;

import com.huawei.wallet.pass.common.base.BasePresenter;
import com.huawei.wallet.pass.common.base.BaseView;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;

import java.util.List;

/**
 * MineGiftCardActivity契约类
 *
 */
public class MineGiftCardContract {

    public interface MineGiftCardPresenter extends BasePresenter {
        /**
         * onCreateView
         */
        void onCreateView();

        /**
         * onDestroyView
         */
        void onDestroyView();
    }


    /**
     * The view is typed on its presenter; MineGiftCardPresenter hands itself to the view through
     * showData in its constructor.
     */
    public interface MineGiftCardView extends BaseView<MineGiftCardPresenter> {
        /**
         * 展示礼品卡列表
         *
         * @param giftCardBeans
         */
        void showGiftCards(List<GiftCardDetailFunBean> giftCardBeans);
    }

}
