/*
 * Keeps an in-memory cache of pass data lists keyed by pass type group and pushes those lists to
 * subscribers. The cache and the subscriber list are static, so every instance and thread shares
 * them. A subscriber registers groups and a callback and receives the cached data for those groups
 * at once. It gets fresh data later, whenever updateNotifyData (or the notify and refresh methods
 * that call it) reloads a group on a pool thread and notifyData stores the result and calls back
 * each subscriber whose groups include it. A subscription lasts until unsubscribePassData or
 * clearCallBackMaps removes it.
 */
package com.huawei.wallet.passcommon.base.passcomponent.manager;

import android.content.Context;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.CallBackMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassQueryManager {
    public static final String TAG = ("pass_" + PassQueryManager.class.getSimpleName());
    public static volatile PassQueryManager instance = null;

    public static final Object LOCK = new Object();

    /**
     * Each CallBackMap keeps its groups as the filter list, the card type as its status and
     * isNeedSort as its enabled flag. The copy-on-write list lets the notify loops iterate while
     * subscribers are added or removed.
     */
    public static List<CallBackMap> callBackMaps = new CopyOnWriteArrayList<>();
    /**
     * Lists are stored as passed in, not copied, and a group with no entry reads as empty.
     */
    public static Map<String, List<IPassData>> passDataMap = Collections.synchronizedMap(new HashMap<>());

    public static String getTag() {
        return TAG;
    }

    public static PassQueryManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PassQueryManager();
                    LogC.info(TAG, "PassQueryManager getInstance", false);
                }
            }
        }
        return instance;
    }

    /**
     * Only the subscribers are dropped; the cached data in passDataMap stays.
     */
    public void clearCallBackMaps() {
        LogC.info(TAG, "clear", false);
        callBackMaps.clear();
    }


    /**
     * The method returns a new list of the subscribers whose filter contains passType according to
     * containsItem.
     */
    public final List<CallBackMap> getCallBackMaps(String passType) {
        List<CallBackMap> subCallBackMap = new ArrayList<>();

        LogC.info(TAG, "getCallBackMaps, callBackMaps " + callBackMaps.size(), false);

        for (CallBackMap callBackMap : callBackMaps) {
            if (callBackMap.containsItem(passType)) {
                subCallBackMap.add(callBackMap);
            }
        }
        return subCallBackMap;
    }

    /**
     * The cached lists are joined in filter order. A group with no entry adds nothing, a null
     * filter gives an empty list, and a group named twice is added twice. Each cached list goes to
     * BydCarKeyUtils.handlePassDataList before it is copied in, and that call works on the list
     * stored in the cache itself.
     */
    public final List<IPassData> getIPassDataList(List<String> passList) {
        List<IPassData> iPassDatas = new ArrayList<>();
        StringBuilder log = new StringBuilder("getIPassDataList passTypeGroup # passList : ");

        if (passList != null) {
            for (String passTypeGroup : passList) {
                List<IPassData> iPassDataGroup = passDataMap.get(passTypeGroup);
                log.append(passTypeGroup).append(" # ").append(ListUtils.isEmpty(iPassDataGroup) ? 0 : iPassDataGroup.size()).append(", ");
                if (iPassDataGroup != null) {
                    BydCarKeyUtils.handlePassDataList(passTypeGroup, iPassDataGroup);
                }
                if (iPassDataGroup != null) {
                    iPassDatas.addAll(iPassDataGroup);
                }
            }
        }
        log.append("All iPassData-->").append(iPassDatas.size());
        LogC.info(TAG, log.toString(), false);
        return iPassDatas;
    }


    /**
     * Subscribers are selected before the cache is updated, but each one is served after
     * putPassDataList, so it sees the new list together with the cached lists of its other groups.
     * iPassDatas must not be null, because its size is logged first. Callbacks run on the calling
     * thread, which is a pool thread when the call comes from updateNotifyData.
     */
    public void notifyData(String passTypeGroup, List<IPassData> iPassDatas) {
        LogC.info(TAG, "notifyData, passTypeGroup is " + passTypeGroup + ",iPassDatas size is " + iPassDatas.size(), false);
        List<CallBackMap> subcallBackMaps = getCallBackMaps(passTypeGroup);
        putPassDataList(passTypeGroup, iPassDatas);
        for (CallBackMap subcallBackMap : subcallBackMaps) {
            LogC.info(TAG, "notifyData, passTypeGroup is " + passTypeGroup + ",start", false);
            List<IPassData> passDataList = getIPassDataList(subcallBackMap.getFilterList());
            IPassDataCallback callback = subcallBackMap.getCallback();
            if (callback != null) {
                callback.onPassDataLoaded(passDataList);
            }
            LogC.info(TAG, "notifyData, passTypeGroup is " + passTypeGroup + ",end", false);
        }
    }

    public void putPassDataList(String passTypeGroup, List<IPassData> iPassDatas) {
        passDataMap.put(passTypeGroup, iPassDatas);
    }

    /**
     * This uses card type -1 with sorting off, so the refresh inside subscribePassDataWithParams
     * calls nobody back.
     */
    public void subscribePassData(List<String> passTypeGroups, IPassDataCallback iPassDataCallback) {
        subscribePassDataWithParams(passTypeGroups, iPassDataCallback, -1, false);
    }

    /**
     * Example: two subscribers register with cardType 3 and isNeedSort true. When the second one
     * subscribes, it receives the cache once directly and once more from syncRefreshPassData, and
     * the first is called back again as well.
     */
    public void subscribePassDataWithParams(List<String> passTypeGroups, IPassDataCallback iPassDataCallback,
            int cardType, boolean isNeedSort) {
        CallBackMap callBackMap = new CallBackMap();
        callBackMap.setFilterList(passTypeGroups);
        callBackMap.setCallback(iPassDataCallback);
        callBackMap.setStatus(cardType);
        callBackMap.setEnabled(isNeedSort);
        callBackMaps.add(callBackMap);

        if (iPassDataCallback != null) {
            iPassDataCallback.onPassDataLoaded(getIPassDataList(passTypeGroups));
        }
        syncRefreshPassData(callBackMap.getStatus());

        LogC.info(TAG, "subscribePassData callBackMaps size = " + callBackMaps.size(), false);
    }

    /**
     * This re-sends cached data to every enabled subscriber whose status equals cardType.
     */
    public final void syncRefreshPassData(int cardType) {
        List<CallBackMap> subCallBackMaps = new ArrayList<>();
        LogC.info(TAG, "syncRefrechPassData, callBackMaps " + callBackMaps.size(), false);
        for (CallBackMap callBackMap : callBackMaps) {
            // -1 means no card type was given
            if (callBackMap.isEnabled() && cardType != -1 && callBackMap.getStatus() == cardType) {
                subCallBackMaps.add(callBackMap);
            }
        }

        for (CallBackMap subCallBackMap : subCallBackMaps) {
            LogC.info(TAG, "syncRefrechPassData start", false);
            List<IPassData> iPassData = getIPassDataList(subCallBackMap.getFilterList());

            LogC.info(TAG, "syncRefrechPassData ,iPassData size = " + (ListUtils.isEmpty(iPassData) ? 0 : iPassData.size()), false);
            IPassDataCallback callback = subCallBackMap.getCallback();
            if (callback != null) {
                callback.onPassDataLoaded(iPassData);
            }
        }
    }

    /**
     * The loop runs over a copy, so removing entries does not disturb it. Every entry whose
     * isSameCallback matches is removed, so a callback that was subscribed several times is
     * dropped entirely.
     */
    public void unsubscribePassData(IPassDataCallback iPassDataCallback) {
        LogC.info(TAG, "unsubscribePassData start", false);
        List<CallBackMap> remainCallBackMaps = new CopyOnWriteArrayList<>();
        remainCallBackMaps.addAll(callBackMaps);

        for (CallBackMap callBackMap : remainCallBackMaps) {
            if (callBackMap != null) {
                if (callBackMap.isSameCallback(iPassDataCallback)) {
                    callBackMaps.remove(callBackMap);
                    if (callBackMap.getFilterList() != null) {
                        LogC.info(TAG, "callBackMap unsubscribePassData passGroup is "
                                + callBackMap.getFilterList().toString(), false);
                    }
                }
            } else {
                LogC.info(TAG, "callBackMap is empty", false);
            }
        }
    }

    /**
     * The lookup and the query run on the thread pool, so the method returns before any callback
     * fires. If no expand info exists for passTypeId, nobody is notified.
     */
    public void updateNotifyData(final Context context, final String passTypeId) {
        LogC.info(TAG, "PassQuryManager updateNotifyData inter", false);

        ThreadPoolFactory.execute(10060, TAG, "updateNotifyData", new WalletRunnable() {
            @Override
            public void run() {
                PassTableExpandDBInfo passInfoDB = new FetchPassTypeIdManager(context)
                        .queryPassTableExpandInfo(passTypeId);
                if (passInfoDB != null) {
                    List<IPassData> iPassDataList = new IPassManagerImpl()
                            .queryPassDataByGroup(passInfoDB.getPassTypeGroup());
                    LogC.info(getTag(), "updateNotifyData passTypeId = " + passTypeId + ", iPassDataList = "
                            + iPassDataList.size(), false);
                    notifyData(passInfoDB.getPassTypeGroup(), iPassDataList);
                }
            }
        });
    }

    /**
     * One task is queued per id, so two ids in the same group cause two queries and two rounds of
     * callbacks.
     */
    public void updateNotifyListData(final Context context, List<String> passTypeIds) {
        LogC.info(TAG, "PassQuryManager updateNotifyListData inter,passTypeList size is " + passTypeIds.size(), false);
        for (int index = 0; index < passTypeIds.size(); index++) {
            updateNotifyData(context, passTypeIds.get(index));
        }
    }

    /**
     * notifyPassChanged, refreshPass and refreshPassList all trigger the same reload through
     * updateNotifyData.
     */
    public void notifyPassChanged(Context context, String passTypeId) {
        updateNotifyData(context, passTypeId);
    }

    public void refreshPass(Context context, String passTypeId) {
        updateNotifyData(context, passTypeId);
    }

    public void refreshPassList(Context context, String passTypeId) {
        updateNotifyData(context, passTypeId);
    }
}
