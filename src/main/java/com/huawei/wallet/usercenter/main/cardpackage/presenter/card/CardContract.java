/*
 * Groups a card presenter contract and its matching view contract in one holder class. The
 * presenter builds on the base start, refresh and card-list contract. It adds steps to load, show
 * and refresh cards, a getter for each card category's manager, a release call, and hooks named
 * after resume, pause and destroy. The view builds on the base view, typed to this presenter, and
 * can only show a card list or toggle an empty state. The interfaces fix no call order;
 * implementations decide it.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.card;

import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.usercenter.cards.membership.MembershipCardViewManager;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassViewManager;
import com.huawei.wallet.usercenter.cards.rechargecard.RechargeCardViewManager;
import com.huawei.wallet.usercenter.epidemic.EpidemicPreventionCardViewManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCarPackageView;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCardPackagePresenter;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardPackageManager;

import java.util.List;

public class CardContract {
    /**
     * Every implementation must supply each getter listed here, so adding a card category means
     * adding a getter and updating all implementers.
     */
    public interface CardPresenter extends BaseCardPackagePresenter {
        /**
         * loadCards
         */
        void loadCards();

        /**
         * showCardList
         */
        void showCardList();

        /**
         * refreshCards
         */
        void refreshCards();

        /**
         * getTrafficCardManager
         *
         * @return traffic card manager
         */
        TrafficCardPackageManager getTrafficCardManager();

        /**
         * getRechargeCardManager
         *
         * @return recharge card manager
         */
        RechargeCardViewManager getRechargeCardManager();

        /**
         * getAccessPackageManager
         *
         * @return access package manager
         */
        AccessPackageManager getAccessPackageManager();

        /**
         * getFinancialCardManager
         *
         * @return api
         */
        FinancialCardManagerApi getFinancialCardManager();

        /**
         * getMembershipCardManager
         *
         * @return membership card manager
         */
        MembershipCardViewManager getMembershipCardManager();

        /**
         * getOneCardPassManager
         *
         * @return one card pass manager
         */
        OneCardPassViewManager getOneCardPassManager();

        /**
         * getEpidemicPreventionManager
         *
         * @return epidemic prevention manager
         */
        EpidemicPreventionCardViewManager getEpidemicPreventionManager();

        /**
         * release
         */
        void release();

        /**
         * Returns nothing, like the other load methods, so callers see its effects only through
         * other members or the view.
         */
        void loadTrafficCardData();

        void loadDecp();

        /**
         * onResume
         */
        void onResume();

        /**
         * onPause
         */
        void onPause();

        /**
         * onDestroy
         */
        void onDestroy();
    }

    /**
     * Because the type argument is CardPresenter, setPresenter on this view accepts only a
     * CardPresenter, not any base presenter.
     */
    public interface CardView extends BaseCarPackageView<CardPresenter> {
        /**
         * Receives the list of card view beans to render; the interface sets no rule for null or
         * empty lists.
         */
        void showCards(List<CardViewBeanEx> cardViews);

        /**
         * Kept apart from showCards, so switching between cards and the empty state may take calls
         * to both.
         */
        void showEmptyView(boolean show);
    }
}
