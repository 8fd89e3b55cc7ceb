package com.huawei.wallet.pass.giftcard.presenter.buy;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.common.base.BasePresenter;
import com.huawei.wallet.pass.common.base.BaseView;

import java.util.List;

/**
 * buy gift card contract
 *
 */
public class BuyGiftCardContract {
    /**
     * BuyGiftCardPresenter
     *
     */
    public interface BuyGiftCardPresenter extends BasePresenter {
        /**
         * card Click
         *
         * @param baseServiceCardBean data
         */
        void onCardClick(BaseServiceCardBean baseServiceCardBean);
    }

    /**
     * BuyGiftCardView
     *
     */
    public interface BuyGiftCardView extends BaseView<BuyGiftCardPresenter> {
        /**
         * show gift cards
         *
         * @param baseServiceCardBeans cards
         */
        void showGiftCards(List<BaseServiceCardBean> baseServiceCardBeans);
    }
}
