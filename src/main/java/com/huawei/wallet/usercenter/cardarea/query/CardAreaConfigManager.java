/*
 * Loads the home page card-area icon configuration, keeps a copy in a local table with a
 * preference timestamp, and hands lists to a QueryFunIconConfigCallback. getCardData picks a route
 * from an A/B preference. Flag 0 serves fresh cached rows, or else clears them and refetches on a
 * worker thread through the test-id path. Any other flag reports stored rows at once and then asks
 * the server. Every server result ends in handleSuccessResponse, which rewrites the table.
 * mIconConfigList is shared by all steps, and its emptiness decides whether an error reaches the
 * callback as onFail.
 */
package com.huawei.wallet.usercenter.cardarea.query;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.usercenter.funicon.FunServiceCardJsonAdapter;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback;
import com.huawei.wallet.usercenter.walletcard.db.cardarea.CardAreaConfigOperator;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CardAreaConfigManager {
    public static final Object LOCK = new Object();
    public static final String LOG_TAG = "CardAreaConfigManager";
    public static final String SERVICE_CARD_ID = "HomePageCardAreaNew";
    public static final String FLOW_ID_KEY = "home_page_card_area_flowId";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile CardAreaConfigManager INSTANCE = null;
    public String mDeviceId;
    public Context mContext;
    /**
     * Last list read back from the table. An empty or null list makes the error handlers call
     * onFail(0).
     */
    public List<FunIconConfigItem> mIconConfigList = new ArrayList();
    public CardAreaConfigOperator mCardAreaOperator = new CardAreaConfigOperator();
    /**
     * Filled lazily in getCardDataFromCache, before the refreshCardData call there uses it.
     */
    public UserCenterPreferences mPreferences;

    public CardAreaConfigManager(Context context) {
        this.mContext = context;
    }

    public static CardAreaConfigManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    // Keeps the application context, so the singleton does not hold on to the
                    // Activity that first asked for it.
                    INSTANCE = new CardAreaConfigManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public void getCardData(QueryFunIconConfigCallback callback) {
        // Defaults to -1 when the flag was never stored, so an unset flag takes the
        // table-then-server route below.
        int abFlag = UserCenterPreferences.getInstance(this.mContext).getInt("is_support_card_grid_abtest", -1);
        LogC.info(LOG_TAG, "abFlag is " + abFlag, false);
        // flag 0: serve from the time-limited local cache
        if (abFlag == 0) {
            getCardDataFromCache(callback);
            return;
        }
        this.mIconConfigList = this.mCardAreaOperator.queryList(null, null, "displaySEQ", true);
        // The callback can fire twice here: first with the stored rows, then later with the server
        // result.
        if (!(this.mIconConfigList == null || callback == null)) {
            LogC.info(LOG_TAG, "getCardData dbIconConfigList size is " + this.mIconConfigList.size(), false);
            callback.onSuccess(this.mIconConfigList);
        } else {
            LogC.info(LOG_TAG, "getCardData dbIconConfigList is null", false);
        }
        // Always runs, even when no rows were delivered. It uses the plain service-card request
        // and skips the test-id lookup.
        getCardDataFromServer(callback);
    }

    public final void refreshCardData(QueryFunIconConfigCallback callback) {
        // Clearing the timestamp and rows means a fetch that never completes leaves no
        // fresh-looking cache. The emptied list makes a later error call onFail(0).
        this.mPreferences.remove("home_page_card_area_new_cache_time_sp");
        this.mCardAreaOperator.deleteAll();
        this.mIconConfigList = new ArrayList();
        // The test-id fetch runs on a new CardAreaConfigThread instead of the caller's thread.
        new CardAreaConfigThread(callback).start();
    }

    public final void fetchCardDataFromServer(QueryFunIconConfigCallback callback) {
        LogC.info(LOG_TAG, "getCardDataFromServer begin", false);
        getHomePageCardAreaNewTestId(callback);
    }

    public final void getCardDataFromCache(QueryFunIconConfigCallback callback) {
        if (this.mPreferences == null) {
            this.mPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext());
        }
        // A value of 0 means no timestamp was stored, or refreshCardData removed it.
        long currentTimestamp = this.mPreferences.getLong("home_page_card_area_new_cache_time_sp", 0);
        boolean isStale = CommonUtil.isExpired(currentTimestamp, System.currentTimeMillis(), CommonUtil.getCacheExpireTime());
        this.mIconConfigList = this.mCardAreaOperator.queryList(null, null, "displaySEQ", true);
        // A refetch is forced by a missing timestamp, an expired one, a null table result or a
        // null callback. For example, a timestamp of 0 refetches even when rows exist.
        if (currentTimestamp <= 0 || isStale || this.mIconConfigList == null || callback == null) {
            refreshCardData(callback);
        } else {
            LogC.info(LOG_TAG, "getCardData dbIconConfigList size is " + this.mIconConfigList.size(), false);
            callback.onSuccess(this.mIconConfigList);
        }
    }

    public final void getHomePageCardAreaNewProjectIds(QueryFunIconConfigCallback callback, String testId) {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).requestTestIds(this.mContext, SERVICE_CARD_ID, null, testId, new IServiceCardTestIdCallBack() {
            @Override
            public void onSuccess(Object object, String requestId) {
                LogC.info(CardAreaConfigManager.LOG_TAG, "getHomePageCardAreaNewProjectIds callSuccess", false);
                List<FunIconConfigItem> iconConfigResponse = FunServiceCardJsonAdapter.parseIconItems((List) object);
                int size = iconConfigResponse.size();
                // An empty item list for the test id falls back to the plain request rather than
                // clearing the table.
                if (size > 0) {
                    CardAreaConfigManager.this.handleSuccessResponse(iconConfigResponse, callback, size);
                } else {
                    CardAreaConfigManager.this.getCardDataFromServer(callback);
                }
            }

            @Override
            public void onError(String errorCode) {
                LogC.error(CardAreaConfigManager.LOG_TAG, "getHomePageCardAreaNewProjectIds callError", false);
                // onFail fires only when nothing was delivered before. The plain request still
                // follows, so the callback can see onFail and then onSuccess.
                if ((CardAreaConfigManager.this.mIconConfigList == null || CardAreaConfigManager.this.mIconConfigList.size() < 1) && callback != null) {
                    callback.onFail(0);
                }
                CardAreaConfigManager.this.getCardDataFromServer(callback);
            }
        });
    }

    public final void getHomePageCardAreaNewTestId(QueryFunIconConfigCallback callback) {
        LogC.debug(LOG_TAG, " CardAreaConfigManager getHomePageCardAreaNewTestId begin : ", false);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        // Without account info, mDeviceId keeps whatever it held before (null on first use).
        if (accountInfo != null) {
            this.mDeviceId = accountInfo.getDeviceId();
        }
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).syncServiceCard(this.mContext, this.mDeviceId, SERVICE_CARD_ID, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object object) {
                // A non-null result is taken as the test id string and used to request the
                // matching items.
                if (object != null) {
                    String testIdCallBackParams = (String) object;
                    LogC.info(CardAreaConfigManager.LOG_TAG, "callBackParams is " + testIdCallBackParams, false);
                    CardAreaConfigManager.this.getHomePageCardAreaNewProjectIds(callback, testIdCallBackParams);
                    return;
                }
                CardAreaConfigManager.this.getCardDataFromServer(callback);
            }

            @Override
            public void onError(String errorCode) {
                LogC.error(CardAreaConfigManager.LOG_TAG, "CardAreaConfigManager loadData errorCode = " + errorCode, false);
                CardAreaConfigManager.this.getCardDataFromServer(callback);
            }
        });
    }

    public final void getCardDataFromServer(QueryFunIconConfigCallback callback) {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).requestServiceCard(this.mContext, SERVICE_CARD_ID, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object object) {
                LogC.info(CardAreaConfigManager.LOG_TAG, "getCardDataFromServer callSuccess", false);
                List<FunIconConfigItem> iconConfigResponse = FunServiceCardJsonAdapter.parseIconItems((List) object);
                // The list size is passed as the count, so an empty server answer takes the
                // count-0 branch and clears the table.
                CardAreaConfigManager.this.handleSuccessResponse(iconConfigResponse, callback, iconConfigResponse.size());
            }

            @Override
            public void onError(String errorCode) {
                LogC.error(CardAreaConfigManager.LOG_TAG, "getCardDataFromServer callError", false);
                // Stays silent when rows are already held, since the callback has data from an
                // earlier step.
                if ((CardAreaConfigManager.this.mIconConfigList == null || CardAreaConfigManager.this.mIconConfigList.size() < 1) && callback != null) {
                    callback.onFail(0);
                }
            }
        });
    }

    /**
     * Synchronized on the manager so responses from overlapping requests do not interleave their
     * delete, save and re-query steps.
     */
    public final synchronized void handleSuccessResponse(List<FunIconConfigItem> iconConfigItemList, QueryFunIconConfigCallback callback, int count) {
        LogC.info(LOG_TAG, "handleSuccessResponse, count is " + count, false);
        // Count 0 wipes the table and reports what remains, normally an empty list. The cache
        // timestamp is left unchanged here.
        if (count == 0) {
            try {
                this.mCardAreaOperator.deleteAll();
            } catch (RuntimeException e) {
                LogC.error(LOG_TAG, "handleSuccessResponse deleteAllCache error", false);
            }
            this.mIconConfigList = this.mCardAreaOperator.queryList(null, null, "displaySEQ", true);
            if (callback != null) {
                callback.onSuccess(this.mIconConfigList);
            }
        } else if (iconConfigItemList != null) {
            LogC.info(LOG_TAG, "handleSuccessResponse,  iconConfigItemList.size() is " + iconConfigItemList.size(), false);
            if (iconConfigItemList.size() > 0) {
                // A failed delete is only logged, and the save still runs.
                try {
                    this.mCardAreaOperator.deleteAll();
                } catch (RuntimeException e2) {
                    LogC.error(LOG_TAG, "db delete error", false);
                }
                this.mCardAreaOperator.saveAll(iconConfigItemList);
                long cacheTime = System.currentTimeMillis();
                // Written after the save, so getCardDataFromCache treats these rows as fresh until
                // the expiry window passes.
                UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putLong("home_page_card_area_new_cache_time_sp", cacheTime);
                // Re-read from the table, so the callback gets rows sorted by displaySEQ rather
                // than in response order.
                this.mIconConfigList = this.mCardAreaOperator.queryList(null, null, "displaySEQ", true);
                if (this.mIconConfigList == null) {
                    LogC.info(LOG_TAG, "handleSuccessResponse is null", false);
                } else {
                    LogC.info(LOG_TAG, "handleSuccessResponse dbIconConfigList size:" + this.mIconConfigList.size(), false);
                }
                if (callback != null) {
                    callback.onSuccess(this.mIconConfigList);
                }
            }
        }
    }

    /**
     * Inner thread that starts the test-id fetch on the enclosing manager with the callback given
     * to refreshCardData.
     */
    public class CardAreaConfigThread extends Thread {
        public QueryFunIconConfigCallback callback;

        public CardAreaConfigThread(QueryFunIconConfigCallback cb) {
            this.callback = cb;
            setName("CardAreaConfigThread");
        }

        @Override
        public void run() {
            CardAreaConfigManager.this.fetchCardDataFromServer(this.callback);
        }
    }
}
