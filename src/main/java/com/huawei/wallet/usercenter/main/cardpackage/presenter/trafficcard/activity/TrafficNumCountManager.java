/*
 * Counts and lists the user's transportation cards from three sources: local cards on the device,
 * service cards, and cloud results that include other devices. loadData starts the local and
 * service queries. The local path runs onCardListRefreshed, then a pooled thread that builds and
 * caches the view list, then onCardListReady, which may start the cloud query. Service results
 * arrive through handleServiceCardList. Each source notifies the same TrafficCardQueryCallBack, so
 * the caller re-reads the getters after every onQueryComplete. The lists and counters are public
 * and are updated from callback threads.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.TrafficCardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.TransportationCardCloudRepository;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.usercenter.cards.transportation.AbstractTransportationCardViewManager;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataAdapter;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardQueryCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficServiceCardDataManage;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrafficNumCountManager extends AbstractTransportationCardViewManager implements CardHolderViewCallBack {
    public static final String TAG = "cardCount_" + TrafficNumCountManager.class.getSimpleName();
    /**
     * Static, so one lock is shared by every instance; it guards the clear-and-rebuild of
     * serviceCardList.
     */
    public static final byte[] SERVICE_LOCK = new byte[0];
    public Context context;
    public TrafficServiceCardDataManage serviceCardDataManage;
    public TrafficCardQueryCallBack callBack;

    /**
     * Replaced as a whole under CARD_LIST_LOCK each time the local list is rebuilt, so a reference
     * a caller got earlier keeps the old contents.
     */
    public List<CardViewBean> localCardList = new ArrayList<>();
    public List<CardViewBean> serviceCardList = new ArrayList<>();
    /**
     * Holds the result of the last getLocalCardList call that had activity cards; the cloud-result
     * log reads only its size.
     */
    public List<CardViewBean> mergedCardList;
    public TransportationCardDataManager cardDataManager;
    public boolean needCloudQuery;
    /**
     * Set before the cloud request starts and cleared only by a successful result (what == 0 with
     * a bundle), so repeated onCardListReady calls start no second request meanwhile.
     */
    public boolean cloudQueryInProgress = false;
    public final byte[] CARD_LIST_LOCK = new byte[0];
    /**
     * Both counts stay 0 until the first successful cloud result, so getTotalCardCount returns 0
     * before then.
     */
    public int cloudCardCount;
    public int otherDeviceCardCount;
    /**
     * Activity cards from the cloud bundle; when non-empty, getLocalCardList places them ahead of
     * the local cards.
     */
    public List<CardViewBean> activityCardList;

    /**
     * Defaults needCloudQuery to true, so onCardListReady also queries the cloud.
     */
    public TrafficNumCountManager(Context context, TrafficCardQueryCallBack callBack) {
        this(context, callBack, true);
    }

    /**
     * Constructor with a flag to control whether cloud query should be performed.
     */
    public TrafficNumCountManager(Context context, TrafficCardQueryCallBack callBack,
            boolean needCloudQuery) {
        this.context = context;
        this.callBack = callBack;
        this.mergedCardList = new ArrayList<>();
        this.needCloudQuery = needCloudQuery;
    }

    /**
     * Turns raw card info into view beans, refreshing each status from its UniCardInfo. Null or
     * empty input gives a new empty list, never null.
     */
    public static List<CardViewBean> buildCardViewList(List<IWalletCardBaseInfo> cardList,
            Context cardHolderViewContext, boolean needCheckMulDevice) {
        List<CardViewBean> resultList = new ArrayList<>();
        if (cardList == null || cardList.size() <= 0) {
            return resultList;
        }
        boolean isChild = AccountComonUtil.isChildAccount();
        for (IWalletCardBaseInfo cardInfo : cardList) {
            int status = cardInfo.getStatus();
            // The status and activity-card filter applies only when needCheckMulDevice is true;
            // otherwise every card goes on to the status refresh and child-account check.
            if (needCheckMulDevice && (status == 27
                    || TransportationCardDataAdapter.isActivitiesCard(cardHolderViewContext, cardInfo)
                    || status == 20 || status == 26 || status == 25)) {
                continue;
            } else {
                UniCardInfo uniCardInfo = (UniCardInfo) cardInfo.getObject();
                if (uniCardInfo != null) {
                    // The refreshed status, not the raw one, drives the child-account filter and
                    // the ordering below, and it is stored on the bean.
                    status = TransportationCardDataAdapter.refreshCardStatus(status, uniCardInfo,
                            uniCardInfo.getBankIssuerID());
                }
                // For a child account, only cards whose refreshed status is 2 are kept; the rest
                // are only logged.
                if (isChild && status != 2) {
                    LogC.infoWithFlag(TAG, "isChildAccount = true card status = " + status, false);
                } else {
                    CardViewBean cardViewBean = new TrafficCardViewBean();
                    cardViewBean.setDefault(cardInfo.isDefault());
                    cardViewBean.setOrgData(cardInfo.getObject());
                    cardViewBean.setTrafficGifLogoProvider(Router.getBusCardCoverServer(cardHolderViewContext)
                            .getTrafficGifLogoProvider(cardHolderViewContext, cardViewBean.getProductId()));
                    cardViewBean.setStatus(status);
                    // Status 1 cards go to the front, so they end up in reverse input order:
                    // statuses [2, 1, 1] from cards c0, c1, c2 give [c2, c1, c0].
                    if (status == 1) {
                        resultList.add(0, cardViewBean);
                    } else {
                        resultList.add(cardViewBean);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Created lazily; its lambda sends every service query result to handleServiceCardList on this
     * instance.
     */
    private TrafficServiceCardDataManage getTrafficServiceCardDataManage() {
        if (this.serviceCardDataManage == null) {
            this.serviceCardDataManage = new TrafficServiceCardDataManage(this.context,
                    serviceList -> handleServiceCardList(serviceList));
        }
        return this.serviceCardDataManage;
    }

    /**
     * Created lazily with the application context and this object as the callback, so its list
     * events arrive in onCardListRefreshed and onCardListReady.
     */
    private TransportationCardDataManager getCardDataManager() {
        if (this.cardDataManager == null) {
            this.cardDataManager = new TransportationCardDataManager(this, this.context.getApplicationContext());
        }
        return this.cardDataManager;
    }

    /**
     * The list rebuild, the cache update and the onCardListReady notification all run while
     * holding the lock, so the callback runs inside it too.
     */
    private void cacheCardListAndRefresh(List<IWalletCardBaseInfo> list) {
        synchronized (CARD_LIST_LOCK) {
            this.localCardList = buildCardViewList(list, context, true);
            // Stores the raw card info list, not the built view beans, as JSON under the cache
            // key, then starts an asynchronous cache reload.
            PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem(
                    "key_transportation_data_value", WalletCacheGsonHelper.objectToJson(list));
            PreLoadLocalDataManager.getInstance().asyncLoadWalletCache();
            onCardListReady();
        }
    }

    private void processCardListData(List list) {
        // Installs the language feature first when it is missing, before any card views are built.
        if (!BundleDFManager.isFeatureInstalled(BaseCommonContext.getInstance().getApplicationContext())) {
            LanguageFeatureCompat.install(BaseCommonContext.getInstance().getApplicationContext());
        }
        cacheCardListAndRefresh(list);
    }

    /**
     * Rebuilds serviceCardList from scratch. Each element is cast to CardViewBean, and items
     * without a TrafficCardListItem are dropped after a log line.
     */
    private void handleServiceCardList(List list) {
        synchronized (SERVICE_LOCK) {
            this.serviceCardList.clear();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CardViewBean cardViewBean = (CardViewBean) it.next();
                TrafficCardListItem trafficItem = TrafficCardPackageManager.getTrafficCardListItem(cardViewBean);
                if (trafficItem == null) {
                    LogC.info(TAG, "getTrafficServiceCardDataManage: trafficItem is null");
                } else {
                    cardViewBean.setTrafficViewType(TrafficCardPackageManager.getTrafficViewType(trafficItem));
                    this.serviceCardList.add(cardViewBean);
                }
            }
        }
        // The callback is notified after the lock is released; it is null once
        // unregisterCardListener has run.
        if (this.callBack != null) {
            this.callBack.onQueryComplete();
        }
    }

    /**
     * Only message code 0 updates the counters and the activity list. Any other code just logs the
     * current values and returns false.
     */
    private boolean onCloudQueryResult(Message msg) {
        if (msg.what == 0) {
            Bundle bundle = msg.getData();
            if (context == null || bundle == null) {
                LogC.error(TAG, "mContext or bundle is null.");
                return false;
            }
            otherDeviceCardCount = bundle.getInt("otherOnlineDeviceCardCount", 0);
            cloudCardCount = bundle.getInt("cloudCardCount", 0);
            // activityCardList is replaced only when the payload is a List; otherwise the previous
            // value stays.
            Serializable serializableData = bundle.getSerializable("activityCardList");
            if (serializableData instanceof List) {
                activityCardList = (List<CardViewBean>) serializableData;
            }
            cloudQueryInProgress = false;
            if (callBack != null) {
                callBack.onQueryComplete();
            }
        }
        // The local size logged here comes from mergedCardList, so it is 0 until getLocalCardList
        // has merged activity cards.
        int localCount = !ListUtils.isEmpty(mergedCardList) ? mergedCardList.size() : 0;
        LogC.info(TAG, "\tcloudCardSize = " + cloudCardCount
                + "\totherDeviceCardSize = " + otherDeviceCardCount
                + "\tlocalCardSize = " + localCount);
        return false;
    }

    private void queryCloudCards() {
        // The cloud request is made only when CommonUtil.isDeviceUnsupported() returns true.
        if (!CommonUtil.isDeviceUnsupported()) {
            return;
        }
        if (cloudQueryInProgress) {
            return;
        }
        cloudQueryInProgress = true;
        TransportationCardCloudRepository
            .getInstance(context).queryCardInfoWithCallback(msg -> onCloudQueryResult(msg));
    }

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo mCardInfo) {
        LogC.infoWithFlag(TAG, "getBalanceDataEnd begin", false);
    }

    @Override
    public void onCardListReady() {
        LogC.infoWithFlag(TAG, "Start to process handleCardData.", false);
        if (callBack != null) {
            callBack.onQueryComplete();
        }
        // With needCloudQuery false, callers only get the local-list notification and the cloud
        // counters stay 0.
        if (needCloudQuery) {
            queryCloudCards();
        }
    }

    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> cardInfoList) {
        // List processing, including JSON caching and a possible feature install, is moved off the
        // calling thread onto the shared thread pool.
        WalletRunnable runnable = () -> processCardListData(cardInfoList);
        ThreadPoolFactory.executeByType(10010, TAG, "getTrafficCardDataEnd", runnable);
    }

    /**
     * Sum of the two cloud counters only, without local cards: a cloud count of 3 and an
     * other-device count of 2 return 5.
     */
    public int getTotalCardCount() {
        LogC.info(TAG, "cloudCardsize = " + cloudCardCount
                + " otherDeviceCardSize = " + otherDeviceCardCount);
        return cloudCardCount + otherDeviceCardCount;
    }

    public List<CardViewBean> getLocalCardList() {
        if (!ListUtils.isEmpty(activityCardList)) {
            // Activity cards are removed from the local list and the cloud activity cards are
            // added at the front of the list that is returned, which also becomes mergedCardList.
            mergedCardList = TrafficCardPackageManager.removeTrafficActivityCards(localCardList);
            mergedCardList.addAll(0, activityCardList);
            return mergedCardList;
        }
        // Without activity cards, the live localCardList is returned, not a copy; an empty result
        // is a new list, never null.
        if (!ListUtils.isEmpty(localCardList)) {
            return localCardList;
        }
        LogC.infoWithFlag(TAG, "getLocalCardList list is null", false);
        return new ArrayList<>();
    }

    public List<CardViewBean> getServiceCardList() {
        return this.serviceCardList;
    }

    /**
     * Starts the local card load and the service card query (with true), whose results come back
     * on separate callbacks.
     */
    public void loadData() {
        LogC.infoWithFlag(TAG, "loadData ", false);
        getCardDataManager().loadCardInfo();
        getTrafficServiceCardDataManage().queryTrafficCards(true);
    }

    public void registerCardListener() {
        getCardDataManager().registerCardListener();
    }

    public void unregisterCardListener() {
        // Clears the callback first, so asynchronous results that arrive after unregistering
        // notify no one.
        this.callBack = null;
        getCardDataManager().unregisterCardListener();
    }
}
