/*
 * Builds the id card list that an IDCardsFragment view shows. start first posts guide items for
 * supported card types with a 500 ms delay, then asks an EidCardViewManager for the real cards.
 * The callback filters those cards, and handleIdCardsData wraps them as CardViewBeanEx items, adds
 * guide items for the types the user lacks, and posts the result. Every post goes through the
 * nested handler, which replaces cardList and calls refreshView. Each post first clears pending
 * messages, so only the newest list is delivered.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.usercenter.cards.idcard.EidCardDataCallBack;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.ui.IDCardsFragment;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageConstants;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageUtils;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IdCardsPresenter implements IdCardsContract.IdCardsPresenter {
    public static final String logTag = "CARD_PACKAGE_" + IdCardsPresenter.class.getSimpleName();

    public Activity activity;

    public IdCardsContract.IdCardsView view;

    public List<CardViewBeanEx> cardList = new ArrayList<>();

    public EidCardViewManager viewManager;

    public EidCardDataCallBack callback;

    /**
     * Holds the card whose status and card type are both 3 from the last non-empty load. The guide
     * item at position 0 carries it as its view bean. The empty-list path does not reset it.
     */
    public CardViewBean expiredCard;

    public IdCardsPresenter(IDCardsFragment cardFragment, IdCardsContract.IdCardsView view) {
        this.view= view;
        activity = cardFragment.getActivity();
        // The handler is bound to the looper of the thread running this constructor. It is created
        // before the view receives the presenter.
        handler = new HandlerIdCardsData(this);
        this.view.setPresenter(this);
    }

    public HandlerIdCardsData handler;

    public static final int MSG_UPDATE_CARDS= 1;

    public static final int INVALID_CARD_TYPE = 3;

    /**
     * Holds the presenter weakly, so queued messages do not keep it alive. A message that arrives
     * after the presenter is collected is ignored.
     */
    public static class HandlerIdCardsData extends Handler {
        public WeakReference<IdCardsPresenter> viewRef;

        public HandlerIdCardsData(IdCardsPresenter view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            IdCardsPresenter presenter = viewRef.get();
            if (presenter == null) {
                return;
            }

            Object object = msg.obj;
            switch (msg.what) {
                case MSG_UPDATE_CARDS:
                    if (object instanceof List<?>) {
                        // A List payload replaces cardList as is, without element checks. Any
                        // other payload gives an empty list.
                        IdCardsPresenter.setCardList(presenter, (List) object);
                    }else{
                        IdCardsPresenter.setCardList(presenter, new ArrayList<CardViewBeanEx>());
                    }
                    if (IdCardsPresenter.getView(presenter) == null){
                        return;
                    }
                    IdCardsPresenter.getView(presenter).refreshView();
                    break;
                default:
                    LogC.infoWithFlag(IdCardsPresenter.getTag(), "handlerData default", false);
                    break;
            }
        }
    }

    /**
     * 移除其他实体类证件卡
     **/
    public static void  filterOtherEntityCards(List<CardViewBean> cardViewBeanList) {
        if (ListUtils.isEmpty(cardViewBeanList)) {
            return;
        }

        Iterator<CardViewBean> it = cardViewBeanList.iterator();
        while (it.hasNext()) {
            CardViewBean cardViewBean = it.next();
            if (cardViewBean != null && "hwpass.license.otherentity".equals(cardViewBean.getCardPassType())) {
                it.remove();
            }
        }
        LogC.infoWithFlag(logTag, "filterList cardViewBeanList size = " + cardViewBeanList.size(), false);
    }

    /**
     * Synchronized so that loads delivered on different threads build and post their lists one at
     * a time. An empty or null input posts only guide items, plus a placeholder when
     * isTouristChina is true, and sets the count to 0.
     */
    private synchronized void  handleIdCardsData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(logTag, "handlerIdCardsData", false);
        List<CardViewBeanEx> cardViewBeanExList = new ArrayList<>();
        // Support flags are read on every call, so guide items follow the current support state.
        boolean[] idCardsSupport = SupportConditionManage.getInstance().getSupportStatusArray(activity);
        if (cardViewBeanList== null || cardViewBeanList.isEmpty()) {
            LogC.infoWithFlag(logTag, "handlerIdCardsData list is null", false);
            initGuideItems(cardViewBeanExList, idCardsSupport);
            if (AccountComonUtil.isTouristChina(activity)) {
                cardViewBeanExList.add(CardPackageUtils.createPlaceholderCard(false));
            }

            CardNumCountManager.idCardNumCount.setIdCardCount(0);
            sendCardsToHandler(cardViewBeanExList);
            return;
        }

        LogC.infoWithFlag(logTag, "handlerIdCardsData list  = " + cardViewBeanList.size(), false);
        // Seven slots, one per type index, filled through getIdCardTypeStatus.
        // addMissingGuideItems skips the guide for each slot that is set.
        boolean[] cardType = new boolean[7];
        expiredCard = null;
        for (CardViewBean cardViewBean : cardViewBeanList) {
            if (cardViewBean == null) {
                LogC.debugWithFlag(logTag, "cardViewBean is null", false);
            } else if ((cardViewBean.getStatus() == 3) && (cardViewBean.getCardType() == 3)) {
                expiredCard = cardViewBean;
            } else {
                CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
                // Real cards get order 8 and level 12. Guide items get order 3 and a level from
                // GUIDE_CARD_LEVELS.
                cardViewBeanEx.setOrder(8);
                cardViewBeanEx.setLevel(12);
                cardViewBeanEx.setViewBean(cardViewBean);
                // Visibility is looked up by the pass type concatenated with the card number. A
                // missing or false entry hides the card info.
                Boolean visible = CardPackageUtils.cardInfoVisibleMap.get(cardViewBean.getCardPassType() + cardViewBean.getCardNumber());
                if ((visible != null) && (visible.booleanValue())) {
                    cardViewBeanEx.setVisible(true);
                } else {
                    cardViewBeanEx.setVisible(false);
                }

                int cardTypeNo = CardPackageUtils.getIdCardTypeStatus(cardType, cardViewBean.getCardType());
                if ((cardTypeNo >= 0) && (cardTypeNo < 7)) {
                    cardViewBeanEx.setCardName(CardPackageConstants.CARD_NAMES[cardTypeNo]);
                }
                // For index 0, the bean's own name is also replaced by the ID_CARD_TITLES[0]
                // string resource.
                if (cardTypeNo== 0) {
                    cardViewBean.setCardName(activity.getResources().getString(CardPackageConstants.ID_CARD_TITLES[cardTypeNo]));
                }
                cardViewBeanExList.add(cardViewBeanEx);
            }
        }
        // The count is taken before guide items and the placeholder are appended, so it covers
        // real cards only.
        CardNumCountManager.idCardNumCount.setIdCardCount(cardViewBeanExList.size());
        addMissingGuideItems(cardViewBeanExList, idCardsSupport, cardType);
        if (AccountComonUtil.isTouristChina(activity)) {
            cardViewBeanExList.add(CardPackageUtils.createPlaceholderCard(false));
        }

        sendCardsToHandler(cardViewBeanExList);
    }

    private void onIdCardsLoaded(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(logTag, "loadIdCardsCardData success", false);
        filterOtherEntityCards(cardViewBeanList);
        // License cards are removed only when the extended service reports them as unsupported.
        if (!ExtendServiceUtil.getInstance(activity.getApplicationContext()).isLicenseCardSupported()) {
            filterLicenseEntityCards(cardViewBeanList);
        }
        handleIdCardsData(cardViewBeanList);
    }

    /**
     * Removes in place every non-null card whose type is one of the seven codes listed below. Null
     * entries stay, and a null or empty list is only logged.
     */
    public static void  filterLicenseEntityCards(List<CardViewBean> cardViewBeanList) {
        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(logTag, "filterLicenseEntityCard cardViewBeanList is null", false);
            return;
        }
        LogC.infoWithFlag(logTag, "filterLicenseEntityCard before size = " + cardViewBeanList.size(), false);
        Iterator<CardViewBean> it = cardViewBeanList.iterator();
        while (it.hasNext()) {
            CardViewBean cardViewBean = it.next();
            if (cardViewBean != null && (
                    cardViewBean.getCardType() == 606 || cardViewBean.getCardType() == 611
                            || cardViewBean.getCardType() == 607
                            || cardViewBean.getCardType() == 608
                            || cardViewBean.getCardType() == 609
                            || cardViewBean.getCardType() == 610 || cardViewBean.getCardType() == 613)) {
                it.remove();
            }
        }
        LogC.infoWithFlag(logTag, "filterLicenseEntityCard after size = " + cardViewBeanList.size(), false);
    }

    /**
     * 添加引导添加卡项，position为卡类型下标，state为是否支持
     */
    public final void addGuideCardItem(List<CardViewBeanEx> cardViewBeanList, int order, int position, boolean state) {
        LogC.infoWithFlag(logTag, "getGuideAddCardItem", false);

        if (cardViewBeanList== null) {
            LogC.infoWithFlag(logTag, "getGuideAddCardItem items is null", false);
            return;
        }

        if (!state){// 不支持则不展示
            LogC.infoWithFlag(logTag, "getGuideAddCardItem position = " + position + " not support", false);
            return;
        }
        if (position >= 7) {
            LogC.infoWithFlag(logTag, "getGuideAddCardItem array index out", false);
            return;
        }

        CardViewBeanEx viewBeanEx = new CardViewBeanEx();
        viewBeanEx.setOrder(3);
        viewBeanEx.setLevel(order);
        viewBeanEx.setDescription(activity.getResources().getString(CardPackageConstants.ID_CARD_TITLES[position]));
        viewBeanEx.setCardCode(activity.getResources().getString(CardPackageConstants.ID_CARD_DESCS[position]));
        viewBeanEx.setWidth(CardPackageConstants.CARD_WIDTHS[position]);
        viewBeanEx.setCardName(CardPackageConstants.CARD_NAMES[position]);
        if (position== 0) {
            viewBeanEx.setViewBean(expiredCard);
        }
        cardViewBeanList.add(viewBeanEx);
    }

    /**
     初始化添加需要展示的引导卡
     */
    public final void initGuideItems(List<CardViewBeanEx> cardViewBeanList, boolean[] idCardsSupport) {
        // Needs exactly seven support flags; null or any other length adds nothing. Indexes beyond
        // the end of GUIDE_CARD_LEVELS are skipped.
        if ((idCardsSupport== null) || (idCardsSupport.length!= 7)) {
            LogC.infoWithFlag(logTag, "initGuideAddIdCardsItem idCardsSupport index out", false);
            return;
        }

        for (int index = 0; index < 7; index++) {
            if(index < CardPackageConstants.GUIDE_CARD_LEVELS.length){
                addGuideCardItem(cardViewBeanList, CardPackageConstants.GUIDE_CARD_LEVELS[index], index, idCardsSupport[index]);
            }
        }
    }

    public final void sendCardsToHandler(List<CardViewBeanEx> cardViewBeanExList) {
        postCardsToHandler(cardViewBeanExList, false);
    }

    public final void postCardsToHandler(List<CardViewBeanEx> cardViewBeanExList, boolean delay) {
        // The message is obtained before the queue is cleared. Because it is not enqueued yet,
        // removeCallbacksAndMessages(null) drops only older messages and callbacks.
        Message msg=handler.obtainMessage(MSG_UPDATE_CARDS, cardViewBeanExList);
        LogC.infoWithFlag(logTag, "sendToHandlerIdCardsData delay = " + delay, false);

        // Clearing first lets a later post supersede an earlier one. If the real cards are posted
        // within 500 ms of start, the delayed guide-only list is removed and never reaches the
        // view.
        handler.removeCallbacksAndMessages(null);
        if (delay) {
            handler.sendMessageDelayed(msg, 500L);
        }else{
            handler.sendMessage(msg);
        }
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

        // Pending messages are removed so that a list queued before refresh does not replace
        // cardList or call refreshView afterwards.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        // viewManager is kept, so the next loadIdCardsData call reuses it and registers a new
        // callback.
        callback = null;
    }

    /**
     * 获取卡列表信息
     **/
    @Override
    public List<CardViewBeanEx> getCardList() {
        return cardList;
    }

    /**
     * setCardList assigns the given list itself, without copying, and returns it. The nested
     * handler uses this and getView to reach the presenter's fields.
     */
    public static List setCardList(IdCardsPresenter cardsPresenter, List cardList) {
        cardsPresenter.cardList = cardList;
        return cardsPresenter.cardList;
    }

    public static IdCardsContract.IdCardsView getView(IdCardsPresenter cardsPresenter) {
        return cardsPresenter.view;
    }

    public static String getTag() {
        return logTag;
    }

    @Override
    public void loadIdCardsData() {
        LogC.infoWithFlag(logTag, "loadIdCardsCardData", false);
        if (viewManager == null) {
            // Created once with the activity and reused. Each call restarts the load and registers
            // a new callback lambda.
            viewManager = new EidCardViewManager(activity, null, 0, null);
        }

        viewManager.loadCardData();

        callback = list -> onIdCardsLoaded(list);
        viewManager.registerDataCallBack(callback);
    }

    @Override
    public void start() {
        LogC.infoWithFlag(logTag, "start", false);
        boolean[] idCardsSupport = SupportConditionManage.getInstance().getSupportStatusArray(activity);
        List<CardViewBeanEx> cardViewBeanExList = new ArrayList<>();

        // Guide items built from the current support flags are posted with a 500 ms delay. This
        // gives the view a list to show unless the real cards are posted first.
        initGuideItems(cardViewBeanExList, idCardsSupport);

        postCardsToHandler(cardViewBeanExList, true);

        loadIdCardsData();
    }

    /**
     * Adds a guide item for each type index whose cardPosition flag is false, using the same
     * support flag and level as initGuideItems. Nothing is added when idCardsSupport is null or
     * its length differs from cardPosition.
     */
    public final void addMissingGuideItems(List<CardViewBeanEx> items, boolean[] idCardsSupport, boolean[] cardPosition) {
        if ((idCardsSupport== null) || (idCardsSupport.length!= cardPosition.length)) {
            return;
        }

        for (int index = 0; index < cardPosition.length; index++) {
            if ((cardPosition[index]) || (index >= CardPackageConstants.GUIDE_CARD_LEVELS.length)) {
                continue;
            }
            addGuideCardItem(items, CardPackageConstants.GUIDE_CARD_LEVELS[index], index, idCardsSupport[index]);
        }
    }

}
