/*
 * Loads traffic cards from two sources and hands the merged data to a subclass through
 * handleCardData. Local cards are read from the TA card list on a pool thread. Server-side lists
 * come from HomeServiceCardDataManage: its reply arrives as a Message on handler and starts a pool
 * task that copies its three lists. Both background paths hold the static LOCK while filling lists
 * and calling handleCardData, so those two calls never overlap. queryQueue tracks server queries:
 * its head is the query in flight, and each handled reply drops the head and starts the next one.
 * onViewAttached must run before any query, because it creates context, cardDataManager and
 * dbManager.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.present;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.QueryBalanceFromDbOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PickUpCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.cardmanager.MyTrafficCardManagerView;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TrafficCardManagerPresenter extends TransportBasePresenter<MyTrafficCardManagerView> {
    public static final String TAG = "TrafficCardManagerPresenter";
    public static final int MSG_QUERY_SUCCESS = 1;
    public static final int DEFAULT_QUERY_TYPE = 2;
    /**
     * Gson type token for List<TrafficCardListItem>, so fromJson in deepCopy builds typed items
     * rather than generic maps.
     */
    public static final TypeToken<List<TrafficCardListItem>> TRAFFIC_CARD_LIST_TYPE = new TypeToken<List<TrafficCardListItem>>() {
    };
    /**
     * Static, so one lock is shared by every presenter instance; queryLocalCards and
     * refreshCardListData hold it while they rebuild lists and call handleCardData.
     */
    public static final byte[] LOCK = new byte[0];
    public Context context;
    public HomeServiceCardDataManage cardDataManager;
    /**
     * Final and cleared in place by queryLocalCards, whereas the next three lists are replaced
     * wholesale in refreshCardListData.
     */
    public final List<TrafficCardListItem> localCardList = new ArrayList();
    public List<TrafficCardListItem> homeCardList = new ArrayList();
    public List<TrafficCardListItem> cloudCardList = new ArrayList();
    public List<TrafficCardListItem> otherDeviceCardList = new ArrayList();
    /**
     * Rebuilt by the subclass in handleCardData and returned directly by getCardManagerList.
     */
    public final ArrayList<CardManagerListItem> cardManagerList = new ArrayList<>();
    /**
     * One useCache flag per requested server query; index 0 belongs to the query currently
     * running.
     */
    public final List<Boolean> queryQueue = Collections.synchronizedList(new ArrayList());
    public WalletCardInfoDBManager dbManager;
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the presenter, and every
     * message it gets is routed to handleMessage.
     */
    public final Handler handler = new Handler(message -> handleMessage(message));

    /**
     * Runs after every reply: it drops the finished head, then starts the new head if one remains.
     * Example: queue [true, false] gets a reply, true is removed, and doQueryCard(false) runs with
     * queue [false].
     */
    public final void checkAndDoNextQuery() {
        if (this.queryQueue.size() > 0) {
            this.queryQueue.remove(0);
        }
        if (this.queryQueue.size() > 0) {
            LogC.info(TAG, "checkAndDoNextQuery, do next");
            doQueryCard(this.queryQueue.get(0).booleanValue());
        }
    }

    public ArrayList<CardManagerListItem> getCardManagerList() {
        return this.cardManagerList;
    }

    /**
     * Serializes a CopyOnWriteArrayList snapshot of the input and parses it back into new objects.
     * A null or empty input gives a new empty list, and a JsonSyntaxException also gives an empty
     * list instead of propagating.
     */
    public final List<TrafficCardListItem> deepCopy(List<TrafficCardListItem> list) {
        if (ListUtils.isEmpty(list)) {
            return new ArrayList();
        }
        try {
            Gson gson = new Gson();
            return (List) gson.fromJson(gson.toJson(new CopyOnWriteArrayList(list)), TRAFFIC_CARD_LIST_TYPE.getType());
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "deepCopy, JsonSyntaxException error ");
            return new ArrayList();
        }
    }

    public final void handleQueryCardListFail() {
        LogC.info(TAG, "handleQueryCardListFail Start");
        // Posted to the UI thread because showCardListError updates the view.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TrafficCardManagerPresenter.this.showCardListError();
            }
        });
        LogC.info(TAG, "handleQueryCardListFail End");
    }

    public final void handleQueryCardListSuccess() {
        // A detached view skips the refresh, but handleMessage still advances the queue
        // afterwards.
        if (!isViewAttached()) {
            LogC.e(TAG, "handleQueryCardListSuccess, Activity is finishing");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "handleQueryCardListSuccess", (WalletRunnable) () -> refreshCardListData());
    }

    public final void refreshCardListData() {
        LogC.info(TAG, "handleQueryCardListSuccess waiting");
        // Waits while queryLocalCards holds the lock, so a server rebuild never interleaves with a
        // local one; false tells handleCardData the server path produced this call.
        synchronized (LOCK) {
            LogC.info(TAG, "handleQueryCardListSuccess start");
            this.homeCardList = this.cardDataManager.getCloudCards();
            this.cloudCardList = this.cardDataManager.getUserCacheCards();
            this.otherDeviceCardList = this.cardDataManager.getSortedCards();
            handleCardData(false);
            LogC.info(TAG, "handleQueryCardListSuccess end");
        }
    }

    public final void doQueryCard(boolean useCache) {
        LogC.info(TAG, "doQueryCard, can UseCache is " + useCache);
        // Hands the handler and message code 1 to the data manager; the reply is interpreted in
        // handleMessage.
        this.cardDataManager.queryCardList(this.handler, 1, useCache);
    }

    public final void queryLocalCards() {
        synchronized (LOCK) {
            LogC.info(TAG, "queryLocalCards start");
            // Cleared before reading the TA so removed cards disappear; when the TA list is empty,
            // handleCardData(true) still runs so the view is rebuilt from the server lists alone.
            this.localCardList.clear();
            ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(this.context).getCardList();
            if (ListUtils.isEmpty(cardList)) {
                handleCardData(true);
                LogC.info(TAG, "queryLocalCards end, local card is empty");
                return;
            }
            for (TACardInfo cardInfo : cardList) {
                // Only TA entries of the traffic card group (2) are listed. Status 1 cards go through
                // quiet-card handling, and status 38 cards become item type 6.
                if (cardInfo != null && cardInfo.getCardGroupType() == 2) {
                    TrafficCardListItem cardItem = generateLocalCard(cardInfo);
                    if (cardItem == null) {
                        continue;
                    }
                    if (cardItem.getCardStatus() == 1) {
                        handleQuietCard(cardInfo, cardItem);
                    } else if (cardItem.getCardStatus() == 38) {
                        handleNoPrePayPromoCard(cardInfo, cardItem);
                    }
                    // Checked after the status handling, so a quiet card whose issuer matches the
                    // configured bad issuer is dropped even if activation just succeeded.
                    if (!isQuietBadCard(cardInfo.getIssuerId())) {
                        this.localCardList.add(cardItem);
                    }
                }
            }
            handleCardData(true);
            LogC.info(TAG, "queryLocalCards end");
        }
    }

    /**
     * Called on a pool thread while LOCK is held: with true from queryLocalCards, and with false
     * from refreshCardListData.
     */
    public abstract void handleCardData(boolean fromLocalLoad);

    /**
     * Each call also reloads local cards. Server-query trace: with an empty queue, the flag is
     * added and the query starts. With 1 or 2 queued, the flag is only appended and waits. With 3
     * or more, the queue is reset to this flag and the query starts at once; e.g. the fourth call
     * in a row restarts with queue size 1.
     */
    public void queryTrafficAndGTrainCard(boolean useCache) {
        LogC.info(TAG, "queryTrafficAndGTrainCard, mQueryDeque.size is " + this.queryQueue.size());
        startQueryLocalCards();
        if (this.queryQueue.size() == 0) {
            this.queryQueue.add(Boolean.valueOf(useCache));
            doQueryCard(useCache);
        } else if (this.queryQueue.size() > 2) {
            this.queryQueue.clear();
            this.queryQueue.add(Boolean.valueOf(useCache));
            doQueryCard(useCache);
        } else {
            this.queryQueue.add(Boolean.valueOf(useCache));
        }
    }

    public void release() {
        HomeServiceCardDataManage homeServiceCardDataManage = this.cardDataManager;
        // Null-checked, so nothing happens if onViewAttached never ran.
        if (homeServiceCardDataManage != null) {
            homeServiceCardDataManage.release();
        }
    }

    public final void startQueryLocalCards() {
        // Local loading is skipped while no view is attached, although queryTrafficAndGTrainCard
        // still starts the server query.
        if (!isViewAttached()) {
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "queryLocalCards", (WalletRunnable) () -> queryLocalCards());
    }

    @Override
    public void onViewAttached() {
        LogC.info(TAG, "init Start");
        super.onViewAttached();
        this.context = BaseCommonContext.getContext();
        this.cardDataManager = new HomeServiceCardDataManage(this.context);
        this.dbManager = WalletCardInfoDBManager.getInstance(this.context);
        LogC.info(TAG, "init End");
    }

    /**
     * Always consumes the message. Code 1 means success and 17 means failure; any other code
     * handles nothing, but the queue is advanced in every case.
     */
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            switch (what) {
                case 17:
                    handleQueryCardListFail();
                    break;
            }
        } else {
            handleQueryCardListSuccess();
        }
        checkAndDoNextQuery();
        return true;
    }

    public final TrafficCardListItem generateLocalCard(TACardInfo cardInfo) {
        if (cardInfo == null) {
            LogC.e(TAG, "generateLocalCard, card is null");
            return null;
        }
        TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
        trafficCardListItem.setIssuerId(cardInfo.getIssuerId());
        trafficCardListItem.setAid(cardInfo.getAid());
        trafficCardListItem.setCardNumber(cardInfo.getCardNumber());
        // Marked default only if the TA reports it as default and intelligent switching is off, so
        // no card shows as default while switching is automatic.
        trafficCardListItem.setDefaultCard(cardInfo.isDefaultCard() && !IntelligentSwitchCardUtil.isIntelligentSwitchOpen(this.context));
        trafficCardListItem.setProductId(cardInfo.getProductId());
        trafficCardListItem.setActivateState(cardInfo.getActivateState());
        trafficCardListItem.setCardStatus(cardInfo.getCardStatus());
        trafficCardListItem.setDisplayCardNumber(cardInfo.getCardNumber());
        trafficCardListItem.setUserId(cardInfo.getUserId());
        trafficCardListItem.setItemType(0);
        trafficCardListItem.setCardAid(cardInfo.getAid());
        // Activity info is attached only when an activity mark is configured, and it is looked up
        // by the card number.
        String activityConfig = ActivitiesCardUtil.getTransAmountActivityMark(this.context);
        if (!TextUtils.isEmpty(activityConfig)) {
            trafficCardListItem.setActivityCardInfo(TransportCommonUtil.getActivityInfo(activityConfig, cardInfo.getCardNumber()));
        }
        if (cardInfo.isContractLocked()) {
            trafficCardListItem.setLockMark("contractLockMark");
        }
        // Every generated item carries its own balance operator bound to that item.
        trafficCardListItem.addOperator(new QueryBalanceFromDbOperator(this.context, trafficCardListItem, null));
        if (this.dbManager != null) {
            // The issuer name is set only when the database returns a non-empty one; otherwise the
            // item keeps its default.
            IssuerInfoItem issuerInfoItem = this.dbManager.queryIssuerInfoItem(cardInfo.getIssuerId());
            if (issuerInfoItem != null && !TextUtils.isEmpty(issuerInfoItem.getIssuerName())) {
                trafficCardListItem.setIssuerName(issuerInfoItem.getIssuerName());
            }
        }
        return trafficCardListItem;
    }

    public final void handleNoPrePayPromoCard(TACardInfo cardInfo, TrafficCardListItem trafficCardListItem) {
        if (cardInfo == null || trafficCardListItem == null) {
            LogC.e(TAG, "handleNoPrePayPromoCard, card or trafficCardListItem is null");
            return;
        }
        trafficCardListItem.setItemType(6);
    }

    /**
     * Quiet cards get item type 7. If the card belongs to another account, activation is
     * attempted, and on success the item becomes a normal row with type 0 and status 2.
     */
    public final void handleQuietCard(TACardInfo cardInfo, TrafficCardListItem trafficCardListItem) {
        if (cardInfo == null || trafficCardListItem == null) {
            LogC.e(TAG, "handleQuietCard, card or trafficCardListItem is null");
            return;
        }
        trafficCardListItem.setItemType(7);
        if (!FunctionUtil.isCurrentUser(cardInfo.getUserId())) {
            LogC.info(TAG, "is no active quiet card and not current account, do active");
            boolean activeResult = PickUpCardUtil.activateCard(cardInfo.getIssuerId());
            LogC.info(TAG, "activeResult : " + activeResult);
            if (activeResult) {
                trafficCardListItem.setItemType(0);
                trafficCardListItem.setCardStatus(2);
            }
        }
    }

    public final void showCardListError() {
        if (!isViewAttached()) {
            return;
        }
        // Error path: the view is updated with null data instead of a card list.
        getView().updateView(true, null, true);
    }

    /**
     * The configured value must split into exactly two parts, and the first part is the issuer to
     * hide. Example: "A,B" hides issuer A. "A," splits to ["A"] because Java drops trailing empty
     * strings, so it hides nothing, and neither do "A" or "A,B,C".
     */
    public final boolean isQuietBadCard(String issuerId) {
        String quietIssuerId = "";
        String quietBadCardInfo = ActivitiesCardUtil.getQuientBadOpenCard(this.context);
        if (!TextUtils.isEmpty(quietBadCardInfo)) {
            String[] parts = quietBadCardInfo.split(",");
            if (parts.length == 2) {
                quietIssuerId = parts[0];
            }
        }
        if (!TextUtils.isEmpty(quietIssuerId) && TextUtils.equals(issuerId, quietIssuerId)) {
            LogC.info(TAG, "is quiet bad card ");
            return true;
        }
        return false;
    }
}
