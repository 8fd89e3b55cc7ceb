/*
 * Loads the featured service goods shown as a grid on the mine page, using a JSON cache in
 * WalletBigDataPreferences and a server query through RecommendGoodsManager. loadFeaturedServices
 * checks account and device conditions, then runs loadCachedGoods on a pool thread. A non-empty
 * cache is shown at once and, except on resume or visibility changes, refreshed from the server
 * for the next load; an empty cache triggers a server query whose result is both shown and cached.
 * Showing converts goods to grid items, hands them to the adapter on the UI thread, then runs a
 * background badge update that reposts the list when it changes.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.app.Activity;

import com.google.gson.Gson;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.main.home.gridviewpager.GridManagerDataLoader;
import com.huawei.wallet.usercenter.main.utils.GridServiceCardDataUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.StringUtils;

public class MineFeaturedServicesManager {

    public final static String TAG = "MineFeaturedServicesManager";

    /**
     * Card id sent in every goods query and used when converting goods to grid items, so cached
     * and server data map to the same grid.
     */
    public final static String GRID_CARD_ID = "WALLET_MINEPAGE_GRIDVIEW";

    public static final String SP_NAME = "mine_featured_services_sp";

    /**
     * SP_NAME and SERVER_NAME are only report tags telling whether a logged list came from the
     * cache or the server; the goods themselves are stored under CACHE_SP_KEY.
     */
    public static final String SERVER_NAME = "mine_featured_services_server";

    public static final String CACHE_SP_KEY = "mine_featured_services_catch_dex";

    public static void saveGoodsToCache(Activity activity, Gson gson, List<GoodsMatchInfo> mList) {
        // An empty server list removes the stored JSON, so the next load queries the server
        // instead of showing old goods.
        if (ListUtils.isEmpty(mList)) {
            LogC.info(TAG, "queryGoodsInfoAndSave(), data from server is null");
            WalletBigDataPreferences.getInstance(activity).remove(CACHE_SP_KEY);
        } else {
            LogC.info(TAG, "queryGoodsInfoAndSave(), data from server save to sp");
            WalletBigDataPreferences.getInstance(activity).putString(CACHE_SP_KEY, gson.toJson(mList));
        }
    }

    public static void setAdapterData(MyAdapter adapter, List<HomeGridItem> homeGridItems) {
        adapter.setFeaturedServices(homeGridItems);
    }

    public final void showGridGoods(final Activity activity, List<GoodsMatchInfo> data, MyAdapter myAdapter) {
        List<HomeGridItem> homeGridItemList = GridManagerDataLoader.getInstance(activity).parseGoodsInfoToHomeGridItem(data, false, GRID_CARD_ID);
        // Parsing runs on the calling pool thread; only the adapter update is posted, because
        // views must be changed on the UI thread.
        activity.runOnUiThread(() -> setAdapterData(myAdapter, homeGridItemList));
        queryBadgeAsync(activity, homeGridItemList, myAdapter);
    }

    public static boolean logGoodsReport(String spName, List<GoodsMatchInfo> mList) {
        if (ListUtils.isEmpty(mList)) {
            ReportUtil.newBuilder(spName).setLogDesc("dataList is empty").report();
            return false;
        }
        ReportUtil.newBuilder(spName).setLogDesc(mList.toString()).report();
        return true;
    }

    public final void onServerGoodsLoaded(Activity activity, MyAdapter myAdapter, Gson gson, List<GoodsMatchInfo> mList) {
        logGoodsReport(SERVER_NAME, mList);
        if (ListUtils.isEmpty(mList)) {
            LogC.info(TAG, "goods info from server is null");
            WalletBigDataPreferences.getInstance(activity).remove(CACHE_SP_KEY);
        } else {
            // Unlike a background cache refresh, a server result here is both shown and saved.
            showGridGoods(activity, mList, myAdapter);
            WalletBigDataPreferences.getInstance(activity).putString(CACHE_SP_KEY, gson.toJson(mList));
        }
    }

    public static void applyAdapterData(MyAdapter adapter, List<HomeGridItem> homeGridItems) {
        adapter.setFeaturedServices(homeGridItems);
    }

    public static void postBadgeUpdate(List<HomeGridItem> homeGridItemList, final Activity activity, MyAdapter adapter) {
        // The list is reposted only when updateGridBadgeInfo returns true and the activity is
        // neither finishing nor destroyed.
        if (GridServiceCardDataUtil.updateGridBadgeInfo(homeGridItemList) && !activity.isFinishing() && !activity.isDestroyed()) {
            UIUtil.runOnUiThread(() -> applyAdapterData(adapter, homeGridItemList));
        }
    }

    public final void queryBadgeAsync(final Activity activity, final List<HomeGridItem> homeGridItemList, MyAdapter myAdapter) {
        // An empty grid has no badges to look up, so no task is queued.
        if (homeGridItemList == null || homeGridItemList.size() == 0) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, "MineFeaturedServicesManager",
                "mineFeaturedGrid_queryBadgeBusinessSupport", () -> postBadgeUpdate(homeGridItemList, activity, myAdapter));
    }

    public final void refreshGoodsCache(Activity activity, RecommendGoodsManager manager, ArrayList<String> arrayList, Gson gson) {
        // The refreshed list is only saved, not shown; it appears the next time loadCachedGoods
        // reads the cache.
        manager.queryGoodsListAsync(arrayList, mList -> saveGoodsToCache(activity, gson, mList));
    }


    public final void loadCachedGoods(Activity activity, MyAdapter myAdapter, String from) {
        Gson gson = new Gson();
        String data = WalletBigDataPreferences.getInstance(activity).getString(CACHE_SP_KEY, "");
        List<GoodsMatchInfo> mList = RecommendGoodsUtil.parseGoodsMatchInfoList(data);
        logGoodsReport(SP_NAME, mList);
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(activity);
        ArrayList<String> cardIds = new ArrayList<>();
        cardIds.add(GRID_CARD_ID);
        // When ListUtils.isEmpty accepts the parsed cache, nothing is shown yet and the load goes
        // to the server instead.
        if (ListUtils.isEmpty(mList)) {
            recommendGoodsManager.queryGoodsListAsync(cardIds, data1 -> onServerGoodsLoaded(activity, myAdapter, gson, data1));
            return;
        }
        LogC.info(TAG, "cache data not null");
        showGridGoods(activity, mList, myAdapter);
        // Loads from onResume or onHiddenChanged show the cache without a server refresh; any
        // other from value, including null, also refreshes the cache in the background.
        if (StringUtils.equals(from, "onResume") || StringUtils.equals(from, "onHiddenChanged")) {
            return;
        }
        refreshGoodsCache(activity, recommendGoodsManager, cardIds, gson);
    }

    public final void fetchFeaturedServices(Activity activity, MyAdapter adapter, String from) {
        loadCachedGoods(activity, adapter, from);
    }


    /**
     * we get data from servicecard
     */
    public void loadFeaturedServices(final Activity activity, MyAdapter adapter, String from) {
        if (activity == null || adapter == null) {
            LogC.info(TAG, "activity == null || adapter == null");
            return;
        }
        // judge is chinese account, to decide whether to show feature service content
        if (PhoneDeviceUtil.isOtherPhone() || AccountComonUtil.isChildAccount() || !ExtendServiceUtil.getInstance(activity).isExtendServiceOpen() || !LicenseCommonUtil.isChinaCountry(activity) || ElderModeUtil.isElderModeActive()) {
            LogC.info(TAG, "isThirdPartyPhone is true || account is child or oversea || close extend service");
            return;
        }
        // A zero delay queues the load on the pool at once, keeping preference reads and parsing
        // off the caller's thread.
        ThreadPoolFactory.executeDelayed(0L, 10040, "MineFeaturedServicesManager", "getDataFromServiceCard", () -> fetchFeaturedServices(activity, adapter, from));
    }
}
