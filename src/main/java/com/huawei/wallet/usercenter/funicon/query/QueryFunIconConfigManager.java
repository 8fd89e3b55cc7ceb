/*
 * Loads the function icon configuration through the service card component, stores it in a local
 * database table and reports it to a QueryFunIconConfigCallback. getAllIconConfig picks a path
 * from the is_support_my_service_abtest preference. With 0, it serves the database copy while the
 * cached timestamp is valid; otherwise it starts a thread that clears the cache, syncs a test id
 * and requests items for it. Any other value answers from the database at once and then refreshes
 * through loadOldData. Both server paths end in handleSuccessResponse, which may drop one entry,
 * rewrites the table and reports the rows read back. The error handlers check the shared
 * dbIconConfigList to decide whether to report failure.
 */
package com.huawei.wallet.usercenter.funicon.query;

import android.content.Context;
import android.os.Looper;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.usercenter.funicon.FunServiceCardJsonAdapter;
import com.huawei.wallet.usercenter.walletcard.db.funicon.FunctionConfigOpreator;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能icon请求管理类
 *
 */
public class QueryFunIconConfigManager {
    public static final String TAG = "QueryFunIconConfigManager";

    /**
     * Guards lazy creation in getInstance; with the volatile instance, the double check skips
     * locking once an instance exists.
     */
    public static final Object LOCK = new Object();

    public static final String HOME_PAGE_MY_SERVICE = "HomePageMyService";

    public static final String FLOW_ID_KEY = "home_page_my_service_flowId";

    public static final int ERROR_CODE_DEFAULT = 0;

    public static volatile QueryFunIconConfigManager instance;

    public Context context;

    /**
     * Set lazily in loadFromCacheOrServer; loadHomePageMyServiceTestId uses it to clear the cache
     * timestamp.
     */
    public UserCenterPreferences preferences;

    public List<FunIconConfigItem> iconConfigList = new ArrayList<>();

    /**
     * Last rows read from the table; when it is null or empty, the error callbacks send onFail.
     */
    public List<FunIconConfigItem> dbIconConfigList = new ArrayList<>();

    /**
     * Filled from the current account before syncServiceCard; it keeps its previous value,
     * initially null, when there is no account info.
     */
    public String deviceId;

    public FunctionConfigOpreator functionConfigOperator = new FunctionConfigOpreator();

    /**
     * Runs the server path off the caller's thread; each startQueryThread call creates and starts
     * a new one.
     */
    public class QueryFunIconConfigThread extends Thread {
        public QueryFunIconConfigCallback callback;

        public QueryFunIconConfigThread(QueryFunIconConfigCallback callback) {
            this.callback = callback;
            this.setName("QueryFunIconConfigThread");
        }

        @Override
        public void run() {
            getIconConfigItemsFromServer(callback);
        }
    }

    public QueryFunIconConfigManager(Context context) {
        this.context = context;
    }

    /**
     * <P>单例获取</P>
     *
     * @param context context
     * @return QueryFunIconConfigManager
     */
    public static QueryFunIconConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new QueryFunIconConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取全部数据
     *
     * @param callback 数据回调
     */
    public void getAllIconConfig(QueryFunIconConfigCallback callback) {
        LogC.info(TAG, "getAllIconConfig", false);

        // A missing preference reads as -1 and takes the else branch, the same as any value other
        // than 0.
        int abFlag = UserCenterPreferences.getInstance(context).getInt("is_support_my_service_abtest", -1);
        LogC.info(TAG, "abFlag is " + abFlag, false);
        if (abFlag == 0) {
            loadFromCacheOrServer(callback);
        } else {
            // The whole table ordered by displaySEQ is delivered first so the page can show at
            // once; a later server result calls onSuccess again.
            dbIconConfigList = functionConfigOperator.queryList(null,
                    null, "displaySEQ",
                    true);
            if (dbIconConfigList != null) {
                LogC.info(TAG, "getAllIconConfig from db dbIconConfigList size is "
                        + dbIconConfigList.size(), false);
                callback.onSuccess(dbIconConfigList);
            }

            // Compares thread ids to detect the main thread: there loadOldData goes to the thread
            // pool, otherwise it runs on the current thread.
            if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                ThreadPoolFactory.executeByType(10010, "QueryFunIconConfigManager", "loadOldData", () -> loadOldDataInBackground(callback));
            } else {
                loadOldData(callback);
            }
        }
    }

    /**
     * Requests items for the given test id string. A non-empty parse goes to
     * handleSuccessResponse; an empty parse or an error falls back to loadOldData, the request
     * without a test id.
     */
    public final void loadIconConfigWithTestId(QueryFunIconConfigCallback callback, String hid) {
        IServiceCard serviceCard = ComponentRepository.b().lookup("ServiceCard")
                .b(IServiceCard.class);
        serviceCard.requestTestIds(context, HOME_PAGE_MY_SERVICE, null, hid, new IServiceCardTestIdCallBack() {
            @Override
            public void onSuccess(Object o, String type) {
                LogC.info(TAG, "getIconConfigItemsFromServer callSuccess", false);
                List<FunIconConfigItem> itemList = FunServiceCardJsonAdapter.parseIconItems((List) o);
                int count = itemList.size();
                if (count > 0) {
                    handleSuccessResponse(itemList, callback, count);
                } else {
                    loadOldData(callback);
                }
            }

            @Override
            public void onError(String errorCode) {
                LogC.error(TAG, "getIconConfigItemsFromServer callError", false);
                // onFail is sent only when no rows are held, and loadOldData is still tried
                // afterwards, so the callback can receive onFail followed by onSuccess.
                if (dbIconConfigList == null || dbIconConfigList.size() < 1) {
                    if (null != callback) {
                        callback.onFail(ERROR_CODE_DEFAULT);
                    }
                }

                loadOldData(callback);
            }
        });
    }

    public final void loadHomePageMyServiceTestId(QueryFunIconConfigCallback callback) {
        final QueryFunIconConfigCallback localCallback = callback;
        // The cache time, the table and dbIconConfigList are cleared before the sync, so a later
        // loadOldData error finds no rows and reports onFail.
        preferences.remove("home_page_my_service_cache_time_sp");
        functionConfigOperator.deleteAll();
        dbIconConfigList = new ArrayList<>();
        LogC.debug(TAG, " QueryFunIconConfigManager getHomePageMyServiceTestId begin : ", false);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (null != accountInfo) {
            deviceId = accountInfo.getDeviceId();
        }
        IServiceCard serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        serviceCard.syncServiceCard(context, deviceId, HOME_PAGE_MY_SERVICE, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    String response = (String) obj;
                    LogC.info(TAG, "callBackParams is " + response, false);
                    // The response string becomes the test id for loadIconConfigWithTestId; a null
                    // response goes straight to loadOldData.
                    loadIconConfigWithTestId(callback, response);
                } else {
                    loadOldData(localCallback);
                }
            }

            @Override
            public void onError(String errorCode) {
                LogC.error(TAG, "QueryFunIconConfigManager loadData errorCode = " + errorCode, false);
                loadOldData(localCallback);
            }
        });
    }

    public final void startQueryThread(QueryFunIconConfigCallback callback) {
        QueryFunIconConfigThread queryFunIconConfigThread = new QueryFunIconConfigThread(callback);
        queryFunIconConfigThread.start();
    }

    public final void getIconConfigItemsFromServer(QueryFunIconConfigCallback callback) {
        LogC.info(TAG, "getIconConfigItemsFromServer begin", false);
        loadHomePageMyServiceTestId(callback);
    }

    /**
     * Filtering and storing wait for the asynchronous shield card check. count is the parsed size
     * before filtering. With count 0 the table is cleared and the empty re-read is reported. If
     * count is 1 and that item is removed, the list becomes empty: the table is left as is and no
     * callback is sent.
     */
    public final void handleSuccessResponse(List<FunIconConfigItem> iconConfigItemList,
                                       QueryFunIconConfigCallback callback, int count) {
        LogC.info(TAG, "handleSuccessResponse,   count is " + count, false);
        if (iconConfigItemList != null) {
            ShieldCardManager.getInstance(context).queryShieldCardAsync(
                new ShieldCardCallBack() {
                    @Override
                    public void onResult(boolean isShieldCard) {
                        if (!isShieldCard) {
                            LogC.info(TAG,
                                "ShieldCardByRomAndVersion rom version is not support ",
                                false);
                            // When the check returns false, only the first item whose icon or url
                            // equals the two fixed values is removed; the break stops the loop, so
                            // later matches stay.
                            for (int i = 0; i < iconConfigItemList.size(); i++) {
                                if ("ic_cardpackage_fp".equals(
                                    iconConfigItemList.get(i).getIcon())
                                    || "{\"class\":\"com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptActivity\"}".equals(
                                    iconConfigItemList.get(i).getUrl())) {
                                    LogC.info(TAG, " detected invoices entrance, block now",
                                        false);
                                    iconConfigItemList.remove(i);
                                    break;
                                }
                            }
                        }
                        if (0 == count) {
                            functionConfigOperator.deleteAll();
                            dbIconConfigList = functionConfigOperator.queryList(null,
                                null, "displaySEQ", true);
                            callback.onSuccess(dbIconConfigList);
                        } else {
                            LogC.info(TAG,
                                "handleSuccessResponse,  iconConfigItemList.size() is "
                                    + iconConfigItemList.size(),
                                false);
                            if (iconConfigItemList.size() > 0) {
                                // The rows are replaced in full, then the cache time is written so
                                // loadFromCacheOrServer treats the data as fresh until CommonUtil
                                // reports it expired.
                                functionConfigOperator.deleteAll();
                                functionConfigOperator.saveAll(iconConfigItemList);

                                long time = System.currentTimeMillis();
                                UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                                    .putLong("home_page_my_service_cache_time_sp",
                                        time);
                                // The table is re-read so the callback gets the stored rows in
                                // displaySEQ order instead of the server order.
                                dbIconConfigList = functionConfigOperator.queryList(null,
                                    null, "displaySEQ", true);
                                if (dbIconConfigList == null) {
                                    LogC.info(TAG, "handleSuccessResponse is null", false);
                                } else {
                                    LogC.info(TAG, "handleSuccessResponse dbIconConfigList size:"
                                        + dbIconConfigList.size(), false);
                                }
                                callback.onSuccess(dbIconConfigList);
                            }
                        }
                    }
                });
        }
    }

    public final void loadOldDataInBackground(QueryFunIconConfigCallback callback) {
        loadOldData(callback);
    }

    public final void loadFromCacheOrServer(QueryFunIconConfigCallback callback) {

        // 初始化preferences 判断缓存
        if (preferences == null) {
            preferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext());
        }

        // A missing timestamp reads as 0 and fails the oldTime > 0 test, so the server is queried
        // even when the table holds rows.
        long oldTime = preferences.getLong("home_page_my_service_cache_time_sp", 0);
        boolean isCacheExpired =
                CommonUtil.isCacheExpired(oldTime, System.currentTimeMillis(), CommonUtil.getCacheValidTime());
        dbIconConfigList = functionConfigOperator.queryList(null,
                null, "displaySEQ", true);
        // All three conditions are needed to serve the cache; an empty but non-null list still
        // passes.
        if (oldTime > 0 && !isCacheExpired && dbIconConfigList != null) {
            callback.onSuccess(dbIconConfigList);
        } else {
            startQueryThread(callback);
        }
    }

    /**
     * Requests items with no test id and passes every parsed result, even an empty one, to
     * handleSuccessResponse, where count 0 clears the table. On error it reports onFail only when
     * no rows are held, and makes no further attempt.
     */
    public final void loadOldData(QueryFunIconConfigCallback localCallback) {
        LogC.info(TAG, "loadOldData begin", false);
        IServiceCard serviceCard = ComponentRepository.b().lookup("ServiceCard")
                .b(IServiceCard.class);
        serviceCard.requestServiceCard(context, HOME_PAGE_MY_SERVICE, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object obj) {
                LogC.info(TAG, "getIconConfigItemsFromServer callSuccess", false);
                List<FunIconConfigItem> itemList = FunServiceCardJsonAdapter.parseIconItems((List) obj);
                int count = itemList.size();
                handleSuccessResponse(itemList, localCallback, count);
            }

            @Override
            public void onError(String errorCode) {
                LogC.error(TAG, "getIconConfigItemsFromServer callError", false);
                if (dbIconConfigList == null || dbIconConfigList.size() < 1) {
                    if (null != localCallback) {
                        localCallback.onFail(ERROR_CODE_DEFAULT);
                    }
                }
            }
        });
    }

    /**
     * 根据类型从数据库中获取列表
     *
     * @param classType 类型
     * @return List<FunIconConfigItem> 图标数据配置列表
     */
    public List<FunIconConfigItem> queryDbListByClass(String classType) {
        // Selects rows whose classId equals classType, ordered by displaySEQ; a null result is not
        // logged and is returned unchanged to the caller.
        List<FunIconConfigItem> simpleFunList = functionConfigOperator.queryList(new String[]{"classId"}, new String[]{
                classType}, "displaySEQ", true);
        if (simpleFunList != null) {
            LogC.info(TAG, "queryDBListByClass classType is " + classType + ",list size is " + simpleFunList.size(), false);
        }

        return simpleFunList;
    }
}
