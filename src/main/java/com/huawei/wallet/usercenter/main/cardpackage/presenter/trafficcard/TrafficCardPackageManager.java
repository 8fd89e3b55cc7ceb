/*
 * Keeps the transit-card lists behind the card package screen: cards on this device, service cards
 * (cloud and other-device cards), and activity cards from a cloud query. Local cards arrive
 * through the TransportationCardDataManager listener and are rebuilt on a pool thread under
 * localCardLock. That rebuild then runs onCardListReady, which may start the cloud query. Each
 * path that finishes (local rebuild, service query, cloud result) calls
 * queryCallBack.onQueryComplete so the view can re-read the getters. Call loadData to start, and
 * destroy afterwards to stop callbacks and unregister the listener.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.PushRefundInfoUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.TransportationCardCloudRepository;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.usercenter.cards.transportation.AbstractTransportationCardViewManager;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataAdapter;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.JumpToActivityUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrafficCardPackageManager extends AbstractTransportationCardViewManager
    implements CardHolderViewCallBack {
    public static final String TAG = "TrafficCardPackageManager";
    // Guards in-place filtering of card lists
    public static final byte[] CARD_LIST_LOCK = new byte[0];
    // Guards updates of the service card list
    public static final byte[] SERVICE_CARD_LOCK = new byte[0];
    /**
     * Cleared by destroy. Every caller copies it to a local before the null check, so results that
     * arrive late are dropped rather than delivered.
     */
    public TrafficCardQueryCallBack queryCallBack;
    public Activity activity;
    public TransportationCardDataManager cardDataManager;
    /**
     * Set only by a successful cloud result. A result whose payload is not a List leaves the
     * previous value in place.
     */
    public List<CardViewBean> activityCardList;
    public List<CardViewBean> localCardList = new ArrayList();
    public List<CardViewBean> serviceCardList = new ArrayList();
    public TrafficServiceCardDataManage serviceCardDataManage;
    /**
     * Both counts come from the cloud result and default to 0 when the bundle lacks the key.
     */
    public int cloudCardCount;
    public int otherDeviceCardCount;
    public boolean isShowFailView;
    /**
     * After getLocalCardList has merged activity cards, this is the same object as localCardList.
     */
    public List<CardViewBean> mergedCardList;
    public boolean hasRefundOrders;
    /**
     * Stops a second cloud query from starting while one is running. It is reset only by a cloud
     * result whose what is 0.
     */
    public boolean isQueryingCloud;
    public boolean isAutoQueryCloud;
    // Guards updates of the local card list
    public final byte[] localCardLock = new byte[0];

    public TrafficCardPackageManager(Activity activity, TrafficCardQueryCallBack trafficCardQueryCallBack) {
        this(activity, trafficCardQueryCallBack, true);
    }

    public TrafficCardPackageManager(Activity activity, TrafficCardQueryCallBack trafficCardQueryCallBack, boolean autoQueryCloud) {
        this.isShowFailView = false;
        this.hasRefundOrders = false;
        this.isQueryingCloud = false;
        // Overwritten below by the parameter; the one-argument constructor passes true.
        this.isAutoQueryCloud = true;
        this.activity = activity;
        this.queryCallBack = trafficCardQueryCallBack;
        this.mergedCardList = new ArrayList();
        this.isAutoQueryCloud = autoQueryCloud;
    }

    /**
     * Starts two independent loads. Local cards report back through onCardListRefreshed, and
     * service cards through the callback built in getTrafficServiceCardDataManage.
     */
    public void loadData() {
        LogC.infoWithFlag(TAG, "loadData ", false);
        getCardDataManager().loadCardInfo();
        getTrafficServiceCardDataManage().queryTrafficCards(true);
    }

    public void refreshCardData() {
        getCardDataManager().registerCardListener();
    }

    public void setServiceCardList(List<CardViewBean> serviceCardList) {
        this.serviceCardList = serviceCardList;
    }

    /**
     * Clears the callback before unregistering, so results already queued no longer reach the
     * view.
     */
    public void destroy() {
        this.queryCallBack = null;
        getCardDataManager().unregisterCardListener();
    }

    /**
     * Created lazily and registered with this object as its callback, so refreshCardData and
     * destroy share one listener instance.
     */
    private TransportationCardDataManager getCardDataManager() {
        if (this.cardDataManager == null) {
            this.cardDataManager = new TransportationCardDataManager(this, this.activity.getApplicationContext());
        }
        return this.cardDataManager;
    }

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo iWalletCardBaseInfo) {
        LogC.infoWithFlag(TAG, "getBalanceDataEnd begin", false);
    }

    @Override
    public void onCardListReady() {
        LogC.infoWithFlag(TAG, "Start to process handleCardData.", false);
        // The fail view shows only when both hold: the attention-card flag is set and an account
        // is logged in.
        if (!TransportationCardDataAdapter.getAttentionCardFlag() || !AccountManager.getInstance().isAccountLogin(this.activity)) {
            LogC.infoWithFlag(TAG, "failView hidden", false);
            this.isShowFailView = false;
        } else {
            LogC.infoWithFlag(TAG, "failView show", false);
            this.isShowFailView = true;
        }
        updatePushRefundState();
        TrafficCardQueryCallBack trafficCardQueryCallBack = this.queryCallBack;
        if (trafficCardQueryCallBack != null) {
            trafficCardQueryCallBack.onQueryComplete();
        }
        if (this.isAutoQueryCloud) {
            queryCloudCardInfo();
        }
    }

    @Override
    public void onCardListRefreshed(final List<IWalletCardBaseInfo> list) {
        // Moves list building and cache writes off the calling thread. As a result,
        // onQueryComplete from the local path also runs on that pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "getTrafficCardDataEnd", new WalletRunnable() {
            public void run() {
                TrafficCardPackageManager.this.handleCardDataEnd(list);
            }
        });
    }

    public boolean showLockCardErrorIfNeeded(String str) {
        String checkLockCardStatus = LockCardErrorUtils.checkLockCardStatus(str);
        // When the lock-card check produces no message, no dialog is shown and the caller may go
        // on.
        if (StringUtil.isEmptyString(checkLockCardStatus, true)) {
            return false;
        }
        HwDialogUtil.showConfirmDialog(this.activity, checkLockCardStatus);
        return true;
    }

    public void updatePushRefundState() {
        this.hasRefundOrders = !TextUtils.isEmpty(new PushRefundInfoUtil(this.activity).getRefundOrders());
    }

    /**
     * Counts only remote cards. For example, 2 cloud plus 1 other-device card gives 3; local cards
     * are not included.
     */
    public int getTotalCardCount() {
        LogC.info(TAG, "cloudCardsize = " + this.cloudCardCount + " otherDeviceCardSize = " + this.otherDeviceCardCount);
        return this.cloudCardCount + this.otherDeviceCardCount;
    }

    public List<CardViewBean> getLocalCardList() {
        // Activity cards go at the front. Any card flagged as a traffic activity card is removed
        // from the local list first, so repeated calls do not stack copies of flagged cards.
        if (!ListUtils.isEmpty(this.activityCardList)) {
            this.mergedCardList = removeTrafficActivityCards(this.localCardList);
            this.mergedCardList.addAll(0, this.activityCardList);
            return this.mergedCardList;
        } else if (!ListUtils.isEmpty(this.localCardList)) {
            return this.localCardList;
        } else {
            LogC.infoWithFlag(TAG, "getLocalCardList list is null", false);
            return new ArrayList();
        }
    }

    public List<CardViewBean> getServiceCardList() {
        return this.serviceCardList;
    }

    public final TrafficServiceCardDataManage getTrafficServiceCardDataManage() {
        if (this.serviceCardDataManage == null) {
            // The callback replaces serviceCardList contents in place under SERVICE_CARD_LOCK.
            // Entries whose orgData is not a TrafficCardListItem are dropped, and the rest get a
            // view type.
            this.serviceCardDataManage = new TrafficServiceCardDataManage(this.activity, new TrafficQueryCloudAndOtherCallBack() {
                public void onCloudAndOtherResult(List<CardViewBean> list) {
                    synchronized (TrafficCardPackageManager.SERVICE_CARD_LOCK) {
                        TrafficCardPackageManager.this.serviceCardList.clear();
                        for (CardViewBean viewBean : list) {
                            TrafficCardListItem trafficItem = TrafficCardPackageManager.getTrafficCardListItem(viewBean);
                            if (trafficItem == null) {
                                LogC.info(TrafficCardPackageManager.TAG, "getTrafficServiceCardDataManage: trafficItem is null");
                            } else {
                                viewBean.setTrafficViewType(TrafficCardPackageManager.getTrafficViewType(trafficItem));
                                TrafficCardPackageManager.this.serviceCardList.add(viewBean);
                            }
                        }
                    }
                    // Notifies outside the lock, so the view can read the list without waiting on
                    // it.
                    TrafficCardQueryCallBack trafficCardQueryCallBack = TrafficCardPackageManager.this.queryCallBack;
                    if (trafficCardQueryCallBack != null) {
                        trafficCardQueryCallBack.onQueryComplete();
                    }
                }
            });
        }
        return this.serviceCardDataManage;
    }

    /**
     * Mutates and returns the argument itself, keeping the caller's list object. Filtering happens
     * on a copy that is then written back. Null entries are kept, and a null argument yields a new
     * empty list.
     */
    public static List<CardViewBean> removeTrafficActivityCards(List<CardViewBean> list) {
        if (list == null) {
            return new ArrayList();
        }
        synchronized (CARD_LIST_LOCK) {
            List<CardViewBean> arrayList = new ArrayList<>(list);
            Iterator<CardViewBean> it = arrayList.iterator();
            while (it.hasNext()) {
                CardViewBean next = it.next();
                if (next != null && next.isTrafficActivityCard()) {
                    it.remove();
                }
            }
            list.clear();
            list.addAll(arrayList);
        }
        return list;
    }

    public final void handleCardDataEnd(List<IWalletCardBaseInfo> list) {
        // Initialises the language feature before the card views are built whenever the dynamic
        // feature bundle is not installed.
        if (!BundleDFManager.isFeatureInstalled(BaseCommonContext.getInstance().getContext())) {
            LanguageFeatureCompat.initLanguageFeature(BaseCommonContext.getInstance().getContext());
        }
        updateLocalCardList(list);
    }

    public final void updateLocalCardList(List<IWalletCardBaseInfo> list) {
        // localCardList is assigned before onCardListReady runs, so the onQueryComplete it
        // triggers sees the new list. The raw list is also cached as JSON and the wallet cache is
        // reloaded asynchronously.
        synchronized (localCardLock) {
            this.localCardList = TransportationCardDataAdapter.buildCardViewList(list, this.activity, true);
            PreLoadLocalDataManager.getInstance().updateCacheItem("key_transportation_data_value", WalletCacheGsonHelper.objectToJson(list));
            PreLoadLocalDataManager instance = PreLoadLocalDataManager.getInstance();
            instance.asyncLoadWalletCache();
            onCardListReady();
        }
    }

    public void queryTrafficCardInfo(CardViewBeanEx cardViewBeanEx) {
        final CardInfoManagerApi createCardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(this.activity);
        // Only a view bean whose orgData is a UniCardInfo can be recharged. A missing bean or any
        // other data type ends the call here.
        final UniCardInfo uniCardInfo = (cardViewBeanEx.getViewBean() == null || !(cardViewBeanEx.getViewBean().getOrgData() instanceof UniCardInfo)) ? null : (UniCardInfo) cardViewBeanEx.getViewBean().getOrgData();
        if (uniCardInfo == null) {
            LogC.info(TAG, "uniCardInfo is null");
            return;
        }
        final String bankIssuerID = uniCardInfo.getBankIssuerID();
        final String cardSubName = cardViewBeanEx.getViewBean().getCardSubName();
        // When the card's lock status yields a dialog, the query is skipped. Otherwise the query
        // runs asynchronously and continues in onTrafficCardInfoQueried.
        if (!showLockCardErrorIfNeeded(uniCardInfo.getAid())) {
            createCardInfoManagerApi.queryTrafficCardInfo(bankIssuerID, 0, (resultCode, trafficCardInfo) ->
                onTrafficCardInfoQueried(cardSubName, uniCardInfo, bankIssuerID, resultCode, trafficCardInfo));
        }
    }

    public final void onTrafficCardInfoQueried(String cardSubName, UniCardInfo uniCardInfo, String bankIssuerID, int resultCode, TrafficCardInfo trafficCardInfo) {
        LogC.info(TAG, "queryTrafficCardInfoCallback Start");
        // Only a non-null TrafficCardInfo leads to the recharge page; resultCode is not examined.
        if (trafficCardInfo != null) {
            new FunIconClickManager(this.activity).jumpToRecharge(cardSubName, uniCardInfo.getAid(), bankIssuerID);
            LogC.info(TAG, "queryTrafficCardInfoCallback End");
        }
    }

    public static TrafficCardListItem getTrafficCardListItem(CardViewBean cardViewBean) {
        Object orgData = cardViewBean.getOrgData();
        if (orgData instanceof TrafficCardListItem) {
            return (TrafficCardListItem) orgData;
        }
        return null;
    }

    public void handleAddCard(Activity activity) {
        if (BasicServiceEnableControlUtil.getInstance().isTransportEnabled()) {
            // Any cloud or other-device card sends the user to the traffic card manage page
            // instead of the add-card flow.
            if (this.cloudCardCount > 0 || this.otherDeviceCardCount > 0) {
                JumpToActivityUtils.jumpToTrafficCardManager(activity);
                // After the jump, a set red-dot mark is overwritten with an empty value.
                if (ActivitiesCardUtil.hasRedHotMark(activity)) {
                    ActivitiesCardUtil.saveRedHotMark(activity, "");
                    return;
                }
                return;
            }
            // With no remote cards, the add-card flow starts directly.
            new CardAddListener(this.activity, 2).onClick(null);
            return;
        }
        BasicServiceEnableControlUtil.getInstance().showCloseDialog(this.activity, "basic_service_transportcard");
    }

    /**
     * Traced: type 2 with a support bean that supports move gives 1103. Type 2 otherwise gives
     * 1104, and type 6 gives 1105. Type 3 and any other type give 1102.
     */
    public static int getTrafficViewType(TrafficCardListItem trafficCardListItem) {
        if (trafficCardListItem.getType() == 2) {
            if (trafficCardListItem.getSupportBean() == null || !trafficCardListItem.getSupportBean().isSupportMove()) {
                return 1104;
            }
            return 1103;
        } else if (trafficCardListItem.getType() == 3) {
            return 1102;
        } else {
            if (trafficCardListItem.getType() == 6) {
                return 1105;
            }
            return 1102;
        }
    }

    public final boolean onCloudQueryResult(Message message) {
        int what = message.what;
        // Only what == 0 updates counts, activity cards and the querying flag. Any other value
        // just logs the current sizes.
        if (what == 0) {
            Bundle data = message.getData();
            if (this.activity == null || data == null) {
                LogC.error(TAG, "mContext or bundle is null.");
                return false;
            }
            this.otherDeviceCardCount = data.getInt("otherOnlineDeviceCardCount", 0);
            this.cloudCardCount = data.getInt("cloudCardCount", 0);
            Serializable serializable = data.getSerializable("activityCardList");
            if (serializable instanceof List) {
                this.activityCardList = (List) serializable;
            }
            this.isQueryingCloud = false;
            TrafficCardQueryCallBack trafficCardQueryCallBack = this.queryCallBack;
            if (trafficCardQueryCallBack != null) {
                trafficCardQueryCallBack.onQueryComplete();
            }
        }
        int localCardSize = 0;
        // The local size logged comes from mergedCardList, which stays empty until
        // getLocalCardList has merged activity cards.
        if (!ListUtils.isEmpty(this.mergedCardList)) {
            localCardSize = this.mergedCardList.size();
        }
        LogC.info(TAG, "\tcloudCardSize = " + this.cloudCardCount + "\totherDeviceCardSize = " + this.otherDeviceCardCount + "\tlocalCardSize = " + localCardSize);
        return false;
    }

    /**
     * Proceeds only when CommonUtil.isDeviceUnsupported() returns true and no query is already
     * running.
     */
    public final void queryCloudCardInfo() {
        if (!CommonUtil.isDeviceUnsupported()) {
            return;
        }
        if (!this.isQueryingCloud) {
            this.isQueryingCloud = true;
            TransportationCardCloudRepository.getInstance(this.activity).queryCardInfoWithCallback(message -> onCloudQueryResult(message));
        }
    }
}
