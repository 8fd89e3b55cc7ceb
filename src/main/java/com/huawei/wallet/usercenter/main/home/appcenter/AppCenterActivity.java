/*
 * Shows recommended goods in up to eight category grids, for one of two entry sources read from
 * the launching intent. onCreate first picks the source and cache key, then binds the eight grids
 * and their item lists into two maps keyed "1" to "8", then loads data on a pool thread. If a
 * cached JSON list exists it is shown at once and a remote query only refreshes the cache; with no
 * cache the remote list is shown and then stored. Parsed items reach distributeItems on the UI
 * thread, which groups them by class sort into the grids, while allItems keeps the last list for
 * rebuilding on configuration changes.
 */
package com.huawei.wallet.usercenter.main.home.appcenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.main.home.gridviewpager.GridManagerDataLoader;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCenterActivity extends BaseActivity {

    // 日志输出标题
    public static final String TAG = "AppCenterActivity";

    // 1级目录
    public static final String CLASS_SORT_1 = "1";

    // 2级目录文件
    public static final String CLASS_SORT_2 = "2";

    // 3级目录文件
    public static final String CLASS_SORT_3 = "3";

    // 4级目录文件
    public static final String CLASS_SORT_4 = "4";

    // 5级目录文件
    public static final String CLASS_SORT_5 = "5";

    // 6级目录文件
    public static final String CLASS_SORT_6 = "6";

    // 7级目录文件
    public static final String CLASS_SORT_7 = "7";

    // 8级目录文件
    public static final String CLASS_SORT_8 = "8";

    // 根布局
    public View rootView;

    // 1级目录文件表格
    public AppCenterGridView gridView1;

    // 2级目录文件表格
    public AppCenterGridView gridView2;

    // 3级目录文件表格
    public AppCenterGridView gridView3;

    // 4级目录文件表格
    public AppCenterGridView gridView4;

    // 5级目录文件表格
    public AppCenterGridView gridView5;

    // 6级目录文件表格
    public AppCenterGridView gridView6;

    // 7级目录文件表格
    public AppCenterGridView gridView7;

    // 8级目录文件表格
    public AppCenterGridView gridView8;

    // key为类别索引，value为对应目录文件的集合
    public Map<String, List> itemsBySortMap = new HashMap<>();

    // key为类别索引，value为对应目录文件的表格
    public Map<String, AppCenterGridView> gridViewBySortMap = new HashMap<>();

    // 1级目录文件集合
    public List<HomeGridItem> itemsSort1 = new ArrayList<>();

    // 2级目录文件集合
    public List<HomeGridItem> itemsSort2 = new ArrayList<>();

    // 3级目录文件集合
    public List<HomeGridItem> itemsSort3 = new ArrayList<>();

    // 4级目录文件集合
    public List<HomeGridItem> itemsSort4 = new ArrayList<>();

    // 5级目录文件集合
    public List<HomeGridItem> itemsSort5 = new ArrayList<>();

    // 6级目录文件集合
    public List<HomeGridItem> itemsSort6 = new ArrayList<>();

    // 7级目录文件集合
    public List<HomeGridItem> itemsSort7 = new ArrayList<>();

    // 8级目录文件集合
    public List<HomeGridItem> itemsSort8 = new ArrayList<>();

    // 更多tab的缓存key
    public static final String LIFE_MORE_GRIDVIEW_KEY = "LIFE_MORE_GRIDVIEW";

    // 首页更多的缓存key
    public static final String WALLET_APP_CENTER_GRIDVIEW_KEY = "WALLET_APP_CENTER_GRIDVIEW";

    /**
     * Preference key for the cached goods JSON, set together with jumpSource in checkJumpSource2;
     * it must be set before loading starts, because loadCachedList, processList and
     * saveListToCache all pick their key from it.
     */
    public String cacheKey;

    /**
     * Chooses the query type in requestRecommendGoods: the life source maps to the
     * LIFE_MORE_GRIDVIEW type, and any other value maps to the app center type.
     */
    public String jumpSource;

    // 生活tab的更多入口跳转值
    public static final String LIFE_GRID_MORE_SOURCE = "life_grid_more";

    // 首页更多跳转值
    public static final String HOMEPAGE_GRID_MORE_SOURCE = "homepage_grid_more";

    /**
     * Last full list handed to distributeItems, kept so onConfigurationChanged can regroup without
     * reloading.
     */
    public List<HomeGridItem> allItems = new ArrayList<>();

    private void initView() {
        this.gridView1 = (AppCenterGridView)this.rootView.findViewById(R.id.app_center_grid1);
        this.gridView2 = (AppCenterGridView)this.rootView.findViewById(R.id.app_center_grid2);
        this.gridView3 = (AppCenterGridView)this.rootView.findViewById(R.id.app_center_grid3);
        this.gridView4 = (AppCenterGridView)this.rootView.findViewById(R.id.app_center_grid4);
        this.gridView5 = (AppCenterGridView)this.rootView.findViewById(R.id.app_center_grid5);
        this.gridView6 = (AppCenterGridView)this.rootView.findViewById(R.id.app_center_grid6);
        this.gridView7 = (AppCenterGridView)this.rootView.findViewById(R.id.app_center_grid7);
        this.gridView8 = (AppCenterGridView)this.rootView.findViewById(R.id.app_center_grid8);
        // Registration must follow the eight lookups, so that gridViewBySortMap holds the found
        // views rather than nulls that distributeItems would call setVisibility on.
        this.registerGridViews();
        // The no-network toast only informs the user; onCreate still starts loading, so cached
        // items can show offline.
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            ToastManager.showToastText(this, this.getResources().getString(R.string.scanqrcode_sdk_no_network));
        }
    }

    /**
     * The keys are the class sort strings that items carry, and both maps share them so each list
     * has its grid. An item whose class sort is outside "1" to "8" finds no entry and is dropped
     * in distributeItems.
     */
    public final void registerGridViews() {
        this.itemsBySortMap.put("1", this.itemsSort1);
        this.itemsBySortMap.put("2", this.itemsSort2);
        this.itemsBySortMap.put("3", this.itemsSort3);
        this.itemsBySortMap.put("4", this.itemsSort4);
        this.itemsBySortMap.put("5", this.itemsSort5);
        this.itemsBySortMap.put("6", this.itemsSort6);
        this.itemsBySortMap.put("7", this.itemsSort7);
        this.itemsBySortMap.put("8", this.itemsSort8);
        this.gridViewBySortMap.put("1", this.gridView1);
        this.gridViewBySortMap.put("2", this.gridView2);
        this.gridViewBySortMap.put("3", this.gridView3);
        this.gridViewBySortMap.put("4", this.gridView4);
        this.gridViewBySortMap.put("5", this.gridView5);
        this.gridViewBySortMap.put("6", this.gridView6);
        this.gridViewBySortMap.put("7", this.gridView7);
        this.gridViewBySortMap.put("8", this.gridView8);
    }

    /**
     * Runs on a pool thread, so preference reads and JSON parsing stay off the UI thread. When the
     * cache yields goods, they are shown now and the remote list is only saved for the next open.
     * When it yields none, the remote list is shown and also saved by processList.
     */
    public final void loadCachedList() {
        List<GoodsMatchInfo> listCachedGoodsInfo = null;
        String awBigData = "";
        if ("LIFE_MORE_GRIDVIEW".equals(this.cacheKey)) {
            awBigData = WalletBigDataPreferences.getInstance(this.mContext).getString("LIFE_MORE_GRIDVIEW", "");
        } else {
            awBigData = WalletBigDataPreferences.getInstance(this.mContext).getString("WALLET_APP_CENTER_GRIDVIEW", "");
        }
        listCachedGoodsInfo = RecommendGoodsUtil.parseGoodsMatchInfoList(awBigData);
        if (ListUtils.isEmpty(listCachedGoodsInfo)) {
            this.requestRecommendGoods(false);
        } else {
            this.processList(listCachedGoodsInfo, true);
            this.requestRecommendGoods(true);
        }
    }

    public final void requestRecommendGoods(boolean needDealWithCache) {
        RecommendGoodsManager mRecommendGoodsManager = new RecommendGoodsManager(this);
        List<String> queryTypeList = new ArrayList<>();
        if (LIFE_GRID_MORE_SOURCE.equals(this.jumpSource)) {
            queryTypeList.add("LIFE_MORE_GRIDVIEW");
        } else {
            queryTypeList.add("WALLET_APP_CENTER_GRIDVIEW");
        }
        // True means the cache is already on screen, so the remote result only replaces the stored
        // JSON; false routes it through processList with isCache false, which displays and stores
        // it.
        if (needDealWithCache) {
            mRecommendGoodsManager.queryGoodsListAsync(queryTypeList, listReturn -> this.handleRemoteListAndSave(listReturn));
        } else {
            mRecommendGoodsManager.queryGoodsListAsync(queryTypeList, listReturn -> this.handleRemoteListNoSave(listReturn));
        }
    }

    public final void handleRemoteListAndSave(List listReturn) {
        this.saveListToCache(listReturn);
    }

    public final void handleRemoteListNoSave(List listReturn) {
        this.processList(listReturn, false);
    }

    /**
     * Static bridge called from the Runnable in processList to reach distributeItems on the UI
     * thread.
     */
    public static void dispatchItems(AppCenterActivity context, List list) {
        context.distributeItems(list);
    }

    public final void processList(List<GoodsMatchInfo> list, boolean isCache) {
        // An empty list returns without touching the grids, so an empty remote result leaves any
        // cached grids showing.
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "processAppCenterList list is empty");
            return;
        }
        LogC.info(TAG, "processAppCenterList get service card success");
        final List<HomeGridItem> gridItems = GridManagerDataLoader.getInstance(this).parseGoodsInfoToHomeGridItem(list, true, this.cacheKey);
        // Lists that were just read from the cache are not written back; fresh remote lists are
        // stored as JSON under the key chosen by cacheKey.
        if (!isCache) {
            if (LIFE_MORE_GRIDVIEW_KEY.equals(this.cacheKey)) {
                WalletBigDataPreferences.getInstance(this.mContext).putString("LIFE_MORE_GRIDVIEW", new Gson().toJson(list));
            } else {
                WalletBigDataPreferences.getInstance(this.mContext).putString("WALLET_APP_CENTER_GRIDVIEW", new Gson().toJson(list));
            }
        }

        // Parsing and saving run on the calling thread; only the grouping is posted to the UI
        // thread, because it changes views.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppCenterActivity.dispatchItems(AppCenterActivity.this, gridItems);
            }
        });
    }

    public final void saveListToCache(List<GoodsMatchInfo> listReturn) {
        // Empty results return early and never overwrite an existing cache.
        if (ListUtils.isEmpty(listReturn)) {
            return;
        }
        LogC.info(TAG, "saveDataToCache() list isnot null, and save list");
        if (LIFE_MORE_GRIDVIEW_KEY.equals(this.cacheKey)) {
            WalletBigDataPreferences.getInstance(this.mContext).putString("LIFE_MORE_GRIDVIEW", new Gson().toJson(listReturn));
        } else {
            WalletBigDataPreferences.getInstance(this.mContext).putString("WALLET_APP_CENTER_GRIDVIEW", new Gson().toJson(listReturn));
        }
    }

    public final void startLoadData() {
        LogC.info(TAG, "loadAppCenterData() start to load data");
        final AppCenterActivity context = this;
        // Hands loadCachedList to the thread pool with no delay, keeping onCreate from blocking on
        // storage.
        ThreadPoolFactory.executeDelayed(0L, 10040, context.TAG, "loadAppCenterData", () ->  context.loadCachedList());
    }

    /**
     * The lists passed to the grids are these same instances, so clearing them here also empties
     * what each grid's holder references until it is rebound below.
     */
    public final void distributeItems(List<HomeGridItem> list) {
        allItems.clear();
        allItems.addAll(list);
        // Each call regroups from scratch, so a rebind with the kept list does not add items twice.
        for (List sortItems : itemsBySortMap.values()) {
            sortItems.clear();
        }

        for (HomeGridItem item : list) {
            String classSort = item.getClassSort();
            if (itemsBySortMap.get(classSort) == null) {
                continue;
            }

            itemsBySortMap.get(classSort).add(item);
        }

        // Example: items only in sorts "2" and "5" make those two grids visible, each titled with
        // its first item's class name, and set the other six to GONE. HashMap order does not
        // matter, since each grid has a fixed place in the layout.
        for (Map.Entry<String, List> entry: itemsBySortMap.entrySet()) {
            AppCenterGridView gridView = (gridViewBySortMap.get(entry.getKey()));
            final List groupItems = itemsBySortMap.get(entry.getKey());
            if (ListUtils.isEmpty(groupItems)) {
                gridView.setVisibility(View.GONE);
                continue;
            }

            gridView.setVisibility(View.VISIBLE);
            gridView.setDataList(((HomeGridItem) groupItems.get(0)).getClassName(), groupItems);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // A copy is required: distributeItems clears allItems before adding, so passing allItems
        // itself would empty it and blank every grid. Rebinding also reruns the grid layout, so
        // the column count follows the new screen.
        distributeItems(new ArrayList<>(allItems));
    }

    /**
     * override onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG,  "AppCenterActivity onCreate()", false);
        super.onCreate(savedInstanceState);
        this.rootView = LayoutInflater.from(this).inflate(R.layout.app_center_layout, null);
        this.setContentView(this.rootView);
        UiUtil.setPaddingWithSafeSide(this.rootView, 0, 0, 0, 0);
        // The source must be known before startLoadData, because both the cache key and the query
        // type come from it.
        this.checkJumpSource2();
        this.initView();
        this.startLoadData();
    }

    public final void checkJumpSource2() {
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        String tempSrc = safeIntent.getStringExtra("jump_src");
        // A missing extra, or any value other than the life source, falls back to the app center
        // source, key and title.
        if (TextUtils.isEmpty(tempSrc) || !LIFE_GRID_MORE_SOURCE.equals(tempSrc)) {
            this.jumpSource = HOMEPAGE_GRID_MORE_SOURCE;
            this.cacheKey = WALLET_APP_CENTER_GRIDVIEW_KEY;
            this.setTitle(R.string.hw_app_center);
        } else {
            this.jumpSource = LIFE_GRID_MORE_SOURCE;
            this.cacheKey = LIFE_MORE_GRIDVIEW_KEY;
            this.setTitle(R.string.hw_life_quality_life);
        }
        LogC.info(TAG, "checkJumpSource() jumpSource = " + this.jumpSource);
    }

}
