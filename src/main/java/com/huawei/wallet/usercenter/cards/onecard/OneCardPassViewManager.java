/*
 * Builds the one-card pass list and shows it in a CardGroupView. Pass data arrives in
 * passDataCallback, which stores passDataList and queues handleOneCardData on the thread pool.
 * That method groups passes into local and not-activated cards through OneCardPassDataManager,
 * merges them and posts the result to the UI thread. There, setDataList may mark the first card
 * and enable a shortcut, routes the list by region to the view and dataCallBack, and updates the
 * global card count. start registers a repository listener and begins loading; language, screen
 * and repository changes repeat the same build.
 */
package com.huawei.wallet.usercenter.cards.onecard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.AccessCardRepository;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.onecard.click.OneCardPassDetailClickListener;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardPassDataManager;
import com.huawei.wallet.accesscard.util.ShortCutUtil;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.hmspass.service.HMSPassService;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneCardPassViewManager {
    public static final String LOG_TAG = "OneCardPassViewManager";
    public static final String SHORTCUT_SWIPE_WHITECARD = "shortcut_swipe_whitecard";
    /**
     * Held weakly so the manager does not keep the activity alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Receives messages when a child account has one-card data.
     */
    public Handler handler = null;
    /**
     * 创建时没有传入activity
     */
    public boolean activityNull = false;
    /**
     * Stays null when no root view is given; every method that touches the view checks it first.
     */
    public CardGroupView cardGroupView;
    /**
     * Raw passes from the last load; null until passDataCallback first runs.
     */
    public List<IPassData> passDataList;
    /**
     * 用于判断一个onepass view是否有展示
     */
    public boolean oneCardViewShown = false;
    /**
     * 界面更新的回调类
     */
    public OneCardPassDataCallBack dataCallBack;
    public OneCardPassDataManager dataManager;
    /**
     * list of local onepass data
     */
    public List<CardViewBean> localCards = new ArrayList<>();
    /**
     * list of not activated onepass data
     */
    public List<CardViewBean> notActivateCards = new ArrayList<>();
    /**
     * listener for the card list
     */
    public OnDataReadyListener dataReadyListener;
    public IPassManagerImpl passManager;
    public OverseaCardInfoCallBack overseaCallback;

    /**
     * The card view is looked up by cardId inside rootView. passDataCallback is an instance field,
     * so it is already set when it is handed to the data manager here.
     */
    public OneCardPassViewManager(Activity activity, View rootView, int cardId, Handler handler) {
        activityRef = new WeakReference<>(activity);
        //onepass view ui handler
        this.handler = handler;

        if (rootView != null) {
            this.cardGroupView = (CardGroupView) rootView.findViewById(cardId);
        }

        if (activity == null) {
            activityNull = true;
        }
        //instantiate the data manager
        dataManager = new OneCardPassDataManager(passDataCallback);

        this.passManager = new IPassManagerImpl();
    }

    /**
     * Drops the UI callback and unregisters the repository listener. It clears the listener field
     * so registerCardListener can register again.
     */
    public void release() {
        passManager.loadPassList(passDataCallback);
        if (dataCallBack != null) {
            dataCallBack = null;
        }
        if (dataReadyListener != null) {
            AccessCardRepository.getInstance(BaseCommonContext.getContext()).unregisterCardListListener(dataReadyListener);
            dataReadyListener = null;
        }
    }

    public List<CardViewBean> getNotActivateCards() {
        return notActivateCards;
    }

    /**
     * Sum of both groups from the last build; 0 before the first build.
     */
    public int getCardCount() {
        return localCards.size() + notActivateCards.size();
    }

    /**
     * Grouping runs off the UI thread, and the resulting list is posted back to it.
     */
    public void refreshOneCardData() {
        // execute task
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "handleOneCardData", new Runnable() {
            @Override
            public void run() {
                handleOneCardData();
            }
        });
    }

    public int getPassDataCount() {
        if (passDataList == null) {
            return 0;
        }
        return passDataList.size();
    }

    /**
     * Each load result replaces passDataList and triggers a rebuild.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            passDataList = list;
            refreshOneCardData();
        }
    };

    public final void setDataListOnUi(List<CardViewBean> list) {
        setDataList(list);
    }

    public final void showAndSetDataList(List<CardViewBean> list) {
        showCardView(list);
        setDataList(list);
    }

    /**
     * Expects getCardDataGroups to return both a "local_data" and a "not_activate_data" list; both
     * fields are replaced on each pass. Example: 2 local cards and 1 not-activated card give a
     * merged list of 3, with the local cards first.
     */
    public final void handleOneCardData() {
        LogC.info(LOG_TAG, "handleOneCardData");
        /*
            the following process calls OneCardPassDataManager.getCardDataGroups() method
         */
        Map<String, List<CardViewBean>> dataListByArea = dataManager.getCardDataGroups(
                BaseCommonContext.getContext(), passDataList);
        List<CardViewBean> dataList = new ArrayList<>();
        localCards = dataListByArea.get("local_data");
        notActivateCards = dataListByArea.get("not_activate_data");
        /*
            merge local and not activate cards
         */
        dataList.addAll(localCards);
        dataList.addAll(notActivateCards);
        // With no activity at creation, the list goes to setDataListOnUi, which skips showCardView
        // and leaves the view's visibility unchanged.
        if (activityNull) {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDataListOnUi(dataList);
                }
            });
        } else {
            // If the activity has since been collected, the built list is dropped and nothing is
            // updated.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null) {
                LogC.info(LOG_TAG, "handleCardData, activity is null");
                return;
            }
            LogC.info(LOG_TAG, "handleOneCardData,activity not null");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAndSetDataList(dataList);
                }
            });

        }
    }

    /**
     * Destroys the current card views, then rebuilds the list.
     */
    public void onLanguageChanged() {
        LogC.infoWithFlag(LOG_TAG, "languageChange", false);
        if (this.cardGroupView != null) {
            this.cardGroupView.onDestroyView();
        }
        refreshOneCardData();
    }

    public void start() {
        registerCardListener();
        dataManager.loadData();
    }

    /**
     * when screen changes, cards must be recalculated
     */
    public void onScreenChanged(Configuration newConfig) {
        LogC.infoWithFlag(LOG_TAG, "onScreenChanged", false);
        // The new configuration is applied to the view before the rebuild that follows.
        if (this.cardGroupView != null) {
            cardGroupView.applyConfiguration(newConfig);
        }
        refreshOneCardData();
    }

    /**
     * The listener is created once. refreshData ignores the received list and rebuilds only after
     * passes have been loaded, so repository changes before the first load do nothing.
     */
    public final void registerCardListener() {
        if (dataReadyListener != null) {
            return;
        }
        dataReadyListener = new OnDataReadyListener() {
            @Override
            public void refreshData(List<IWalletCardBaseInfo> cardInfos) {
                LogC.info(LOG_TAG, "refreshData begin, return size = " + (ListUtils.isEmpty(cardInfos) ? 0 : cardInfos.size()));
                if (!ListUtils.isEmpty(passDataList)) {
                    refreshOneCardData();
                }
            }

            @Override
            public void refreshCard(IWalletCardBaseInfo cardInfo) {
                LogC.infoWithFlag(LOG_TAG, "refreshCard begin", false);
            }
        };
        AccessCardRepository.getInstance(BaseCommonContext.getContext()).registerCardListListener(dataReadyListener);
    }

    /**
     * Card clicks open details through OneCardPassDetailClickListener, which is bound to the live
     * activity; this does nothing without both the view and the activity.
     */
    public void bindItemClickListener() {
        if (cardGroupView != null && activityRef != null && activityRef.get() != null) {
            //设置用户界面点击事件
            cardGroupView.setItemClickListener(new OneCardPassDetailClickListener(activityRef.get()));
        }
    }

    public void setConfiguration(Configuration configuration) {
        if (cardGroupView != null) {
            cardGroupView.applyConfiguration(configuration);
        }
        LogC.infoWithFlag(LOG_TAG, "setConfiguration", false);
    }


    /**
     * Runs on the UI thread. The oversea callback gets the count first. While HMSPassService
     * reports an add in progress, the first card is forced to status 0 with the wait-to-active
     * label. A first card with status 2 enables the swipe shortcut. The list then goes to
     * setDataListByArea, and the one-card and total counts in CardNumCountManager are updated.
     */
    public final void setDataList(List<CardViewBean> dataList) {
        LogC.info(LOG_TAG, "setDataList");
        if (this.overseaCallback != null) {
            this.overseaCallback.onCardCountChanged(dataList.size());
        }

        Context context = BaseCommonContext.getContext();
        if (HMSPassService.isAddPassInProgress()) {
            if ((dataList != null) && (dataList.size() > 0)) {
                // Because this runs before the status 2 check, a card that is being added never
                // enables the shortcut.
                dataList.get(0).setStatus(0);
                String status = context.getResources().getString(R.string.ac_wait_to_active);
                dataList.get(0).setCardStatus(status);
            }
        }

        if (dataList != null && dataList.size() > 0 && 2 == dataList.get(0).getStatus()) {
            ShortCutUtil.enableShortcut(context, SHORTCUT_SWIPE_WHITECARD);
        }

        setDataListByArea(dataList);
        // A null list counts as 0 cards.
        CardNumCountManager.cardNumCount.setOneCardCount(dataList != null ? dataList.size() : 0);
        CardNumCountManager.updateTotalCard();
    }

    /**
     * China accounts take this branch and get the plain data list on the view; other regions go to
     * setDataListByAreaElse.
     */
    public final void setDataListByArea(List<CardViewBean> dataList) {
        LogC.info(LOG_TAG, "setDataListByArea");
        Context context = BaseCommonContext.getContext();

        if (AccountComonUtil.isChina()) {
            // For a child account, a non-empty list sends a handler message and sets the child
            // preference to true only when a handler exists; an empty list hides the view and sets
            // the preference to false.
            if (AccountComonUtil.isChildAccount()) {
                if (dataList != null && dataList.size() > 0) {
                    Message message = new Message();
                    message.what = 20200727;
                    if (handler != null) {
                        handler.sendMessage(message);
                        UserCenterPreferences.getInstance(context).putBoolean(
                                "child_accoumt_onecard", true);
                    }
                } else {
                    // setVisibility acts only when passes have been loaded, so with zero passes
                    // the view is left as it is.
                    setVisibility(View.GONE);
                    UserCenterPreferences.getInstance(context).putBoolean(
                            "child_accoumt_onecard", false);
                }
            }

            if (cardGroupView != null) {
                cardGroupView.setDataList(dataList);
            }
            if (dataCallBack != null) {
                LogC.info(LOG_TAG, "setDataListByArea,getOneCardPassData");
                dataCallBack.onOneCardDataReady(dataList);
            }
        } else {
            LogC.info(LOG_TAG, "setDataListByArea,is not china");
            setDataListByAreaElse(dataList);
        }

    }

    /**
     * Same child-account handling as the China path, but with the oversea preference key and a
     * different message code. The list is set through setOverseaDataList.
     */
    public final void setDataListByAreaElse(List<CardViewBean> dataList) {
        LogC.info(LOG_TAG, "setDataListByAreaElse");
        Context context = BaseCommonContext.getContext();
        if (AccountComonUtil.isChildAccount()) {
            if (dataList != null && dataList.size() > 0) {
                Message message = new Message();
                message.what = 20200729;
                if (handler != null) {
                    handler.sendMessage(message);
                    UserCenterPreferences.getInstance(context).putBoolean(
                            "oversea_child_onepass", true);
                }
            } else {
                setVisibility(View.GONE);
                UserCenterPreferences.getInstance(context).putBoolean(
                        "oversea_child_onepass", false);
            }
        }

        if (cardGroupView != null) {
            cardGroupView.setOverseaDataList(dataList);
        }
        if (dataCallBack != null) {
            LogC.info(LOG_TAG, "setDataListByAreaElse,getOneCardPassData");
            dataCallBack.onOneCardDataReady(dataList);
        }

    }

    /**
     * Top and bottom are given in dp and converted to pixels; the new params use full width and
     * wrapped height and replace the view's previous layout params.
     */
    public void setMargins(int top, int bottom) {
        if (cardGroupView == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UiUtil.dpToPx(cardGroupView.getContext(), top), 0,
                UiUtil.dpToPx(cardGroupView.getContext(), bottom));
        cardGroupView.setLayoutParams(params);
    }

    public void setOneCardPassDataCallBack(OneCardPassDataCallBack callBack) {
        this.dataCallBack = callBack;
    }

    public void setOverseaCardInfoCallBack(OverseaCardInfoCallBack callbackValue) {
        this.overseaCallback = callbackValue;
    }

    /**
     * Applies only when passDataList is non-empty; with zero passes the call is ignored.
     */
    public void setVisibility(int visibility) {
        if (cardGroupView != null && getPassDataCount() > 0) {
            cardGroupView.setVisibility(visibility);
        }
    }

    /**
     * Hides the view for an empty list. Otherwise it is visible unless the account is a child
     * account whose "is_child_account_othercard" preference is false, which is the default.
     * oneCardViewShown records the outcome. Example: a child account with the preference unset and
     * 3 cards stays hidden.
     */
    public final void showCardView(List<CardViewBean> list) {
        LogC.info(LOG_TAG, "showCardView");
        if (cardGroupView == null) {
            LogC.info(LOG_TAG, "showCardView,oneCardPassView is null");
            return;
        } else if (ListUtils.isEmpty(list)) {
            cardGroupView.setVisibility(View.GONE);
            oneCardViewShown = false;
        } else if (!(AccountComonUtil.isChildAccount() && !UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(
                "is_child_account_othercard", false))) {
            cardGroupView.setVisibility(View.VISIBLE);
            oneCardViewShown = true;
        } else {
            cardGroupView.setVisibility(View.GONE);
            oneCardViewShown = false;
        }
        LogC.infoWithFlag(LOG_TAG, "isOneCardPassViewShow is " + oneCardViewShown, false);

    }
}
