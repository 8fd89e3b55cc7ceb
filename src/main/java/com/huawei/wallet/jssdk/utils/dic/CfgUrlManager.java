/*
 * Caches a server-side configuration dictionary in a preferences store and answers single-item
 * lookups from it. queryDicItem hands back a cached value at once and, depending on the age of the
 * last saved query time, may schedule a background refresh. queryDicFromServer checks whether the
 * service country code changed, and its overload, under QUERY_DIC_LOCK, skips the request when the
 * saved time is recent enough. Otherwise it sends the request, and handlerResponse writes the
 * items, query time and country code back. The volatile isQuerying flag stops a second refresh
 * being scheduled while one is running.
 */
package com.huawei.wallet.jssdk.utils.dic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.jssdk.base.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.jssdk.utils.sp.CfgUrlPreferences;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;

/**
 * 配置的URL管理类
 */
public class CfgUrlManager {

    private static final String TAG = "CfgUrlManager";// TAG
    private static final String DIC_NAME = "wallet.cfg.url";// 字典名称
    /**
     * One hour is 3,600,000 ms; 24 hours is 86,400,000 ms.
     */
    private static final long TIME_1_HOUR = 3600 * 1000; // 一小时
    private static final long TIME_24_HOURS = 24 * TIME_1_HOUR; // 二十四小时
    private static final String KEY_QUERY_TIME = "query_time";// 查询时间
    private static final String KEY_COUNTRY_CODE = "query_country_code";// 国家码

    /**
     * SYNC_LOCK guards only singleton creation, while QUERY_DIC_LOCK serializes server queries so
     * at most one runs at a time.
     */
    private static final byte[] SYNC_LOCK = new byte[0];
    private static final Object QUERY_DIC_LOCK = new Object();
    /**
     * volatile is required by the double-checked locking in getInstance so other threads never see
     * a partly built instance.
     */
    private static volatile CfgUrlManager instance; // 实例对象

    private final Context context; // 上下文

    private volatile boolean isQuerying;// 是否正在查询

    /**
     * 构造函数
     *
     * @param ctx ctx
     */
    private CfgUrlManager(Context ctx) {
        this.context = ctx.getApplicationContext();// 获取应用上下文
    }

    /**
     * 获取实例
     *
     * @param ctx ctx
     * @return CfgUrlManager
     */
    public static CfgUrlManager getInstance(Context ctx) {

        // Only the first call's ctx is kept; later ctx arguments are ignored.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new CfgUrlManager(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * query dic
     */
    public void queryDic(final boolean isSpValid) {
        // Runs on a pool thread because the query blocks on the network; isSpValid true selects
        // the 24-hour window in isAllDayTime instead of the 1-hour one.
        ThreadPoolFactory.executeByType(10010, TAG, "queryDic", new WalletRunnable() {
            @Override
            public void run() {
                queryDicFromServer(context, DIC_NAME, isSpValid);
            }
        });
    }

    /**
     * 查询字典项
     *
     * @param itemName 字典项名称
     * @param callback 回调
     */
    public void queryDicItem(final String itemName, final QueryCfgUrlDicCallback callback) {
        LogC.infoWithFlag(TAG, "queryDicItem", false);

        // getString yields "" for an absent key, so isEmpty covers both a missing item and an
        // empty-valued one.
        String value = getString(itemName);
        boolean isEmpty = TextUtils.isEmpty(value);
        if (!isEmpty) {
            // A cached value is delivered right away; the rest only decides whether to refresh in
            // the background, and the callback is not called again.
            callback.onQueryCfgUrlDicsFinish(value);// 回调
        }

        long queryTime = getLong(KEY_QUERY_TIME);
        // Math.abs treats a saved time in the future like a past one; with no saved time getLong
        // gives 0, so delta is huge and a query follows.
        long delta = Math.abs(System.currentTimeMillis() - queryTime);
        if (!isEmpty) {
            // Example: with a value cached and the last query 3 hours ago, nothing is fetched; at
            // 30 hours ago with no query running, queryDic(true) refreshes it.
            if (delta < TIME_24_HOURS) {
                LogC.infoWithFlag(TAG, "queryDicItem, value is not empty", false);
                return;
            } else if (isQuerying) {
                LogC.infoWithFlag(TAG, "queryDicItem, isQuerying", false);
                return;
            } else {
                queryDic(true);
                return;
            }
        }

        // An empty item whose last query is under an hour old is reported as "" without a new
        // request, so lookups of an unconfigured item reach the server at most hourly.
        if (delta < TIME_1_HOUR) {
            LogC.infoWithFlag(TAG, "queryDicItem, value is empty, no need to get from server", false);
            callback.onQueryCfgUrlDicsFinish(value);// 回调
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "queryDicItem", new WalletRunnable() {
            @Override
            public void run() {
                // isSpValid false applies the 1-hour window; the callback then fires with the
                // refreshed value, or "" if the item is still missing.
                queryDicFromServer(context, DIC_NAME, false);
                String value = getString(itemName);
                if (TextUtils.isEmpty(value)) {
                    LogC.errorWithFlag(TAG, "queryDicItem, value is empty, itemName: " + itemName, false);
                    value = "";
                }
                callback.onQueryCfgUrlDicsFinish(value);
            }
        });
    }

    /**
     * queryDicFromServer
     *
     * @param ctx     ctx
     * @param dicName dicName
     */
    private void queryDicFromServer(Context ctx, String dicName, boolean isSpValid) {
        // A changed country code forces a query whatever the saved time; "CN" and a null current
        // code never count as changed.
        String queryCountryCode = getString(KEY_COUNTRY_CODE);
        String curCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (curCountryCode == null) {
            LogC.infoWithFlag(TAG, "queryDicFromServer, serviceCountryCode = null", false);
            queryDicFromServer(ctx, dicName, isSpValid, false);
        } else if ("CN".equals(curCountryCode) || curCountryCode.equals(queryCountryCode)) {
            LogC.infoWithFlag(TAG, "queryDicFromServer, serviceCountryCode is the same", false);
            queryDicFromServer(ctx, dicName, isSpValid, false);
        } else {
            LogC.infoWithFlag(TAG, "queryDicFromServer, serviceCountryCode != spCountryCode", false);
            queryDicFromServer(ctx, dicName, isSpValid, true);
        }
    }

    /**
     * queryDicFromServer
     *
     * @param ctx          ctx
     * @param dicName      dicName
     * @param isSpValid isSpValid
     */
    private void queryDicFromServer(Context ctx, String dicName, boolean isSpValid, boolean isCountryCodeChanged) {
        synchronized (QUERY_DIC_LOCK) {
            // isAllDayTime clears this flag on its early return, and the end of this block clears
            // it after a request.
            isQuerying = true;
            if (isAllDayTime(isSpValid, isCountryCodeChanged)) {
                return;
            }

            WiseCloudVirtualCardServer virtualCardServer = new WiseCloudVirtualCardServer(ctx, "VirtualCard");
            QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
            queryDicsRequset.setDicName(dicName);// 设置字典名称
            queryDicsRequset.setItemName(null);// 设置字典项名称
            boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(ctx);// 判断账户是否已经登录
            if (!isAccountLogin) {
                LogC.infoWithFlag(TAG, "current mode is tourist", false);
                queryDicsRequset.setIsNeedServiceTokenAuth(false);// 游客模式，不需要ServiceToken鉴权
            }

            QueryDicsResponse response = virtualCardServer.queryDics(queryDicsRequset);// 发送查询字典请求
            // A failed query writes nothing, leaving the saved time unchanged, so the freshness
            // checks will allow another query.
            handlerResponse(response);
            isQuerying = false;
        }
    }

    /**
     * handlerResponse
     *
     * @param response response
     * @return handlerSuccess
     */
    private boolean handlerResponse(QueryDicsResponse response) {
        if (response == null) {
            handlerErrCode("query dic fail, response is null");
            return false;
        }

        int returnCode = response.getReturnCode();
        if (returnCode != 0) {
            handlerErrCode("query dic fail, code: " + returnCode);
            return false;
        }

        ArrayList<DicItem> items = response.getDicItems();// 获取字典项集合
        if (items != null && items.size() > 0) {
            for (DicItem item : items) {
                if (item == null) {
                    LogC.errorWithFlagRaw(TAG, "item is null", false);
                    continue;
                }

                // Each item is stored under its parent field, which is the key queryDicItem later
                // reads by item name.
                String itemName = item.getParent();
                if (TextUtils.isEmpty(itemName)) {
                    LogC.errorWithFlagRaw(TAG, "itemName is null", false);
                    continue;
                }

                putString(itemName, item.getValue());// 放入字典项配置
            }
            // The query time is saved whenever the list is non-empty, even if every entry was
            // skipped, and this resets the 1- and 24-hour windows.
            putLong(KEY_QUERY_TIME, System.currentTimeMillis());

            String currentCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            // An empty country code is not saved, so the previously saved one stays in place.
            if (!TextUtils.isEmpty(currentCountryCode)) {
                putString(KEY_COUNTRY_CODE, currentCountryCode);
            }

            LogC.infoWithFlag(TAG, "handlerResponse end, size: " + items.size(), false);
            return true;
        } else {
            handlerErrCode("query dic fail, items is null or size is 0");
            return false;
        }
    }

    /**
     * handlerErrCode
     *
     * @param msg msg
     */
    private void handlerErrCode(String msg) {
        LogC.errorWithFlagRaw(TAG, msg, false);
    }

    /**
     * 是否一天内的某一时刻
     *
     * @param isSpValid isSpValid
     * @param isCountryCodeChanged isCountryCodeChanged
     */
    private boolean isAllDayTime(boolean isSpValid, boolean isCountryCodeChanged) {
        // Returns true when no query is needed: the country code is unchanged and the last query
        // was within 24 h (isSpValid) or 1 h (otherwise). Example: isSpValid false with the last
        // query 40 minutes ago gives true; 2 hours ago gives false.
        long queryTime = getLong(KEY_QUERY_TIME);// 获取查询时间
        long delta = Math.abs(System.currentTimeMillis() - queryTime);

        if (!isCountryCodeChanged) {
            if (isSpValid) {
                if (delta <= TIME_24_HOURS) {
                    LogC.infoWithFlag(TAG, "queryDicFromServer, no need to query", false);
                    // The flag is cleared here because the caller returns immediately after and
                    // skips its own reset.
                    isQuerying = false;
                    return true;
                }
            } else {
                if (delta <= TIME_1_HOUR) {
                    LogC.infoWithFlag(TAG, "queryDicFromServer, no need to query 2", false);
                    isQuerying = false;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存字符串
     *
     * @param itemName    响应字典项名称
     * @param dicItemName 字典项值
     */
    private void putString(String itemName, String dicItemName) {
        boolean putSuccess = CfgUrlPreferences.getInstance(context, DIC_NAME).putString(itemName, dicItemName);
        if (!putSuccess) {
            LogC.errorWithFlagRaw(TAG, "putString fail, itemName is " + itemName, false);
        }
    }

    /**
     * 获取字符串
     *
     * @param itemName 字典项
     * @return 字典值
     */
    private String getString(String itemName) {
        return CfgUrlPreferences.getInstance(context, DIC_NAME).getString(itemName, "");// 获取字符串
    }

    /**
     * putLong
     *
     * @param itemName 字典项
     * @param value    值
     */
    private void putLong(String itemName, long value) {
        boolean putSuccess = CfgUrlPreferences.getInstance(context, DIC_NAME).putLong(itemName, value);
        if (!putSuccess) {
            LogC.errorWithFlagRaw(TAG, "putLong fail, itemName is " + itemName, false);
        }
    }

    /**
     * getLong
     *
     * @param itemName 字典项
     * @return 字典值
     */
    private long getLong(String itemName) {
        // An absent time reads as 0, so the freshness checks see an age of decades and let a query
        // through.
        return CfgUrlPreferences.getInstance(context, DIC_NAME).getLong(itemName, 0);
    }
}
