/*
 * Counts the user's id cards for CardNumCountManager without drawing a view. loadIdCardsData
 * creates an EidCardViewManager without an activity, starts its load and registers a callback.
 * onIdCardsLoaded then reuses IdCardsPresenter's filters to drop other-entity cards, and license
 * cards when they are unsupported. After that, handleIdCardsData stores the count and updates the
 * total. refresh detaches the callback.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.cards.idcard.EidCardDataCallBack;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件卡数量统计类
 *
 * */
public class IdCardsNumViewPresenter implements IdCardsContract.IdCardsPresenter {

    public static final String logTag = "cardCount_" + IdCardsNumViewPresenter.class.getSimpleName();

    public List<CardViewBeanEx> cardList = new ArrayList<>();

    public EidCardViewManager viewManager;

    /**
     * Holds the lambda registered on viewManager so that refresh can clear it.
     */
    public EidCardDataCallBack callback;

    public Context context = null;

    public static final int MAX_CARD_COUNT = 3;

    public IdCardsNumViewPresenter() {
        context = BaseCommonContext.getAppContext();
    }

    /**
     * 刷新页面数据
     **/
    @Override
    public void refresh() {
        LogC.infoWithFlag(logTag, "unregisterQueryListener", false);
        if (null != viewManager) {
            viewManager.unregisterDataCallBack();
        }
        callback = null;
    }

    /**
     * 获取卡列表信息
     **/
    @Override
    public List<CardViewBeanEx> getCardList() {
        return cardList;
    }

    @Override
    public void loadIdCardsData() {
        LogC.infoWithFlag(logTag, "loadIdCardsCardData", false);
        if (viewManager == null) {
            // Created once with the five-argument constructor and reused by later loads.
            viewManager = new EidCardViewManager(null, null, 0, null,false);
        }

        viewManager.loadCardData();

        callback = list -> onIdCardsLoaded(list);
        viewManager.registerDataCallBack(callback);
    }

    @Override
    public void start() {
        LogC.infoWithFlag(logTag, "start", false);
        loadIdCardsData();
    }

    /**
     * Counts every non-null bean except those whose status and card type both equal 3. For
     * example, four beans where one is null and one has status 3 and type 3 give a count of 2. A
     * null or empty list sets the count to 0. In both cases updateTotalCard runs last, after the
     * id card count is stored.
     */
    public final synchronized void handleIdCardsData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(logTag, "handlerIdCardsData", false);
        List<CardViewBeanEx> cardViewBeanExList = new ArrayList<>();
        if (cardViewBeanList != null && !cardViewBeanList.isEmpty()) {
            LogC.infoWithFlag(logTag, "handlerIdCardsData list  = " + cardViewBeanList.size(), false);
            for (CardViewBean cardViewBean : cardViewBeanList) {
                if (cardViewBean == null) {
                    LogC.debugWithFlag(logTag, "cardViewBean is null", false);
                } else if ((cardViewBean.getStatus() == 3) && (cardViewBean.getCardType() == 3)) {
                    // 状态与类型均为3的卡不计入数量
                } else {
                    // Only the size of this list is read, so empty CardViewBeanEx objects are
                    // enough.
                    cardViewBeanExList.add(new CardViewBeanEx());
                }
            }
            CardNumCountManager.idCardNumCount.setIdCardCount(cardViewBeanExList.size());
        } else {
            LogC.infoWithFlag(logTag, "handlerIdCardsData list is null", false);
            CardNumCountManager.idCardNumCount.setIdCardCount(0);
        }
        CardNumCountManager.updateTotalCard();
    }

    public final void onIdCardsLoaded(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(logTag, "loadIdCardsCardData success", false);
        IdCardsPresenter.filterOtherEntityCards(cardViewBeanList);
        // The license filter runs only when license cards are unsupported. Both filters edit the
        // list in place, so the list must be mutable.
        if (!ExtendServiceUtil.getInstance(context.getApplicationContext()).isLicenseCardSupported()) {
            IdCardsPresenter.filterLicenseEntityCards(cardViewBeanList);
        }
        handleIdCardsData(cardViewBeanList);
    }
}
