/*
 * Serves transport-card data to screens from the shared TransportCacheManager and refreshes that
 * data from the card server and cross-device services. Each query takes useCache and refreshCache
 * flags. A cache hit is delivered first, and a refresh overwrites the cache with fresh data. A
 * successful card-list refresh rebuilds the cached item list and starts an auto-recharge lookup
 * that labels contract-locked cards. It also schedules the TA-loss and entrust-record sync guarded
 * by initialSyncPending, which runs on a pool thread.
 */
package com.huawei.wallet.transportationcard.function.base.manage;

import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.wallet.base.crossdevice.api.OnCrossDeviceWearDataFromTrafficCallBack;
import com.huawei.wallet.base.crossdevice.entity.CrossDeviceWearBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeCloudModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.IHomeCloudModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.RestoreTaLossBusCardManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.function.base.callback.QueryRemoteTasksCallback;
import com.huawei.wallet.transportationcard.function.base.callback.QueryTrafficCardListCallback;
import com.huawei.wallet.transportationcard.function.base.callback.QueryUserDevicesCallback;
import com.huawei.wallet.transportationcard.function.base.callback.QueryWearCardsCallback;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficActivityCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.cache.TransportCacheManager;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransportDataQueryManager {
    public static final String TAG = "TransportDataQueryManager";
    /**
     * Passed to fetchWearCardData as the wait limit for the wear-card fetch.
     */
    public static final int TIMEOUT_MS = 3000;
    // Device-cloud synchronization runs only once per process
    public static boolean initialSyncPending = true;
    /**
     * Zero-length array used only as the monitor for queryWearCards, so one call's reset and
     * setting of wearCacheUsed cannot interleave with another's.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Singleton shared with the rest of the process; every query here reads and writes card,
     * device, task and wear data through it.
     */
    public final TransportCacheManager cacheManager;
    /**
     * Parses card bundles in updateCardListCache; queryWearCards builds its own HomeCloudModel
     * from the caller's context instead.
     */
    public IHomeCloudModel homeCloudModel;

    /**
     * Set once the current queryWearCards call has delivered cached data. The refresh callback
     * uses the value captured for its own call, so cached and fresh lists are not both delivered.
     */
    public boolean wearCacheUsed;

    public TransportDataQueryManager() {
        this.wearCacheUsed = false;
        // Built before cacheManager is assigned, which works because the body reads cacheManager
        // only when a QueryAutoRechargeRunnable calls it back, after construction has finished.
        this.autoRechargeCallback = new QueryAutoRechargeCallBack() {
            @Override
            public void onAutoRechargeResult(int returnCode, List<AutoRecharge> autoRechargeList) {
                // A nonzero return code or an empty list leaves the cached cards unlabeled.
                if (returnCode != 0) {
                    LogC.info("TransportDataQueryManager",
                            "onQueryAutoRechargeCallBack failed, resultCode" + returnCode);
                } else if (ListUtils.isEmpty(autoRechargeList)) {
                    LogC.info("TransportDataQueryManager",
                            "onQueryAutoRechargeCallBack autoRechargeList is empty");
                } else {
                    Set<String> logicNumSet = new HashSet<>();
                    for (int idx = 0; idx < autoRechargeList.size(); idx++) {
                        int status = autoRechargeList.get(idx).getRentContractStatus();
                        // Only contracts with rent status 3 or 2 mark a card; for example,
                        // statuses 1, 2 and 3 on logic numbers A, B and C collect B and C.
                        if (status == 3 || status == 2) {
                            logicNumSet.add(autoRechargeList.get(idx).getLogicCardNo());
                        }
                    }

                    if (logicNumSet.isEmpty()) {
                        LogC.info("TransportDataQueryManager", "logicNumSet is empty");
                        return;
                    }
                    // updateAutoRecharge sent getSubDesc values as the lookup keys, so matching on
                    // getSubDesc here lines each contract up with its card; the labeled list is
                    // then stored back into the cache.
                    List<TrafficCardListItem> arrCards =
                            TransportDataQueryManager.this.cacheManager.getTrafficCardList();

                    Iterator it = arrCards.iterator();
                    while (it.hasNext()) {
                        TrafficCardListItem card = (TrafficCardListItem) it.next();
                        if (logicNumSet.contains(card.getSubDesc())) {
                            card.setLabel("contractLockMark");
                        }
                    }
                    TransportDataQueryManager.this.cacheManager.setTrafficCardList(arrCards);
                }
            }
        };
        this.homeCloudModel = new HomeCloudModel(BaseCommonContext.getContext());
        this.cacheManager = TransportCacheManager.getInstance();
    }

    /**
     * Shared by every updateAutoRecharge run; its body is defined in the constructor.
     */
    public QueryAutoRechargeCallBack autoRechargeCallback;

    /**
     * Makes a blocking server query on each call and leaves the cache untouched; a nonzero return
     * code yields an empty list instead of the response's cards.
     */
    public List<ActivityCardInfo> fetchActivityCards(Context context) {
        QueryTrafficCardListRequest request = new QueryTrafficCardListRequest();
        TransportCommonCardServer cardServer = new TransportCommonCardServer(context);
        QueryTrafficActivityCardResponse result = cardServer.queryTrafficActivityCard(request);
        if (result.getReturnCode() == 0) {
            return result.getActivityCards();
        }
        return new ArrayList<>(0);
    }

    /**
     * Reads activity cards from the last stored card-list response, whatever its return code;
     * returns an empty list when no response is stored.
     */
    public List<ActivityCardInfo> getCachedActivityCards() {
        if (this.cacheManager.getTrafficCardListResponse() != null) {
            return this.cacheManager.getTrafficCardListResponse().getActivityCards();
        }
        return new ArrayList<>(0);
    }

    /**
     * Falls back to a new empty list when no card list is cached.
     */
    public List<TrafficCardListItem> getCachedTrafficCards() {
        if (this.cacheManager != null && this.cacheManager.getTrafficCardList() != null) {
            return this.cacheManager.getTrafficCardList();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike the other queries, a cache hit with refreshCache set calls back twice, first with the
     * cached response and then with the fresh one. With no usable cache (none stored, or a nonzero
     * return code) it refreshes even when refreshCache is false, so the callback still fires once.
     */
    public void queryTrafficCardList2(final Context context, boolean useCache, boolean refreshCache,
            final QueryTrafficCardListCallback trafficCardListCallback) {
        if (!useCache) {
            refreshTrafficCardList(context, trafficCardListCallback);
        } else {
            final QueryTrafficCardListResponse cache = this.cacheManager.getTrafficCardListResponse();
            if (cache != null && cache.getReturnCode() == 0) {
                if (trafficCardListCallback != null) {
                    trafficCardListCallback.onTrafficCardListQueried(cache);
                }
                if (refreshCache) {
                    refreshTrafficCardList(context, trafficCardListCallback);
                    return;
                }
                return;
            }
            refreshTrafficCardList(context, trafficCardListCallback);
        }
    }

    public QueryTrafficCardListResponse getCachedCardListResponse() {
        return this.cacheManager.getTrafficCardListResponse();
    }

    /**
     * Takes the class lock and rechecks the flag, so when several scheduled tasks race only the
     * first one syncs. The flag is cleared before the work starts, so an exception inside does not
     * cause a retry.
     */
    public static void syncTaLossCards(QueryTrafficCardListResponse response) {
        synchronized (TransportDataQueryManager.class) {
            if (initialSyncPending) {
                initialSyncPending = false;
                NoPrePayCardUtil.handleEntrustRecords(TAG, response.getPrepayRecords(), response.getPendingCards(),
                        response.getUnpaidCards());
                RestoreTaLossBusCardManager taLossBusCard = new RestoreTaLossBusCardManager(response.getUnpaidCards());
                taLossBusCard.dealTaLossBusCard();
                taLossBusCard.addRestoringCards(response.getAvailableCards());
            }
        }
    }

    /**
     * The unlocked check only avoids queuing tasks that would do nothing; syncTaLossCards repeats
     * it under the lock.
     */
    public final void scheduleDeviceCloudSync(QueryTrafficCardListResponse response) {
        if (initialSyncPending) {
            ThreadPoolFactory.executeByType(10010, TAG, "deviceCloudSynchronization",
                    () -> TransportDataQueryManager.syncTaLossCards(response));
        }
    }

    /**
     * Runs on the caller's thread, and the refresh query blocks. The callback gets either the
     * cached or the fresh device list, never both, and is not called when there is no cache hit
     * and refreshCache is false.
     */
    public void queryUserDevices(Context context, boolean useCache, boolean refreshCache,
            QueryUserDevicesCallback userDevicesCallback) {
        boolean usedCache = false;

        if (this.cacheManager.isUserDevicesCached() && useCache) {
            usedCache = true;
            LogC.info(TAG, "getUserAllDevices userCache start");
            final List<Device> allDevices = this.cacheManager.getUserAllDevices();
            if (userDevicesCallback != null) {
                userDevicesCallback.onUserDevicesQueried(allDevices);
            }
            LogC.info(TAG, "getUserAllDevices useCache return");
        }
        if (refreshCache) {
            LogC.info(TAG, "getUserAllDevices refreshCache start");
            List<Device> userAllDevices = CrossDeviceUtil.queryUserAllDevices(context);
            // The cache is overwritten even when the callback already had cached data, so the next
            // call sees the fresh devices.
            this.cacheManager.setUserAllDevices(userAllDevices);
            if (!usedCache && userDevicesCallback != null) {
                LogC.info(TAG, "getUserAllDevices not use cache");
                userDevicesCallback.onUserDevicesQueried(userAllDevices);
            }
        }
    }

    /**
     * Collects getSubDesc of each card whose issuer supports auto recharge and queries their
     * contracts on a pool thread; autoRechargeCallback then labels the cached cards. With no such
     * card, no task starts.
     */
    public final void updateAutoRecharge(Context context, List<TrafficCardListItem> trafficCardList) {
        List<String> lockedCardList = new ArrayList<>();
        for (TrafficCardListItem cardItem : trafficCardList) {
            if (IssuerInfoUtils.isSupportAutoRecharge(context, cardItem.getIssueId())) {
                lockedCardList.add(cardItem.getSubDesc());
            }
        }

        if (!ListUtils.isEmpty(lockedCardList)) {
            ThreadPoolFactory.executeByType(10010, TAG, "updateAutoRecharge",
                    new QueryAutoRechargeRunnable(context, this.autoRechargeCallback, lockedCardList));
        }
    }

    /**
     * Runs on a pool thread when queued by updateCacheData.
     */
    public final void cacheCardListInBackground(QueryTrafficCardListResponse response) {
        updateCardListCache(response);
    }

    /**
     * Same cache-then-refresh pattern as queryUserDevices; remote tasks are fetched under the
     * "TrasportRemoteTask" key and indexed by CrossBusCardUtil.buildTaskMap before caching.
     */
    public void queryRemoteTasks(Context context, boolean useCache, boolean refreshCache,
            QueryRemoteTasksCallback remoteTasksCallback) {
        boolean usedCache = false;

        if (this.cacheManager.isTasksCached() && useCache) {
            usedCache = true;
            LogC.info(TAG, "queryRemoteTasks userCache start");
            final Map<String, RemoteTaskData> remoteTaskMap = this.cacheManager.getTasks();
            if (remoteTasksCallback != null) {
                remoteTasksCallback.onRemoteTasksQueried(remoteTaskMap);
            }
            LogC.info(TAG, "queryRemoteTasks useCache return");
        }

        if (refreshCache) {
            LogC.info(TAG, "queryRemoteTasks refreshCache start");
            Map<String, RemoteTaskData> tasks = CrossBusCardUtil.buildTaskMap(context,
                    CrossDeviceUtil.queryRemoteTaskData(context, false, "TrasportRemoteTask"));
            this.cacheManager.setTasks(tasks);
            if (!usedCache && remoteTasksCallback != null) {
                LogC.info(TAG, "queryRemoteTasks not use cache");
                remoteTasksCallback.onRemoteTasksQueried(tasks);
            }
        }
    }

    /**
     * Blocking server query with query flag "0". Only a zero return code stores the response,
     * rebuilds the item list and schedules the sync. The callback receives the response either
     * way, so callers must check its return code.
     */
    public final void refreshTrafficCardList(Context context, QueryTrafficCardListCallback trafficCardListCallback) {
        LogC.info(TAG, "getTrafficCardList refreshCache start");
        final QueryTrafficCardListRequest request = new QueryTrafficCardListRequest();
        request.setQueryFlag("0");
        TransportCommonCardServer cardServer = new TransportCommonCardServer(context);
        final QueryTrafficCardListResponse response = cardServer.queryTrafficCardList(request);
        if (response.getReturnCode() == 0) {
            LogC.info(TAG, "getTrafficCardList refreshCache end");
            this.cacheManager.setTrafficCardListResponse(response);
            updateCardListCache(response);
            scheduleDeviceCloudSync(response);
        }
        if (trafficCardListCallback != null) {
            LogC.info(TAG, "getTrafficCardList not use cache");
            trafficCardListCallback.onTrafficCardListQueried(response);
        }
    }

    /**
     * wearCacheUsed is reset on every call under LOCK. The fetch is asynchronous with a TIMEOUT_MS
     * (3000 ms) limit. Its callback checks the flag value captured when its call was made.
     */
    public void queryWearCards(Context context, boolean useCached, boolean refreshCache,
            QueryWearCardsCallback wearCardsCallback) {
        synchronized (LOCK) {
            // Reset on each call so an earlier call's cache hit cannot block this call's fresh
            // delivery.
            this.wearCacheUsed = false;
            if (this.cacheManager.isWearListCached() && useCached) {
                LogC.info(TAG, "queryWearCards userCache start");
                this.wearCacheUsed = true;
                List<CrossDeviceWearBean> cachedWearList = this.cacheManager.getWearList();
                if (wearCardsCallback != null) {
                    wearCardsCallback.onWearCardsQueried(cachedWearList);
                }
                LogC.info(TAG, "queryWearCards useCache return");
            }
            if (refreshCache) {
                LogC.info(TAG, "queryWearCards refreshCache start");
                // The fetch callback runs after the lock is released, when a later call may
                // already have changed the field, so it reads this local copy.
                final boolean cacheUsed = this.wearCacheUsed;
                new HomeCloudModel(context).fetchWearCardData(context, new OnCrossDeviceWearDataFromTrafficCallBack() {
                    @Override
                    public void onTrafficDataLoaded(List<CrossDeviceWearBean> wearList) {
                        LogC.info(TAG, "queryWearCards refreshCache return");
                        // The fetched list replaces the cache even when it is not delivered to the
                        // caller.
                        TransportDataQueryManager.this.cacheManager.setWearList(wearList);
                        if (!cacheUsed && wearCardsCallback != null) {
                            LogC.info(TAG, "queryWearCards not use cache");
                            wearCardsCallback.onWearCardsQueried(wearList);
                        }
                    }
                }, TIMEOUT_MS);
            }
        }
    }

    /**
     * Packs the response's counts and card lists into a Bundle under fixed keys. The home cloud
     * model turns the bundle into list items, which replace the cached list and feed the
     * auto-recharge lookup.
     */
    public final void updateCardListCache(QueryTrafficCardListResponse response) {
        Bundle bundle = new Bundle();
        bundle.putLong("cloudCardCount", response.getTotalAmount());
        bundle.putLong("freeCardCount", response.getCardBalance());
        bundle.putLong("shareCardCount", response.getPendingAmount());
        bundle.putLong("applyRefundCardCount", response.getRefundAmount());
        bundle.putSerializable("cloudCardList", response.getNormalCards());
        bundle.putSerializable("freeCardList", response.getExpiredCards());
        bundle.putSerializable("shareCardList", response.getActiveCards());
        bundle.putSerializable("applyRefundCardList", response.getTransferCards());
        List<TrafficCardListItem> arrayList = this.homeCloudModel.parseBundleCardItems(bundle);
        this.cacheManager.setTrafficCardList(arrayList);
        updateAutoRecharge(BaseCommonContext.getContext(), arrayList);
    }

    /**
     * Stores the response at once but rebuilds the item list on a pool thread, so
     * getCachedTrafficCards can return the previous list until that task finishes.
     */
    public void updateCacheData(QueryTrafficCardListResponse response) {
        this.cacheManager.setTrafficCardListResponse(response);
        ThreadPoolFactory.executeByType(10010, TAG, "updateCacheData",
                () -> cacheCardListInBackground(response));
    }
}
