/*
 * Caches pass data per pass type group and pushes it to subscribed callbacks. A subscriber
 * registers a list of groups and at once gets the merged cached data for them. Later, notifyData
 * or the background updateNotifyData stores a fresh list for one group and re-sends each matching
 * subscriber the merge of all its groups. The subscriber list and the group cache are static, so
 * they are shared process-wide, not held by the singleton instance.
 */
package com.huawei.wallet.base.pass;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassQueryManager {
    /**
     * CopyOnWriteArrayList lets loops walk a snapshot while other threads subscribe or
     * unsubscribe.
     */
    private static List<CallBackMap> callBackMaps = new CopyOnWriteArrayList();
    private static volatile PassQueryManager instance;
    private static final Object lock = new Object();
    private static final String logTag = PassQueryManager.class.getSimpleName();
    /**
     * Maps a group name to the latest list pushed for it; clear() does not empty it.
     */
    private static Map<String, List<IPassData>> passDataMap = Collections.synchronizedMap(new HashMap());

    public static PassQueryManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PassQueryManager();
                    LogC.i(logTag, "PassQueryManager getInstance", false);
                }
            }
        }
        return instance;
    }

    public void subscribePassData(List<String> passTypeGroupList, IPassDataCallback iPassDataCallback) {
        // Type -1 with no sync means no other subscriber is refreshed.
        subscribePassData(passTypeGroupList, iPassDataCallback, -1, false);
    }

    public void subscribePassData(List<String> passTypeGroupList, IPassDataCallback iPassDataCallback, int callbackType, boolean isSync) {
        CallBackMap callBackMap = new CallBackMap();
        callBackMap.setPassTypeGroupList(passTypeGroupList);
        callBackMap.setCallback(iPassDataCallback);
        callBackMap.setCallbackType(callbackType);
        callBackMap.setNeedSync(isSync);
        callBackMaps.add(callBackMap);
        // The new subscriber is notified with whatever is already cached, which is an empty list
        // if none of its groups has data yet.
        List<IPassData> iPassDatas = getPassDataByGroups(passTypeGroupList);
        iPassDataCallback.notifyResult(iPassDatas);
        // With isSync true and a type other than -1, every sync subscriber of the same type is
        // re-notified, including the one just added, so that one receives its data twice.
        syncRefreshPassData(callBackMap.getCallbackType());
        LogC.i(logTag, "subscribePassData callBackMaps size = " + callBackMaps.size(), false);
    }

    private void syncRefreshPassData(int callbackType) {
        List<CallBackMap> syncCallBackMaps = new ArrayList();
        LogC.i(logTag, "syncRefrechPassData, callBackMaps " + callBackMaps.size(), false);
        for (CallBackMap callBackMap : callBackMaps) {
            if (callBackMap.isNeedSync() && callbackType != -1 && callBackMap.getCallbackType() == callbackType) {
                syncCallBackMaps.add(callBackMap);
            }
        }
        for (CallBackMap syncCallBackMap : syncCallBackMaps) {
            LogC.i(logTag, "syncRefrechPassData start", false);
            List<IPassData> iPassDatas = getPassDataByGroups(syncCallBackMap.getPassTypeGroupList());
            syncCallBackMap.getCallback().notifyResult(iPassDatas);
        }
    }

    public void notifyData(String passTypeGroup, List<IPassData> iPassDatas) {
        // iPassDatas must not be null, since its size is read here.
        LogC.i(logTag, "notifyData, passTypeGroup is " + passTypeGroup + ",iPassDatas size is " + iPassDatas.size(), false);
        List<CallBackMap> findMaps = getCallBackMaps(passTypeGroup);
        pushHashMapPass(passTypeGroup, iPassDatas);
        // Each matched subscriber gets the union of all its groups, not only this one: a
        // subscriber to groups A and B receives A's new list followed by B's cached list.
        for (CallBackMap callBackMap : findMaps) {
            List<IPassData> findIPassDatas = getPassDataByGroups(callBackMap.getPassTypeGroupList());
            callBackMap.getCallback().notifyResult(findIPassDatas);
        }
    }

    public void pushHashMapPass(String passTypeGroup, List<IPassData> iPassDatas) {
        passDataMap.put(passTypeGroup, iPassDatas);
    }

    /**
     * Concatenates cached lists in the given order. A null list yields an empty result, groups
     * with no entry are skipped, and a group listed twice adds its items twice.
     */
    private List<IPassData> getPassDataByGroups(List<String> passTypeGroups) {
        List<IPassData> iPassDatas = new ArrayList();
        if (passTypeGroups != null) {
            for (String passTypeGroup : passTypeGroups) {
                List<IPassData> iPassDatas2 = (List) passDataMap.get(passTypeGroup);
                if (iPassDatas2 != null) {
                    iPassDatas.addAll(iPassDatas2);
                }
            }
        }
        LogC.i(logTag, "iPassData-->" + iPassDatas.size(), false);
        return iPassDatas;
    }

    private List<CallBackMap> getCallBackMaps(String passTypeGroup) {
        List<CallBackMap> findMaps = new ArrayList();
        LogC.i(logTag, "getCallBackMaps, callBackMaps " + callBackMaps.size(), false);
        for (CallBackMap callBackMap : callBackMaps) {
            if (callBackMap.containsPassTypeGroup(passTypeGroup)) {
                findMaps.add(callBackMap);
            }
        }
        return findMaps;
    }

    public void unsubscribePassData(IPassDataCallback iPassDataCallback) {
        LogC.i(logTag, "unsubscribePassData start", false);
        List<CallBackMap> copyCallBackMaps = new CopyOnWriteArrayList();
        copyCallBackMaps.addAll(callBackMaps);
        // Removes every entry whose callback isSameCallback reports as matching, so a callback
        // subscribed several times is dropped from all of them.
        for (CallBackMap callBackMap : copyCallBackMaps) {
            if (callBackMap == null) {
                LogC.i(logTag, "callBackMap is empty", false);
            } else if (callBackMap.isSameCallback(iPassDataCallback)) {
                callBackMaps.remove(callBackMap);
                if (callBackMap.getPassTypeGroupList() != null) {
                    LogC.i(logTag, "callBackMap unsubscribePassData passGroup is " + callBackMap.getPassTypeGroupList().toString(), false);
                }
            }
        }
    }

    public void updateNotifyData(final Context context, final String passTypeId) {
        LogC.i(logTag, "PassQuryManager updateNotifyData inter", false);
        // Runs on the thread pool, so subscribers are called on a pool thread. If no group is
        // found for passTypeId, nothing is sent.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PassTableExpandDBInfo expandDBInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeId);
                if (expandDBInfo != null) {
                    List<IPassData> iPassDataList = new IPassManagerImpl().getPassDataList(expandDBInfo.getPassTypeGroup());
                    LogC.i(PassQueryManager.logTag, "updateNotifyData passTypeId = " + passTypeId + ", iPassDataList = " + iPassDataList.size(), false);
                    PassQueryManager.this.notifyData(expandDBInfo.getPassTypeGroup(), iPassDataList);
                }
            }
        });
    }

    public void updateNotifyListData(Context context, List<String> passTypeList) {
        LogC.i(logTag, "PassQuryManager updateNotifyListData inter,passTypeList size is " + passTypeList.size(), false);
        // Each id schedules its own background task, so the resulting notifications come in no
        // fixed order.
        for (int i = 0; i < passTypeList.size(); i++) {
            updateNotifyData(context, passTypeList.get(i));
        }
    }

    /**
     * Drops all subscribers but keeps the cached group data, so a later subscriber still receives
     * it.
     */
    public void clear() {
        LogC.i(logTag, "clear", false);
        callBackMaps.clear();
    }
}
