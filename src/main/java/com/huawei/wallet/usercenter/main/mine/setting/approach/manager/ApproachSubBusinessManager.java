/*
 * Fetches the list of beacon notification entries from the server page by page, caches it as JSON
 * in user preferences and answers questions about that cache. startQuery is the entry point: it
 * checks device support and pass-group version, then downloads only when the cache is empty or
 * more than a day old. The paging loop shares pageNo, isQueryFinished and dataList between runs.
 * On a complete download it copies each old entry's open flag onto the new list, saves the list
 * and records the success time. queryApproachDataAsync moves this blocking work onto a pool
 * thread.
 */
package com.huawei.wallet.usercenter.main.mine.setting.approach.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.protocol.ApproachSubCallback;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.usercenter.main.mine.setting.approach.bean.OnSiteBeaconBean;
import com.huawei.wallet.usercenter.main.mine.setting.approach.server.OnSiteServiceGeneralTask;
import com.huawei.wallet.usercenter.main.mine.setting.approach.server.OnSiteServiceRequest;
import com.huawei.wallet.usercenter.main.mine.setting.approach.server.OnSiteServiceResponse;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.RefuelSupportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 后台主动通知查询数据管理类
 *
 */

public class ApproachSubBusinessManager {
    public static final String LOG_TAG = "ApproachSubBusinessManager";

    /**
     * It is volatile and written only inside the LOCK block, so the double check in getInstance
     * sees a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile ApproachSubBusinessManager instance;

    public static final String KEY_SERVICE_LIST = "key_approach_service_list";

    /**
     * Holds System.currentTimeMillis() from the last complete download. When the key is absent it
     * reads as 0, which isCacheExpired treats as expired.
     */
    public static final String KEY_SERVICE_SUCCESS = "key_approach_service_success";

    public static final String BEACON_BARRIER_GROUP = "beacon_barrier_common";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. This is computed in int arithmetic, well under
     * Integer.MAX_VALUE, and then widened to long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Passed to ApproachSubCallback.onApproachSubResult. Failure is reported both for a bad
     * response and when the paging guard stops the loop.
     */
    public static final int CALLBACK_SUCCESS = 0;

    public static final int CALLBACK_FAILURE = 1;

    /**
     * A zero-length array used only as the monitor that guards creation of the instance.
     */
    public static final byte[] LOCK = new byte[0];

    /** context */
    public Context context;

    /**
     * The next page to request. It is reset to 1 at the start of each download and incremented
     * after each page that leaves the list incomplete.
     */
    public int pageNo = 1;

    /**
     * Exit flag for the do-while loop in requestApproachServiceData. It is set true on failure,
     * when the paging guard trips, or when the list is complete.
     */
    public boolean isQueryFinished = false;

    /**
     * Collects the pages of the current download and is cleared at the start of each run. After a
     * successful run it holds the same entries that were saved; after a failed run it keeps
     * whatever pages arrived.
     */
    public ArrayList<OnSiteBeaconBean> dataList = new ArrayList<>();

    /**
     * 构造函数,初始化数据
     *
     * @param context 上下文
     */
    public ApproachSubBusinessManager(Context context) {
        this.context = context;
    }

    /**
     * 获取 ApproachSubBusinessManager 实例
     *
     * @param context 上下文
     * @return ApproachSubBusinessManager 实例
     */
    public static ApproachSubBusinessManager getInstance(Context context) {
        // A null argument falls back to the global context. Only the first call's context matters,
        // because later calls return the existing instance.
        if (context == null) { 
            context = PayCommonContext.getInstance().getContext(); 
        } 

        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // Storing the application context keeps this long-lived singleton from holding
                    // on to an activity.
                    instance = new ApproachSubBusinessManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 距离上次查询成功是否已超过24小时
     *
     * @return 需要重新查询 true or false
     */
    public final boolean isCacheExpired() {
        //获取上次查询成功时间
        long timeMillis = UserCenterPreferences.getInstance(context).getLong(KEY_SERVICE_SUCCESS, 0L);
        // 距离上次查询成功时间间隔大于24H则查询
        if (Math.abs(System.currentTimeMillis() - timeMillis) > ONE_DAY_MILLIS) {
            // Math.abs also counts a saved time in the future, such as after the device clock
            // moves back, by its distance. With nothing saved, the stored 0 gives a gap far above
            // 86,400,000 ms, so a query runs.
            LogC.infoWithFlag(LOG_TAG, "attemptQuery interval24 > 24H", false);
            return true;
        }
        return false;
    }

    /**
     * readDataList cannot give Gson a concrete element class, so the list holds LinkedTreeMap
     * objects. Each map is written back to JSON and parsed again as an OnSiteBeaconBean.
     */
    public final List<OnSiteBeaconBean> convertToBeans(final List<Object> list) { 

        List<OnSiteBeaconBean> beaconList = new ArrayList<>(); 

        if (ListUtils.isEmpty(list)) { 
            LogC.infoWithFlag(LOG_TAG, "dealLinkedTreeMapData mapList is null ", false);
            return beaconList; 
        } 

        Gson gson = new Gson(); 
        for (Object object : list) { 
            // Any element that is not a map is skipped and not converted.
            if (object instanceof LinkedTreeMap<?, ?>) {
                String str = gson.toJson((LinkedTreeMap<?, ?>) object);
                OnSiteBeaconBean bean = StringUtil.fromJson(str, OnSiteBeaconBean.class);
                beaconList.add(bean);
            }
        }

        return beaconList;
    }

    //返回SP中的列表，使用泛型，不用严格指定类型
    public final <T> List<T> readDataList(String key) {
        List<T> dataList = new ArrayList<>();
        String cacheData = UserCenterPreferences.getInstance(context).getString(key, null);
        if (cacheData == null) {
            return dataList;
        }

        Gson gson = new Gson();
        try {
            //从sp中获取到的Json格式的String，利用反射获取里面的数据
            dataList = gson.fromJson(cacheData, new ListDataType<List<T>>().getType());
        } catch (JsonSyntaxException e) {
            // dataList still holds the empty list made above, so the caller gets an empty result
            // instead of an exception.
            LogC.errorWithFlagRaw(LOG_TAG, "getDataList JsonSyntaxException", false);
        }
        return dataList;
    }

    /**
     * 获取本地缓存数据
     *
     * @return 本地缓存数据
     */
    public List<OnSiteBeaconBean> getLatestCacheData() { 
        LogC.info(LOG_TAG, "getLatestCacheData is begin");
        // Parses the stored string afresh on every call, so the returned beans are new objects.
        // Changes to them reach the cache only through saveCacheData.
        List<Object> beanList = readDataList(KEY_SERVICE_LIST);
        return convertToBeans(beanList);
    }

    /**
     * 处理历史数据本地缓存逻辑，将老数据的开关状态同步到新数据
     *
     * @param data 新数据
     */
    public final void restoreOpenState(List<OnSiteBeaconBean> data) {
        LogC.info(LOG_TAG, "handleStoreData is begin");
        // This must run before saveCacheData in the download path, because it reads the previous
        // cache that the save overwrites.
        List<OnSiteBeaconBean> oldCacheData = getLatestCacheData();
        if (ListUtils.isEmpty(data)) {
            LogC.errorWithFlagRaw(LOG_TAG, "handleStoreData, data is null", false);
            return;
        }

        // Keyed by sub-business; when two old entries share one, the later entry wins. Example:
        // old A closed and B open, new list A, B, C gives A closed, B open, and C keeps its
        // default of true.
        HashMap<String, OnSiteBeaconBean> oldHashMap = new HashMap<>();
        for (OnSiteBeaconBean bean : oldCacheData) {
            if (bean == null) {
                continue;

            }
            oldHashMap.put(bean.getSubBusiness(), bean);
        }
        // With no old cache there is nothing to copy, so every new bean keeps the open value it
        // arrived with.
        if (oldHashMap.isEmpty()) {
            LogC.error(LOG_TAG, "handleStoreData, oldHashMap size is zero");
            return;
        }
        for (OnSiteBeaconBean siteBeaconBean : data) {
            if (siteBeaconBean == null) {
                continue;
            }
            OnSiteBeaconBean oldBeaconData = oldHashMap.get(siteBeaconBean.getSubBusiness());
            if (oldBeaconData == null) {
                continue;
            }
            siteBeaconBean.setOpen(oldBeaconData.isOpen());
        }
    }

    public final boolean isSupportApproachService() {
        LogC.info(LOG_TAG, "isSupportApproachService is begin");
        // Both conditions must hold: the refuel feature must be supported and notifications must
        // be enabled.
        return RefuelSupportUtil.isRefuelSupported(context)
            && NotificationManageUtil.isNotificationEnabled(context);
    }

    /**
     * 在子线程中查询后台数据
     *
     * @param callback 查询回调
     */
    public final void runQuery(ApproachSubCallback callback) {
        // Runs startQuery on the calling thread, which waits for every page request to finish.
        startQuery(callback);
    }

    /**
     * 查询后台数据(提交到线程池执行)
     *
     * @param callback 查询回调
     */
    public void queryApproachDataAsync(@Nullable ApproachSubCallback callback) {
        LogC.info(LOG_TAG, "queryApproachData is begin");
        // Hands runQuery to the thread pool, so any callback fires on a pool thread, not the
        // caller's.
        ThreadPoolFactory.executeByType(10010,
            LOG_TAG, "queryApproachData", () -> runQuery(callback));
    }

    public final OnSiteServiceResponse requestService(OnSiteServiceRequest approachRequest) {
        LogC.infoWithFlag(LOG_TAG, "queryApproachService is begin", false);
        // Builds the beacon-material address, turns off service-token auth on the request and runs
        // the task, returning its response directly. The caller treats a null result as failure.
        String routeAddress = AddressNameMgr.getInstance()
            .getRestfulAddress("api/v1/client/getBeaconMaterial",
                "VirtualCard", null, context);

        HttpConnTask<OnSiteServiceResponse, OnSiteServiceRequest> onSiteRequestTask =
            new OnSiteServiceGeneralTask(context, routeAddress);
        approachRequest.setIsNeedServiceTokenAuth(false);
        return onSiteRequestTask.processTask(approachRequest);
    }

    /**
     * 查询当前版本是否支持该能力
     *
     * @return 是否支持 true or false
     */
    public final boolean isVersionSupported() {
        LogC.info(LOG_TAG, "querySupportVersionPassGroup is begin");
        int status = PassUtil.getPassGroupSupportVersion(BEACON_BARRIER_GROUP, context);
        // Status 0 and status -2 both count as supported; any other value disables the feature.
        boolean isVersionSupported = status ==0 || status == -2;
        return isVersionSupported;
    }

    public final void requestApproachServiceData(@Nullable ApproachSubCallback callback) {
        LogC.info(LOG_TAG, "requestApproachServiceData is begin");
        // Each run starts again from page 1 with an empty list, so a new download never appends to
        // the results of an earlier one.
        this.pageNo = 1;
        dataList.clear();

        do {
            OnSiteServiceRequest approachRequest = new OnSiteServiceRequest();
            approachRequest.setPageNo(String.valueOf(pageNo));
            OnSiteServiceResponse approachResponse = requestService(approachRequest);
            // A missing response or a non-zero return code ends the loop at once. The cache and
            // the success time are left unchanged.
            if (approachResponse == null || approachResponse.returnCode != 0) {
                isQueryFinished = true;
                LogC.errorWithFlagRaw(LOG_TAG, "queryApproachData "
                        + "failed errorCode is " + ((approachResponse != null) ? approachResponse.getReturnCode(): null),
                    false);
                if (callback != null) {
                    callback.onApproachSubResult(CALLBACK_FAILURE);
                }
            } else {
                LogC.infoWithFlag(LOG_TAG, "queryApproachData is success", false);;
                ArrayList<OnSiteBeaconBean> beaconList = approachResponse.getBeaconList();
                if (ListUtils.isEmpty(beaconList)) {
                    LogC.errorWithFlagRaw(LOG_TAG, pageNo + " of page query data result is null", false);
                } else {
                    dataList.addAll(beaconList);
                }
                // Completion requires the collected count to equal totalSize exactly. Example:
                // totalSize 25 with pages of 10 gives 10, 20, then 25, ending with success on page
                // 3. A totalSize of 0 with an empty first page also succeeds.
                if (dataList.size() == approachResponse.getTotalSize()) {
                    isQueryFinished = true;
                    LogC.infoWithFlag(LOG_TAG, "query approach service is end，" + " allDataList", false);
                    restoreOpenState(dataList);
                    saveCacheData(dataList);
                    // The success time is written only after the list is saved, and isCacheExpired
                    // measures from it.
                    UserCenterPreferences.getInstance(context).putLong(KEY_SERVICE_SUCCESS,
                        System.currentTimeMillis());
                    if (callback != null) {
                        callback.onApproachSubResult(CALLBACK_SUCCESS);
                    }
                } else {
                  // 未处理完，不置为true
                    isQueryFinished = false;
                    pageNo++;
                    // 避免死循环
                    if (pageNo > approachResponse.getTotalSize()) {
                        isQueryFinished = true;
                        pageNo = 1;
                        LogC.errorWithFlagRaw(LOG_TAG, "queryApproachData page count exceeds total size", false);
                        if (callback != null) {
                            callback.onApproachSubResult(CALLBACK_FAILURE);
                        }
                    }
                }
            }
        } while (!isQueryFinished);
    }

    public final void startQuery(@Nullable ApproachSubCallback callback) {
        LogC.info(LOG_TAG, "startQueryApproachDataInSubThread is begin");

        // An unsupported device or version returns here without invoking the callback.
        if (!isSupportApproachService()) {
            LogC.error(LOG_TAG, "not support approach service capacity");
            return;
        }

        if (!isVersionSupported()) {
            LogC.error(LOG_TAG, "version control not satisfy, not support approach service capacity");
            return;
        }

        // Downloads only when the cache is empty or expired. A fresh cache also returns without
        // invoking the callback.
        if (ListUtils.isEmpty(getLatestCacheData())) {
            requestApproachServiceData(callback);
        } else {
            if (isCacheExpired()) {
                requestApproachServiceData(callback);
            }
        }
    }  

    /**
     * 针对额外添加的通知
     *
     * @param subBusiness 子业务类型
     * @param business 业务类型
     */
    public void markNotifyShown(String subBusiness, String business) {
        LogC.infoWithFlag(LOG_TAG, "updateCacheDataWithNotifyIsShowed is begin", false);
        // Both values must be non-empty, but only business is compared below.
        if (TextUtils.isEmpty(subBusiness)) {
            LogC.errorWithFlagRaw(LOG_TAG, "updateCacheDataWithNotifyIsShowed, "
                + "subBusiness is null", false);
            return;
        }
        if (TextUtils.isEmpty(business)) {
            LogC.errorWithFlagRaw(LOG_TAG, "updateCacheDataWithNotifyIsShowed, "
                + "business is null", false);
            return;
        }

        // Works on a freshly parsed copy of the cache through the shared instance, then writes the
        // whole list back.
        List<OnSiteBeaconBean> cachedData = ApproachSubBusinessManager
            .getInstance(context).getLatestCacheData(); 
      
        for (OnSiteBeaconBean bean : cachedData) {
            if (bean == null) {
                continue;
            }
            if (bean.getBeaconSwitch() == null) {
                continue;
            }
            // Every entry whose switch business matches is marked shown and open, so several
            // sub-businesses can change in one call. Entries with no switch are left as they were.
            if (TextUtils.equals(bean.getBeaconSwitch().getBusiness(), business)) {
                bean.setShow(true);
                bean.setOpen(true);
            }
        }

        ApproachSubBusinessManager.getInstance(context).saveCacheData(cachedData); 
    }

    /**
     * 更新本地缓存数据
     *
     * @param data 本地缓存数据
     */
    public void saveCacheData(List<OnSiteBeaconBean> data) {
        LogC.info(LOG_TAG, "updateLatestCacheData is begin");

        String newDataList = "";
        if (!ListUtils.isEmpty(data)) {
            // Gson writes the copy as a JSON array of bean objects, and readDataList and
            // convertToBeans later parse it by field name.
            CopyOnWriteArrayList<OnSiteBeaconBean> copyArrayList =
                new CopyOnWriteArrayList<>(data);
            newDataList = new Gson().toJson(copyArrayList);
        }
        LogC.info(LOG_TAG, "updateLatestCacheData, newDataList is null");

        // Replaces the whole cached list under KEY_SERVICE_LIST; nothing is merged with the
        // earlier value.
        UserCenterPreferences.getInstance(context)
            .putString(KEY_SERVICE_LIST, newDataList);
    }

    /**
     * 创建内部类
     *
     * @param <T> item类型
     */
    public static class ListDataType<T> extends TypeToken<T> {
    }
}
