/*
 * Collects not-activated access, transit, eID and one-card-pass cards and hands each kind to the
 * UI Handler as its own message. loadData starts the loaders on a pool thread. Each loader reports
 * back through its own callback: callBack sends code 3, onCloudAndOtherResult sends code 2,
 * onCardsLoaded sends code 4, and the one-card-pass callback sends code 5. Each payload is a list
 * of CardViewBeanEx. A transit result is compared with the previous one, and an unchanged list
 * sends nothing. release detaches the loaders and drops Handler messages that are still pending.
 */
package com.huawei.wallet.usercenter.main.cardpackage.addcard.viewmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.wallet.accesscard.business.onecard.data.OneCardDataUtil;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassDataCallBack;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassViewManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessCardCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.EidCardCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.bean.EidCardPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficQueryCloudAndOtherCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficServiceCardDataManage;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardAddedDataUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取没有添加到卡包的卡片，包括门卡，公交卡，eid卡等
 */
public class NotAddCardDataManager implements AccessCardCallBack, TrafficQueryCloudAndOtherCallBack, EidCardCallBack {
    public static final String TAG = "NotAddCardDataManager";

    /**
     * Only this eID status counts as normal in onCardsLoaded. Any other status goes through the
     * device eID support query first.
     */
    public static final int CARD_STATUS_NORMAL = 1;

    public AccessPackageManager accessPackageManager;

    public TrafficServiceCardDataManage trafficServiceCardDataManage;

    /**
     * Last transit list received. It is the baseline for isSameTrafficCards, which removes matched
     * entries from it, so onCloudAndOtherResult refills it after every comparison.
     */
    public List<CardViewBean> trafficCardList = new ArrayList<>();

    public Handler handler;

    public OneCardPassViewManager oneCardPassViewManager;

    public EidCardPackageManager eidCardPackageManager;

    /**
     * Taken from BaseCommonContext when the object is created, not from the Activity passed to the
     * constructor.
     */
    public Context context = BaseCommonContext.getContext();

    /**
     * 构造方法
     *
     * @param activity activity
     * @param handler  handler
     */
    public NotAddCardDataManager(Activity activity, Handler handler) {
        accessPackageManager = new AccessPackageManager(activity, this);
        trafficServiceCardDataManage = new TrafficServiceCardDataManage(context, this);
        eidCardPackageManager = new EidCardPackageManager(this);
        eidCardPackageManager.cancelLoad();
        oneCardPassViewManager = new OneCardPassViewManager(activity, null, 0, null);
        this.handler = handler;
    }

    /**
     * 比较新老交通卡是否重复
     *
     * @param newList 新的数据
     * @return 新老交通卡是否重复
     */
    public final boolean isSameTrafficCards(List<CardViewBean> newList) {
        // Compares the lists regardless of order and consumes trafficCardList as it goes. For old
        // [A,B] and new [B,A], B removes old B and A removes old A, giving true. For old [A,A] and
        // new [A,B], B finds no match, giving false.
        int size = newList.size();
        int oldListSize = trafficCardList.size();
        if (size != oldListSize) {
            LogC.info(TAG, "traffic size not equal");
            return false;
        }
        // Reached only when both sizes are equal, so this holds exactly when both lists are empty.
        if (size == 0 && oldListSize == 0) {
            LogC.info(TAG, "traffic both empty");
            return true;
        }

        for (CardViewBean newCardViewBean : newList) {
            TrafficCardListItem newItem = getTrafficItem(newCardViewBean);
            // A new bean whose org data is not a TrafficCardListItem always counts as a change.
            if (newItem == null) {
                return false;
            }
            boolean isFound = false;
            Iterator<CardViewBean> iterator = trafficCardList.iterator();
            while (iterator.hasNext()) {
                CardViewBean oldBean = iterator.next();
                TrafficCardListItem oldItem = getTrafficItem(oldBean);
                boolean result = isSameTrafficItem(newItem, oldItem);
                if (result) {
                    // Removing the match stops one old card from matching two new ones, so
                    // duplicates must occur equally often in both lists.
                    iterator.remove();
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                return false;
            }
        }
        return true;
    }

    /**
     * 比较新老交通卡是否相同
     *
     * @param newItem 新的交通卡
     * @param oldItem 老的交通卡
     * @return 判断新老交通卡是否相同
     */
    public final boolean isSameTrafficItem(TrafficCardListItem newItem, TrafficCardListItem oldItem) {
        if (newItem == null || oldItem == null) {
            return false;
        }
        Device newDevice = newItem.getDevice();
        Device oldDevice = oldItem.getDevice();
        if (newDevice == null || oldDevice == null) {
            return false;
        }
        // Two cards match on sub description, CPLC1 and device id. TextUtils.equals treats two
        // nulls as equal.
        return (TextUtils.equals(newItem.getSubDesc(), oldItem.getSubDesc()) && TextUtils.equals(newDevice.getCplc1(), oldDevice.getCplc1()) && TextUtils.equals(newDevice.getDeviceId(), oldDevice.getDeviceId()));
    }

    private TrafficCardListItem getTrafficItem(CardViewBean cardViewBean) {
        Object item = cardViewBean.getOrgData();
        if (!(item instanceof TrafficCardListItem)) {
            return null;
        }
        return (TrafficCardListItem) item;
    }

    private void loadOneCardPassData() {
        // The access result comes back through callBack, the transit result through
        // onCloudAndOtherResult, and the eID result through onCardsLoaded.
        if (SupportConditionManage.getInstance().isKeysSupportedWithAccess(context) || SupportConditionManage.getInstance().isAccessCardSupported(context)) {
            accessPackageManager.loadData();
        }
        if (SupportConditionManage.getInstance().isTrafficCardShown(context)) {
            trafficServiceCardDataManage.queryTrafficCards(true);
        }
        // In elder mode the eID load is skipped, and so is the one-card-pass load below.
        if (SupportConditionManage.getInstance().isEidCardShown(context) && !ElderModeUtil.isElderModeActive()) {
            eidCardPackageManager.loadData();
        }

        if (ElderModeUtil.isElderModeActive()) {
            LogC.info(TAG, "loadOneCardPassData isElderMode");
            return;
        }
        // The callback holds this manager only weakly, so once the manager is unreachable the
        // callback just logs and returns.
        oneCardPassViewManager.setOneCardPassDataCallBack(new MOneCardPassDataCallBack(this));
        // 加载数据
        oneCardPassViewManager.start();
    }

    public final void sendOneCardPassData() {
        // Uses the same lock as onCloudAndOtherResult, so this post and the transit comparison
        // never interleave.
        synchronized (this) {
            List<CardViewBean> notActivateDataList = oneCardPassViewManager.getNotActivateCards();
            List<CardViewBeanEx> notAddCardDataList = OneCardDataUtil.toCardViewBeanExList(notActivateDataList, context);
            LogC.info(TAG, "getOneCardPassData not add one card size :" + notAddCardDataList.size());
            // Code 5 carries the one-card-pass cards converted to CardViewBeanEx.
            handler.obtainMessage(5, notAddCardDataList).sendToTarget();
        }
    }

    /**
     * 回调方法
     *
     * @param cardViews cardViews
     */
    @Override
    public void onCardsLoaded(List<CardViewBean> cardViews) {
        LogC.infoWithFlag(TAG, "eidCardCallData callback", false);
        // Only a single-card result is handled. A null result posts an empty code 4 list, and an
        // empty or multi-card list is only logged.
        if (cardViews != null && cardViews.size() == 1) {
            int eidStatus = cardViews.get(0).getStatus();
            String eidCardName = cardViews.get(0).getCardName();
            if (StringUtil.isEmpty(eidCardName, true)) {
                // A blank name is replaced by the default eID string and written back into the
                // bean that gets posted.
                eidCardName = context.getString(R.string.wt_default_card_tips_eidcard2);
                cardViews.get(0).setCardName(eidCardName);
            }
            LogC.infoWithFlag(TAG, "eid status is " + eidStatus, false);
            // A card that is not normal gets type 12 and is posted only if the support query
            // succeeds. A normal card leads to an empty code 4 list.
            if (eidStatus != CARD_STATUS_NORMAL) {
                cardViews.get(0).setCardType(12);
                querySupportedEid(cardViews);
            } else {
                notifyEidCardUi();
            }
        } else if (cardViews == null) {
            notifyUi(null, 4);
        } else {
            LogC.infoWithFlag(TAG, "get electronicCardData", false);
        }
    }

    @Override
    public void callBack() {
        List<CardViewBeanEx> notActivateCardDataList = new ArrayList<>();
        // Code 3 is always sent, with an empty list when there are no access cards.
        boolean isAccessDataEmpty = ListUtils.isEmpty(accessPackageManager.getNotActivateCards());
        if (!isAccessDataEmpty) {
            notActivateCardDataList.addAll(accessPackageManager.getNotActivateCards());
        }

        LogC.info(TAG, "callBack not add card size :" + notActivateCardDataList.size());
        handler.obtainMessage(3, notActivateCardDataList)
            .sendToTarget();
    }

    @Override
    public void onCloudAndOtherResult(List<CardViewBean> tripList) {
        synchronized (this) {
            LogC.info(TAG, "traffic data same judge");
            // Null is treated as empty, so an empty result after a non-empty one still counts as a
            // change and posts an empty code 2 list.
            if (tripList == null) {
                tripList = new ArrayList<>();
            }
            boolean isSameTrafficCards = isSameTrafficCards(tripList);
            // The old list is replaced by the new list after the comparison, so the next call
            // compares against it.
            trafficCardList.clear();
            trafficCardList.addAll(tripList);
            if (!isSameTrafficCards) {
                notifyUi(tripList, 2);
                LogC.info(TAG, "traffic data same judge end");
            } else {
                LogC.info(TAG, "traffic same");
            }
        }
    }

    /**
     * 查询卡列表
     */
    public void loadData() {
        // The support checks and loader calls run on a pool thread rather than the caller's
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", this::loadOneCardPassData);
    }

    /**
     * 查询当前设备是否支持eid
     *
     * @param cardList cardList
     */
    public final void querySupportedEid(List<CardViewBean> cardList) {
        // The cards are posted only when the query reports a supported eID card. A false result
        // posts nothing.
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportEid", new QuerySupportedEidCardRunnable(
                    context, new QuerySupportedEidCardCallback() {
                        @Override
                        public void onQueryResult(boolean haveSupportedEidCard) {
                            LogC.infoWithFlag(TAG, " isSupportEid=" + haveSupportedEidCard, false);
                            if (haveSupportedEidCard) {
                                notifyUi(cardList, 4);
                            }
                        }
                    }));
    }

    /**
     * Posts an empty code 4 list.
     */
    public final void notifyEidCardUi() {
        if (handler != null) {
            LogC.infoWithFlag(TAG, "handler is not null,eid notifyUi", false);
            notifyUi(null, 4);
        }
    }

    /**
     * 通知页面更新数据
     *
     * @param cards cards
     * @param msg   msg
     */
    public final void notifyUi(List<CardViewBean> cards, int msg) {
        // Wraps each bean in a CardViewBeanEx with order 20. Code 2 adds the traffic-management
        // label, and code 4 adds the current-device label plus a sub-name taken from the transit
        // card's host device.
        List<CardViewBeanEx> newCardViewBeans = new ArrayList<>();
        if (cards != null) {
            for (CardViewBean tempCard : cards) {
                CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
                cardViewBeanEx.setOrder(20);
                if (msg == 2) {
                    String name = context.getResources()
                        .getString(R.string.transportation_traffic_service_tab_management);
                    cardViewBeanEx.setExtra(name);
                }
                if (msg == 4) {
                    // This local shadows the field with the application context for string
                    // lookups. The field is still used for AccessCardAddedDataUtil.
                    Context context = BaseCommonContext.getInstance().getApplicationContext();
                    String deviceName = context.getString(R.string.wallet_move_in_current_device);
                    cardViewBeanEx.setExtra(deviceName);
                    AccessCardAddedDataUtil qrDataUtil = new AccessCardAddedDataUtil(this.context);
                    NFCCardsInfoEntity nfcCardsInfoEntity = qrDataUtil.getTransitCard();
                    if (nfcCardsInfoEntity != null) {
                        Device device = nfcCardsInfoEntity.getHostDevice();
                        if (device != null) {
                            // Changes the caller's bean directly rather than a copy.
                            tempCard.setCardSubName(
                                    context.getString(R.string.wallet_one_card_restores_tip, device.getDeviceName()));
                        } else {
                            LogC.infoWithFlag(TAG, "notifyUi eid,device is null.", false);
                        }
                    } else {
                        LogC.infoWithFlag(TAG, "notifyUi eid,nfcCardsInfoEntity is null.", false);
                    }
                }
                cardViewBeanEx.setViewBean(tempCard);
                newCardViewBeans.add(cardViewBeanEx);
            }
        }
        // Without a Handler the wrapping is still done, but nothing is posted.
        if (handler == null) {
            LogC.info(TAG, "notifyUi handler is null.");
            return;
        }
        handler.obtainMessage(msg, newCardViewBeans).sendToTarget();
    }

    // 刷新交通卡数据
    public final void refreshTrafficCardData() {
        // Runs the transit query with false, where the initial load passes true. The result again
        // arrives through onCloudAndOtherResult.
        if (SupportConditionManage.getInstance().isTrafficCardShown(context)) {
            if (trafficServiceCardDataManage != null) {
                trafficServiceCardDataManage.queryTrafficCards(false);
            }
        }
    }

    public void refreshData() {
        ThreadPoolFactory.executeByType(10010, TAG, "refreshData", this::refreshTrafficCardData);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Each part is null-checked and released on its own. Clearing the Handler drops results
        // that have been posted but not yet handled.
        if (eidCardPackageManager != null) {
            eidCardPackageManager.release();
        }
        if (accessPackageManager != null) {
            accessPackageManager.release();
        }
        if (trafficServiceCardDataManage != null) {
            trafficServiceCardDataManage.detachCallBack();
        }
        if (oneCardPassViewManager != null) {
            oneCardPassViewManager.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A static class with a weak reference, so it keeps no implicit hold on the outer manager.
     */
    public static class MOneCardPassDataCallBack implements OneCardPassDataCallBack {
        public WeakReference<NotAddCardDataManager> managerRef;

        public MOneCardPassDataCallBack(NotAddCardDataManager notAddCardDataManager) {
            managerRef = new WeakReference<>(notAddCardDataManager);
        }

        @Override
        public void onOneCardDataReady(List<CardViewBean> cardViewBeans) {
            NotAddCardDataManager notAddCardDataManager = managerRef.get();
            if (notAddCardDataManager == null) {
                LogC.info(TAG, "notAddCardDataManager is null");
                return;
            }
            // The list passed in is ignored, and sendOneCardPassData reads the not-activated cards
            // from oneCardPassViewManager instead.
            notAddCardDataManager.sendOneCardPassData();
        }
    }
}
