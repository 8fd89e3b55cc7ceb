/*
 * Resolves per-pass-type settings (an NFC enable flag, the type group and reserve data) from a
 * local sub table row, falling back to the server. getPassTypeIdInfo reads the row. When the row
 * is missing, initPassTypeIdInfo inserts a placeholder marked uncached and queries. When the group
 * is missing, or reserve data is invalid for car key and access card types, it queries too.
 * Otherwise it returns the stored row and schedules one delayed refresh per type. The server query
 * reuses a row younger than 24 hours unless forced, then writes the row and a timestamp in
 * preferences. Off the main thread these paths return the row directly; on the main thread they
 * hand the work to a thread pool and return null.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FetchPassTypeIdManager {

    public static final String logTag = FetchPassTypeIdManager.class.getSimpleName();

    /**
     * 卡通flag，当前功能是否启用
     */
    public static final String ENABLED_FLAG = "1";

    public static final String DISABLED_FLAG = "0";

    /**
     * 当前flag数据是否缓存到数据库中
     */
    public static final String CACHED_FLAG = "1";

    public static final String UNCACHED_FLAG = "0";

    /**
     * A single shared Runnable, so removeCallbacks in initPassTypeIdInfoInternal can cancel a
     * sweep that is already posted before posting a new one.
     */
    public static final Runnable filterRunnable = FetchPassTypeIdManager::filterPassTypeIds;

    /**
     * Records each pass type that already has a delayed refresh scheduled. Entries stay for the
     * life of the process, and access is guarded by synchronizing on the map.
     */
    public static final HashMap<String, Boolean> requestedPassTypes = new HashMap<>(32);

    public final Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public FetchPassTypeIdManager(Context context) {
        this.context = context;
    }

    /**
     * A null return means the caller should go to the server. A row comes back only if it has a
     * non-empty type group and a stored timestamp less than a day old.
     */
    public static PassTableExpandDBInfo getPassTypeCacheData(String passType) {
        // 查询数据库
        List<PassTableExpandDBInfo> list =
            PassOperateManager.getInstance(BaseCommonContext.getContext()).queryPassSubTableByPassType(passType);

        // An empty type group counts the same as no row, so placeholder rows inserted by
        // initPassTypeIdInfoInternal always fall through to the server.
        if (ListUtils.isEmpty(list) || (null == list.get(0)) || TextUtils.isEmpty(
            list.get(0).getPassTypeGroup())) {
            LogC.info(logTag, "getPassTypeCacheData " + passType + " no data in db, get from server");
            return null;
        }
        // 获取时间戳
        long lastUpdateTime = UserCenterPreferences.getInstance(BaseCommonContext.getContext())
            .getLong("reserveInfo_updateTime_" + passType, 0L);

        // 时间戳为0，说明之前没有请求，从服务请求数据
        if (0 == lastUpdateTime) {
            LogC.info(logTag, "getPassTypeCacheData " + passType + " first time, get from server");
            return null;
        }
        long nowTime = System.currentTimeMillis();
        // 超过24小时，需要从服务刷新
        if (nowTime - lastUpdateTime > TimeUnit.DAYS.toMillis(1)) {
            LogC.info(
                logTag,
                "getPassTypeCacheData "
                    + passType
                    + " cache data more than 24 hours, get from server, lastUpdateTime:"
                    + lastUpdateTime
                    + ", now:"
                    + nowTime);
            return null;
        }

        LogC.info(
            logTag,
            "getPassTypeCacheData "
                + passType
                + " use cache data, lastUpdateTime:"
                + lastUpdateTime
                + ", now:"
                + nowTime);
        return list.get(0);
    }

    /**
     * 强制从服务器查询相关标志
     *
     * @param passType 卡通类型
     */
    public static void forceQueryPassTypeIdInfo(String passType) {
        queryPassTypeIdInfoFromServer(passType, true);
    }

    /**
     * Non-forced, so within the 24-hour window this reads the cached row and makes no server call.
     */
    public static void refreshPassTypeIdInfo(String passType) {
        queryPassTypeIdInfo(passType);
    }

    /**
     * Runs on the calling thread. It becomes asynchronous only when a caller submits it to the
     * thread pool.
     */
    public static void queryPassTypeIdInfoAsync(String passType) {
        queryPassTypeIdInfo(passType);
    }

    public static void filterPassTypeIds() {
        ThreadPoolFactory.executeByType(10020,
            logTag, "passTypeIdInfoFilter", FetchPassTypeIdManager::refreshFlaggedPassTypeIds);
    }

    /**
     * 对数据库中的passTypeId相关flag进行刷新
     */
    public static void refreshFlaggedPassTypeIds() {
        // Selects the rows whose typeGroupQueryFlag is still UNCACHED_FLAG, meaning placeholders
        // whose server query has not yet succeeded.
        List<PassTableExpandDBInfo> passTableExpandDbInfos =
            PassOperateManager.getInstance(PayCommonContext.getInstance().getContext())
                .queryPassSubTableFullCondition(new String[] {
                    "typeGroupQueryFlag"
                }, new String[] {
                    UNCACHED_FLAG
                }, null, false);
        if (null == passTableExpandDbInfos || passTableExpandDbInfos.size() <= 0) {
            return;
        }
        for (PassTableExpandDBInfo passTableExpandDbInfo : passTableExpandDbInfos) {
            // Each row goes through the non-forced path. Rows with an empty group skip the cache
            // and hit the server.
            queryPassTypeIdInfo(passTableExpandDbInfo.getPassTypeIdentifier());
        }
    }

    /**
     * 查询passTypeIdinfo和更新db数据
     *
     * @param passType 卡通类型
     * @return 数据库详细信息
     */
    public static PassTableExpandDBInfo queryPassTypeIdInfoFromServerAndUpdateDb(String passType) {
        // 主线程中不允许查询
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LogC.error(logTag, "queryPassTableExpandInfoFromServerAndUpdateDb current thread is main thread");
            return null;
        }
        return queryPassTypeIdInfo(passType);
    }

    /**
     * 查询passTypeInfo
     *
     * @param passType 卡通类型
     */
    public static PassTableExpandDBInfo queryPassTypeIdInfo(String passType) {
        return queryPassTypeIdInfoFromServer(passType, false);
    }

    /**
     * 从服务器获取passTypeId信息
     *
     * @param passType 卡通类型
     */
    public static PassTableExpandDBInfo queryPassTypeIdInfoFromServer(String passType, boolean force) {
        // 卡通类型为空
        if (TextUtils.isEmpty(passType)) {
            LogC.info(logTag, "queryPassTypeIdInfoFromServer passType is null");
            return null;
        }
        // 非强制请求，查询缓存
        if (!force) {
            PassTableExpandDBInfo dBtemp = getPassTypeCacheData(passType);
            if (null != dBtemp) {
                // 有数据直接使用
                return dBtemp;
            }
        }

        Context context = PayCommonContext.getInstance().getContext();

        LogC.info(logTag, "queryPassTypeIdInfoFromServer passType is " + passType);

        PassTaskServer passTaskServer = new PassTaskServer(context);
        PassTypeIdInfoResponse passTypeIdInfoResponse =
            passTaskServer.queryPassTypeIdInfo(passType);
        // On failure the existing row and timestamp are left as they were, so an uncached
        // placeholder stays eligible for the next sweep.
        if ((passTypeIdInfoResponse == null) || (passTypeIdInfoResponse.getReturnCode() != 0)) {
            LogC.errorWithFlagRaw(logTag, "queryPassTypeIdInfoFromServer ,response is null or response.getReturnCode() is not successful", false);
            return null;
        }

        PassTableExpandDBInfo passTableExpandDbInfo = new PassTableExpandDBInfo();
        // The response boolean is stored as the string flag "1" or "0".
        passTableExpandDbInfo.setEnableNFC((passTypeIdInfoResponse.isEnableNFC()) ? ENABLED_FLAG : DISABLED_FLAG);
        passTableExpandDbInfo.setPassTypeGroup(passTypeIdInfoResponse.getPassTypeGroup());
        passTableExpandDbInfo.setPassTypeIdentifier(passType);
        // Marking the row cached removes it from the refreshFlaggedPassTypeIds sweep and lets
        // initPassTypeIdInfoInternal return it directly.
        passTableExpandDbInfo.setTypeGroupQueryFlag(CACHED_FLAG);
        passTableExpandDbInfo.setReserve(passTypeIdInfoResponse.getReserve());
        List<PassTableExpandDBInfo> tableExpandDbInfos =
            PassOperateManager.getInstance(context).queryPassSubTableByPassType(passType);
        // Updates the row if one exists for this type, otherwise inserts it, so there is at most
        // one insert per type from this path.
        if ((tableExpandDbInfos != null) && (tableExpandDbInfos.size() > 0)) {
            PassOperateManager.getInstance(context).updateSubPassInfo(passTableExpandDbInfo);
        } else {
            PassOperateManager.getInstance(context).addPassSubTableInfo(passTableExpandDbInfo);
        }
        // The timestamp is written only after the database write, and it starts the 24-hour window
        // checked by getPassTypeCacheData.
        UserCenterPreferences.getInstance(context)
            .putLong("reserveInfo_updateTime_" + passType, System.currentTimeMillis());
        LogC.info(logTag, "queryPassTypeIdInfoFromServer success, save passType timestamp to SP, " + passType);
        return passTableExpandDbInfo;
    }

    /**
     * 公开接口，提供flag数据
     *
     * @param passType 卡通类型
     * @return 数据库详细信息
     */
    public PassTableExpandDBInfo getPassTypeIdInfo(String passType) {
        return getPassTypeIdInfoInternal(passType, true);
    }

    public PassTableExpandDBInfo getPassTypeIdInfoInternal(String passType, boolean needCache) {
        List<PassTableExpandDBInfo> list =
            PassOperateManager.getInstance(context).queryPassSubTableByPassType(passType);
        if ((null == list) || (list.size() <= 0)) {
            LogC.info(logTag, "getPassTypeIdInfo list is null");
            // 子线程直接查询，主线程交给线程池执行
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                // Runs synchronously on a worker thread. On the main thread the branch below
                // schedules the same work and the method falls through to return null.
                return initPassTypeIdInfo(passType);
            } else {
                ThreadPoolFactory.executeByType(10010,
                    logTag, "setPassTypeIdInfo", () -> setPassTypeIdInfo(passType));
            }
        } else if (null == list.get(0).getPassTypeGroup()) {
            LogC.info(logTag, "getPassTypeIdInfo passTypeGroup is null");
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                return queryPassTypeIdInfo(passType);
            } else {
                ThreadPoolFactory.executeByType(10060,
                    logTag, "queryPassTypeIdInfoFromServer", () -> queryPassTypeIdInfoAsync(passType));
            }
        } else {
            PassTableExpandDBInfo info = list.get(0);
            // Car key and access card types also need valid reserve data. Invalid reserve forces a
            // server query that bypasses the 24-hour cache.
            if(CarKeyUtil.isCarKeyPassType(passType)||AccessCardUtil.isAccessCardType(passType)){
                boolean isReserveInfoValid = WhiteCardUtils.isReserveInfoValid(info.getReserve());
                LogC.info(logTag, "getPassTypeIdInfo isReserveValid:" + isReserveInfoValid);
                if (!isReserveInfoValid) {
                    if(Thread.currentThread() != Looper.getMainLooper().getThread()){
                        return queryPassTypeIdInfoFromServer(passType, true);
                    }
                    ThreadPoolFactory.executeByType(10060,
                            logTag, "queryPassTypeIdInfoFromServer", () -> forceQueryPassTypeIdInfo(passType));
                    // On the main thread, callers get null while the forced query runs in the
                    // background.
                    return null;
                }
            }
            // 每个卡通类型只延迟刷新一次
            synchronized (requestedPassTypes) {
                // With needCache false, no delayed refresh is scheduled and the stored row is
                // simply returned.
                if (!requestedPassTypes.containsKey(passType) && needCache) {
                    requestedPassTypes.put(passType, true);
                    // 5-9秒延迟刷新
                    ThreadPoolFactory.executeDelayed(SecureCommonUtil.getSecureRandom().nextInt(5) * 1000L + 5000L, 10020, logTag, "getPassTypeIdInfo", () -> refreshPassTypeIdInfo(passType));
                }
            }
            return info;
        }
        // Reached only from the main-thread branches of the first two cases, after background work
        // has been scheduled.
        return null;
    }

    public final void setPassTypeIdInfo(String passType) {
        initPassTypeIdInfo(passType);
    }

    public final PassTableExpandDBInfo initPassTypeIdInfo(String passType) {
        return initPassTypeIdInfoInternal(passType, true);
    }

    /**
     * Ensures a row exists for the type, then fills it from the server unless it is already marked
     * cached.
     */
    public final PassTableExpandDBInfo initPassTypeIdInfoInternal(String passType, boolean needCache) {
        PassTableExpandDBInfo PassTableExpandDBInfo;
        List<PassTableExpandDBInfo> dbInfoList =
            PassOperateManager.getInstance(context).queryPassSubTableByPassType(passType);
        if ((null == dbInfoList) || (dbInfoList.size() <= 0)) {
            PassTableExpandDBInfo = new PassTableExpandDBInfo();
            PassTableExpandDBInfo.setPassTypeIdentifier(passType);
            PassTableExpandDBInfo.setTypeGroupQueryFlag(UNCACHED_FLAG);
            PassOperateManager.getInstance(context).addPassSubTableInfo(PassTableExpandDBInfo);
        } else if (CACHED_FLAG.equals(dbInfoList.get(0).getTypeGroupQueryFlag())){
            // An existing row already marked cached is returned without a query or a sweep.
            return dbInfoList.get(0);
        }
        // An existing uncached row also reaches this query. If it fails, null is returned and the
        // row keeps UNCACHED_FLAG for the sweep to retry.
        PassTableExpandDBInfo dbInfo = queryPassTypeIdInfo(passType);
        if (needCache) {
            Handler fetchPassHandler = WalletHandlerManager.getInstance().getFetchPassHandler();
            // Removing before posting merges bursts: several calls within 2 seconds lead to a
            // single sweep 2 seconds after the last call.
            fetchPassHandler.removeCallbacks(filterRunnable);
            fetchPassHandler.postDelayed(filterRunnable, 2 * 1000L);
        }
        return dbInfo;
    }

    public PassTableExpandDBInfo queryPassTypeInfo(String passType) {
        return getPassTypeIdInfo(passType);
    }

    public PassTableExpandDBInfo queryPassTableExpandInfo(String passType) {
        return getPassTypeIdInfo(passType);
    }

    public PassTableExpandDBInfo queryExpandInfo(String passType) {
        return getPassTypeIdInfo(passType);
    }
}
