/*
 * Runs the wealth page's service grid: it shows a grid rebuilt from service card ids cached as
 * JSON, then asks the service card API for fresh data and redraws only when the ids differ.
 * loadFunctionData stores the listener and start time and hands queryFunctionData to
 * ThreadPoolFactory. queryFunctionData posts the cached grid and passes that same cached list to
 * ServiceCardCallBack for comparison. When the ids differ, the callback shows the new beans on the
 * UI thread, sets gridItemCount and rewrites the cache. A refresh flag set up in the constructor
 * lets refreshCachedGrid redraw from cache once per raised flag, and GridItemClickListener routes
 * taps by icon and redirect prefix.
 */
package com.huawei.wallet.usercenter.main.wealth.area;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.fourgridview.adapter.FourGridJsonAdapter;
import com.huawei.wallet.customview.fourgridview.bean.FourGridServiceBean;
import com.huawei.wallet.customview.fourgridview.listenner.FourGridItemClickListener;
import com.huawei.wallet.customview.fourgridview.view.FourGridView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.main.utils.GridServiceCardDataUtil;
import com.huawei.wallet.usercenter.main.wealth.callback.CheckWealthDataExistListener;
import com.huawei.wallet.usercenter.main.wealth.constant.WealthConstant;
import com.huawei.wallet.usercenter.main.wealth.utils.WalletWealthReportUtil;
import com.huawei.wallet.util.EidSupportUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.ResumeRefreshManager;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class FourGridViewManager {
    /**
     * Log key under which loading results are reported; the callback passes the same literal
     * string.
     */
    public static final String LOG_FOUR_GRID_KEY = "wealth_log_four_grid";

    /**
     * Key and interval for the double-click guard; GridItemClickListener passes the same literal
     * values, so a second tap within 850 ms is dropped.
     */
    public static final String DOUBLE_CLICK_KEY = "wealth_double_click_grid";

    public static final long DOUBLE_CLICK_INTERVAL = 850L;

    public static final String TAG = "FourGridViewManager";

    public final Activity activity;

    public final IServiceCard serviceCard;

    public final Gson gson;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so the
     * cached grid is drawn on that thread.
     */
    public final Handler handler = new Handler();

    public final FourGridView gridView;

    public final ServicecardClickManager clickManager;

    /**
     * Set by loadFunctionData or setDataExistListener; may be null, in which case
     * dispatchDataExist does nothing.
     */
    public CheckWealthDataExistListener dataExistListener;

    /**
     * Count of beans in the last differing server result, sent with each click report; it stays 0
     * until a server result differs from the cache, and an unchanged result leaves it as it was.
     */
    public int gridItemCount;

    /**
     * Set when a load starts; the callback subtracts it from the current time to log how long the
     * query and the redraw took.
     */
    public long loadStartTime;

    public FourGridViewManager(Activity activity, View view, IServiceCard serviceCard) {
        LogC.info("FourGridViewManager", "FourGridViewManager");
        this.activity = activity;
        this.serviceCard = serviceCard;
        // Registers the refresh flag that retryLoadCacheGridData later checks and clears, so a
        // cache redraw needs this call to have run first.
        ResumeRefreshManager.getInstance(activity).setRefreshFlags(new String[]{"launcher_refresh_wealth_grid"});
        this.gson = (new GsonBuilder()).create();
        this.gridView = (FourGridView)view.findViewById(R.id.wealth_four_grid_view);
        this.gridView.setFourGridItemClickListener(new GridItemClickListener());
        this.clickManager = new ServicecardClickManager(activity);
    }

    // Tells the listener whether the grid area has data to show.
    public final void dispatchDataExist(boolean exist) {
        // The number 12290 is passed through unchanged as the first argument of onCheckResult.
        if (this.dataExistListener != null)
            this.dataExistListener.onCheckResult(12290, exist);
    }

    // Builds the grid beans from the service card ids cached as JSON.
    public final List<FourGridServiceBean> loadCacheItems() {
        List<String> cacheIds;
        // The stored value is the raw server JSON list that onSuccess writes with gson.toJson, so
        // it reads back as a List of strings.
        String json = WalletBigDataPreferences.getInstance(this.activity).getString(WealthConstant.getSquareGridName(),
                "");
        try {
            cacheIds = (List<String>)this.gson.fromJson(json,
                    (new TypeToken<List<String>>() {}).getType());
        } catch (JsonSyntaxException e) {
            LogC.error("FourGridViewManager", "getCacheItemLists JsonSyntaxException");
            // Malformed JSON is treated like no cache: the null list goes on to the util, so no
            // exception escapes to the caller.
            cacheIds = null;
        }
        return GridServiceCardDataUtil.getWealthCardsFromJson(this.activity, cacheIds);
    }

    /**
     * Compares two lists by service card id, position by position, and reports false when the
     * cache is null or empty or the sizes differ. A null bean counts as an empty id on either
     * side. Example: cache ids [a, b] against server ids [a, c] match at index 0 and differ at
     * index 1, so the result is false; [a, b] against [a, b] gives true.
     */
    public final boolean isGridDataSame(List<? extends BaseServiceCardBean> serverItems,
            List<FourGridServiceBean> cacheItems) {
        if (cacheItems == null) {
            LogC.error("FourGridViewManager", "isGridDataSame cacheItem == null, no same & return false");
            return false;
        }
        if (cacheItems.isEmpty()) {
            LogC.error("FourGridViewManager", "isGridDataSame cacheItem isEmpty, no same & return false");
            return false;
        }
        if (serverItems.size() != cacheItems.size()) {
            LogC.error("FourGridViewManager",
                    "isGridDataSame srvSize=" + serverItems.size() + ", cacheItemSize=" + cacheItems.size()
                    + ", no same & return false");
            return false;
        }
        for (int i = 0; i < cacheItems.size(); i++) {
            BaseServiceCardBean cacheBean = cacheItems.get(i);
            BaseServiceCardBean serverBean = serverItems.get(i);
            String serviceBeanServiceId = "";
            String cacheBeanServiceId;
            if (cacheBean != null) {
                cacheBeanServiceId = cacheBean.getServiceCardId();
            } else {
                cacheBeanServiceId = "";
            }
            if (serverBean != null) {
                serviceBeanServiceId = serverBean.getServiceCardId();
            }
            LogC.info("FourGridViewManager",
                    "isGridDataSame index=" + i + ", cacheBeanServiceId=" + cacheBeanServiceId
                    + ", serviceBeanServiceId=" + serviceBeanServiceId);
            // TextUtils.equals also accepts null ids, so two beans whose getServiceCardId returns
            // null count as equal.
            if (!TextUtils.equals(cacheBeanServiceId, serviceBeanServiceId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens a credit card link, skipped while the activity is finishing. An "#h5/" prefix is
     * stripped: "#h5/apply" becomes "apply". A null or empty url is passed on as an empty string.
     */
    public final void openRedirectUrl(String redirectUrl) {
        if (this.activity != null && !this.activity.isFinishing()) {
            String url;
            if (!TextUtils.isEmpty(redirectUrl)) {
                if (redirectUrl.startsWith("#h5/")) {
                    url = redirectUrl.substring(4);
                } else {
                    url = redirectUrl;
                }
            } else {
                url = "";
            }
            ApplyCreditCardUtil.jumpToCreditCardWithChannels(this.activity, url, "wallet_wealth");
        }
    }

    // Shows the cached grid first, then queries the server data.
    public final void queryFunctionData() {
        // The cache is read before the query starts, so the list shown here is the same list the
        // callback compares against.
        List<FourGridServiceBean> list = loadCacheItems();
        if (this.activity != null && !this.activity.isFinishing()) {
            // Posting at the front of the queue draws the cached grid ahead of any messages
            // already waiting on this handler.
            this.handler.postAtFrontOfQueue(() -> showGridData(list));
        } else {
            LogC.error("FourGridViewManager", "getInfoAndShow activity is error");
        }
        // The server query runs even when the activity check above failed; only the cached redraw
        // is skipped.
        this.serviceCard.queryServiceCards(this.activity, WealthConstant.getSquareGridName(), null,
                new ServiceCardCallBack(list));
    }

    /**
     * Redraws the grid from cache only when the launcher refresh flag is raised.
     */
    public final void retryLoadCacheGridData() {
        boolean isRefreshLauncherGrid = ResumeRefreshManager.getInstance(this.activity)
                .needRefresh("launcher_refresh_wealth_grid", 0);
        LogC.info("FourGridViewManager",
                "setRetryLoadCacheGridData isRefreshLauncherGrid：" + isRefreshLauncherGrid);
        if (isRefreshLauncherGrid) {
            // The flag is cleared before loading, so a second call without a new flag raise does
            // nothing.
            ResumeRefreshManager.getInstance(this.activity).resetRefreshFlag("launcher_refresh_wealth_grid", 0);
            final List<FourGridServiceBean> cacheItems = loadCacheItems();
            if (this.activity == null || this.activity.isFinishing()) {
                LogC.error("FourGridViewManager", "setRetryLoadCacheGridData activity is error");
                return;
            }
            this.activity.runOnUiThread(() -> showGridDataOnUi(cacheItems));
        }
    }

    /**
     * Draws the cached grid through the handler posted in queryFunctionData; showGridDataOnUi does
     * the same through runOnUiThread.
     */
    public final void showGridData(List<FourGridServiceBean> list) {
        this.gridView.setDataAndShow(list);
    }

    public final void showGridDataOnUi(List<FourGridServiceBean> list) {
        this.gridView.setDataAndShow(list);
    }

    public void onLanguageChanged() {
        LogC.info("FourGridViewManager", "languageChange");
    }

    public void loadFunctionData(CheckWealthDataExistListener listener) {
        LogC.info("FourGridViewManager", "loadFunctionData");
        this.dataExistListener = listener;
        this.loadStartTime = System.currentTimeMillis();
        // Work runs through ThreadPoolFactory under task id 10010; queryFunctionData then hands
        // drawing back through the handler and runOnUiThread.
        ThreadPoolFactory.execute(10010, "FourGridViewManager", "loadFunctionData", () -> queryFunctionData());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogC.info("FourGridViewManager", "onConfigurationChanged");
        // A configuration change reruns the whole cache-then-server load, keeping whichever
        // listener is already set.
        loadFunctionData(this.dataExistListener);
    }

    public void refreshCachedGrid() {
        retryLoadCacheGridData();
    }

    public class GridItemClickListener implements FourGridItemClickListener {
        private GridItemClickListener() {}

        @Override
        public void onItemClick(int position, FourGridServiceBean bean) {
            // Drops a tap that comes too soon after the last one under the same key.
            if (WalletDoubleClickUtil.isDoubleClick("wealth_double_click_grid", 850L)) {
                LogC.error("FourGridViewManager", "GridItemClickListener isDoubleClick, return");
                return;
            }
            LogC.info("FourGridViewManager", "GridItemClickListener clickItem, [start]");
            // The click flag and time are stored per service card id before the login check, so a
            // tap by a logged-out user is still recorded.
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("wealth_click_" +
                    bean.getServiceCardId(), true);
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putLong("wealth_time_" +
                    bean.getServiceCardId(), System.currentTimeMillis());
            // Clears the report transaction id before this click is handled.
            ReportBiTransIdManager.setTransId(null);
            if (!AccountManager.getInstance().isLogin(FourGridViewManager.this.activity)) {
                LogC.error("FourGridViewManager", "GridItemClickListener jump to login & return");
                // A logged-out tap only starts login; no report or navigation happens.
                LoginAccountUtil.startLogin(FourGridViewManager.this.activity, "FourGridViewManager");
                return;
            }
            String title = bean.getTitle();
            String redirectUrl = bean.getRedirectUrl();
            LogC.debug("FourGridViewManager", "GridItemClickListener clickItem, [start] position=" + position + ", title=" + title);
            // The bean's redirect url is copied into its sub-redirect url before it goes to the
            // click manager.
            bean.setSubRedirectUrl(redirectUrl);
            WalletWealthReportUtil.reportGridClick(FourGridViewManager.this.gridItemCount, position, bean.getServiceCardId(), title, redirectUrl);
            // Beans with the credit card icon go through openRedirectUrl and return early,
            // skipping the click manager and the storage permission check.
            if (bean.getIconID() == R.drawable.ic_grid_credit_card) {
                FourGridViewManager.this.openRedirectUrl(redirectUrl);
                return;
            }
            // Urls starting with "#h5/" take the H5 route; an empty url or any other prefix goes
            // to the plain service card route.
            if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("#h5/")) {
                FourGridViewManager.this.clickManager.clickH5ServiceCard(bean);
            } else {
                FourGridViewManager.this.clickManager.clickServiceCard(bean);
            }
            EidSupportUtil.checkStoragePermission(FourGridViewManager.this.activity);
            LogC.info("FourGridViewManager", "GridItemClickListener clickItem, [end]");
        }
    }

    /**
     * Receives the server result for one load; it holds the cached list that was shown when the
     * query started.
     */
    public class ServiceCardCallBack implements IServiceCardCallBack<List<String>> {
        public final List<FourGridServiceBean> cacheItems;

        public ServiceCardCallBack(List<FourGridServiceBean> cacheItems) {
            this.cacheItems = cacheItems;
        }

        @Override
        public void onError(String errorDes) {
            String message = "loadFunctionData callError & gone, errorDes=" + errorDes + ", error_[useTime]=" + (System.currentTimeMillis() - FourGridViewManager.this.loadStartTime);
            LogC.error("FourGridViewManager", message);
            // An error reports no data and hides the grid, but leaves the stored JSON in place for
            // the next cache load.
            FourGridViewManager.this.dispatchDataExist(false);
            WalletWealthReportUtil.logHianalyticsInfo("wealth_log_four_grid", "FourGridViewManager", "[report]" + message);
            if (FourGridViewManager.this.activity == null || FourGridViewManager.this.activity.isFinishing()) {
                LogC.error("FourGridViewManager", "loadFunctionData activity is error");
                return;
            }
            FourGridViewManager.this.activity.runOnUiThread(() -> hideGridView());
        }

        @Override
        public void onSuccess(List<String> jsonList) {
            LogC.info("FourGridViewManager", "loadFunctionData callSuccess query_[useTime]=" + (System.currentTimeMillis() - FourGridViewManager.this.loadStartTime));
            if (jsonList == null) {
                LogC.error("FourGridViewManager", "loadFunctionData json is null & return");
                FourGridViewManager.this.dispatchDataExist(false);
                // A null result removes the stored ids, so later cache loads no longer read the
                // old list.
                WalletBigDataPreferences.getInstance(FourGridViewManager.this.activity).remove(WealthConstant.getSquareGridName());
                return;
            }
            if (jsonList.isEmpty()) {
                LogC.info("FourGridViewManager", "loadFunctionData list is empty & return");
                FourGridViewManager.this.dispatchDataExist(false);
                WalletBigDataPreferences.getInstance(FourGridViewManager.this.activity).remove(WealthConstant.getSquareGridName());
                return;
            }
            FourGridJsonAdapter fourGridJsonAdapter = new FourGridJsonAdapter(FourGridViewManager.this.activity);
            List<BaseServiceCardBean> dataFromJson = fourGridJsonAdapter.getDataFromJson(jsonList);
            // When parsing fails the cache and the visible grid are left as they were; only the
            // listener and the report hear about it.
            if (dataFromJson == null) {
                LogC.error("FourGridViewManager", "loadFunctionData dataFromJson = null & return");
                FourGridViewManager.this.dispatchDataExist(false);
                WalletWealthReportUtil.logHianalyticsInfo("wealth_log_four_grid", "FourGridViewManager", "[report]loadFunctionData dataFromJson = null & return");
                return;
            }
            LogC.info("FourGridViewManager", "loadFunctionData callSuccess, count=" + dataFromJson.size());
            // An unchanged list returns early. The visible cached grid, gridItemCount and the
            // stored JSON all stay as they were, and the listener is told that data exists.
            if (FourGridViewManager.this.isGridDataSame(dataFromJson, this.cacheItems)) {
                LogC.info("FourGridViewManager", "loadFunctionData the db data isSame & return");
                FourGridViewManager.this.dispatchDataExist(true);
                return;
            }
            final List<FourGridServiceBean> resultBeans = GridServiceCardDataUtil.getWealthCardsFromBeans(dataFromJson);
            FourGridViewManager.this.gridItemCount = resultBeans.size();
            // An empty bean list reports no data here, and showSuccessGridData reports it again
            // when it runs on the UI thread.
            if (FourGridViewManager.this.gridItemCount == 0)
                FourGridViewManager.this.dispatchDataExist(false);
            LogC.info("FourGridViewManager", "loadFunctionData callSuccess resultBeans size=" + resultBeans.size());
            if (FourGridViewManager.this.activity == null || FourGridViewManager.this.activity.isFinishing()) {
                LogC.error("FourGridViewManager", "loadFunctionData activity is error");
            } else {
                FourGridViewManager.this.activity.runOnUiThread(() -> showSuccessGridData(resultBeans));
            }
            WalletWealthReportUtil.logHianalyticsInfo("wealth_log_four_grid", "FourGridViewManager", "[report]loadFunctionData callSuccess resultBeans size=" + resultBeans.size());
            // The raw server strings are cached rather than the beans, so loadCacheItems can
            // rebuild beans with getWealthCardsFromJson. The write happens even when the UI step
            // above was skipped.
            WalletBigDataPreferences.getInstance(FourGridViewManager.this.activity).putString(WealthConstant.getSquareGridName(), FourGridViewManager.this.gson.toJson(jsonList));
        }

        /**
         * Runs on the UI thread. Visibility and the data-exist report both follow the list size,
         * so an empty result hides the grid and reports false.
         */
        private void showSuccessGridData(List<FourGridServiceBean> list) {
            FourGridViewManager.this.gridView.setVisibility((list.size() > 0) ? View.VISIBLE : View.GONE);
            FourGridViewManager.this.dispatchDataExist((list.size() > 0));
            FourGridViewManager.this.gridView.setDataAndShow(list);
            LogC.info("FourGridViewManager", "loadFunctionData callSuccess show finish_[useTime]=" + (System.currentTimeMillis() - FourGridViewManager.this.loadStartTime));
        }

        /**
         * Hides the grid after a query error; called on the UI thread.
         */
        public final void hideGridView() {
            FourGridViewManager.this.gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the listener without starting a load; the next dispatchDataExist reaches the new
     * one.
     */
    public void setDataExistListener(CheckWealthDataExistListener listener) {
        this.dataExistListener = listener;
    }
}
