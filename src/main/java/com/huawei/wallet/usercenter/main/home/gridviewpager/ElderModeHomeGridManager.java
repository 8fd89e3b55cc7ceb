/*
 * Fills a two-column grid RecyclerView with items parsed from goods entries. The constructor sets
 * up the layout and adapter, then loads the first items from memory or from JSON cached in
 * WalletBigDataPreferences. If that yields nothing, loadDataAsync runs loadGoodsData on a pool
 * thread, which takes goods from HomeServiceBatchQueryManager or else queries
 * RecommendGoodsManager. processServerGoods parses the result and stops if it matches the current
 * items. Otherwise it rewrites the cache and posts applyGridItems to the main thread, which swaps
 * gridItems and redraws the adapter.
 */
package com.huawei.wallet.usercenter.main.home.gridviewpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.usercenter.main.cardpackage.ui.ElderModeMoreGridActivity;
import com.huawei.wallet.usercenter.main.home.ElderAdapter;
import com.huawei.wallet.usercenter.main.home.HomeServiceBatchQueryManager;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.GoodPlaceNameConfig;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老年模式下管理首页网格展示的逻辑类<br>
 */
public class ElderModeHomeGridManager {

    public static final int SPAN_COUNT = 2;

    public static final int ITEM_LIMIT = 4;

    /**
     * Preference key that holds the JSON list of GoodsMatchInfo. It is written when new goods
     * differ from the shown items and removed when the goods list comes back empty.
     */
    public static final String GRID_CONFIG_TRANSFER_KEY = "elder_homepage_grid_configuration_transfer";

    public static final String TAG = "ElderModeHomeGridManager";

    public static final String ACTION_CARD_DETAIL = "com.huawei.wallet.transit.action.CARD_DETAIL";

    public Activity activity;

    public ElderAdapter adapter;

    public HwRecyclerView recyclerView;

    public IServiceCard serviceCard;

    public List<HomeGridItem> gridItems = new ArrayList<>();

    /**
     * The raw goods list that gridItems was parsed from. It is kept so the items can be parsed
     * again when the locale changes.
     */
    public List<GoodsMatchInfo> goodsMatchInfos = new ArrayList<>();

    public final Gson gson;

    /**
     * Bound to the main looper, so the posted applyGridItems runs on the UI thread even when
     * processServerGoods runs on a pool thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final boolean verticalScrollEnabled;

    public HomeGirdItemClick itemClickListener;

    public boolean serverSynced = false;

    public boolean isElderMode = false;

    /**
     * The locale tag that gridItems was built for. Empty means no load has happened yet, which
     * forces loadGridItems to read the cache.
     */
    public String language = "";

    /**
     * Starts true and is cleared on first use, so notifyCardFlagIfNeeded notifies at most once per
     * manager.
     */
    public boolean cardFlagPending = true;

    public ElderModeHomeGridManager(@NonNull Activity activity, @NonNull HwRecyclerView recyclerView, boolean verticalScrollEnabled) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.verticalScrollEnabled = verticalScrollEnabled;
        isElderMode = CommonUtil.isDeviceUnsupported();
        this.gson = new GsonBuilder().create();
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        // Must come last, because it uses activity, recyclerView, verticalScrollEnabled and gson,
        // all assigned above.
        setupRecyclerView();
    }

    /**
     * There are three cases. First, if the items are non-empty and built for the current locale,
     * they are returned as they are. Second, if they are non-empty but were built under another
     * tag (say "zh-CN" while the locale is now "en-US"), goodsMatchInfos is parsed again without
     * reading preferences. Otherwise, the cached JSON is read.
     */
    public final List<HomeGridItem> loadGridItems() {
        if (gridItems != null && gridItems.size() > 0 && !TextUtils.isEmpty(language)
            && language.equals(LanguageUtil.getLocaleTag())) {
            LogC.info(TAG, "elder home grid getDataFromSp() end, itemList.size() = " + gridItems.size());
            return gridItems;
        } else if (!ListUtils.isEmpty(gridItems) && !TextUtils.isEmpty(language)
            && !language.equals(LanguageUtil.getLocaleTag())) {
            gridItems = GridManagerDataLoader.getInstance(activity).parseGoodsList(goodsMatchInfos, false);
            LogC.info(TAG, "elder home grid getDataFromSp() end, itemList.size() = " + gridItems.size()
                + ", language = " + language + ", LanguageUtil.getLocaleLanguage() = " + LanguageUtil.getLocaleTag());
            language = LanguageUtil.getLocaleTag();
            return gridItems;
        }
        String cachedJson = WalletBigDataPreferences.getInstance(activity).getString(GRID_CONFIG_TRANSFER_KEY, "");
        if (TextUtils.isEmpty(cachedJson)) {
            goodsMatchInfos = new ArrayList<>();
        } else {
            try {
                // If the JSON cannot be parsed, goodsMatchInfos keeps its previous value and is
                // parsed from that.
                goodsMatchInfos = this.gson.fromJson(cachedJson, TypeToken.getParameterized(List.class, GoodsMatchInfo.class).getType());
            } catch (JsonSyntaxException e) {
                LogC.info(TAG, "parse json failed");
            }
        }

        language = LanguageUtil.getLocaleTag();
        gridItems = GridManagerDataLoader.getInstance(activity).parseGoodsList(goodsMatchInfos, false);
        LogC.info(TAG, "elder home grid getDataFromSp() end, itemList.size() = " + gridItems.size() + ", language = " + language);
        return gridItems;
    }

    public final void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, SPAN_COUNT) {
            @Override
            public boolean canScrollVertically() {
                // Returns the flag given to the constructor, so the grid can be made to never
                // scroll vertically.
                return verticalScrollEnabled;
            }
        };
        this.recyclerView.setLayoutManager(layoutManager);

        this.adapter = new ElderAdapter(activity, this.verticalScrollEnabled);
        this.recyclerView.setAdapter(this.adapter);

        LogC.info(TAG, "load from sp start");
        gridItems = loadGridItems();
        // With nothing cached, the adapter shows an empty list until the asynchronous load posts
        // its items.
        if (gridItems.size() == 0) {
            loadDataAsync();
        }
        this.adapter.setItems(gridItems);
        LogC.info(TAG, "load from sp end");

        this.itemClickListener = new HomeGirdItemClick(activity);
        this.adapter.setItemListener(itemClickListener);
        this.adapter.setMoreItemClickListener(new ElderAdapter.OnMoreItemClickListener() {
            @Override
            public void onMoreItemClick(HomeGridItem item, int position) {
                Intent intent = new Intent(activity, ElderModeMoreGridActivity.class);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            }
        });

        this.adapter.setItems(gridItems);
    }

    /**
     * Returns false when the current list is null or empty, or when the sizes differ. Otherwise,
     * each position is compared by service card id and tips, except positions where the current
     * item has a native ad, which are not compared. For example, current [ad, B] and new [X, B]
     * with equal tips count as the same.
     */
    public final boolean isDbDataSame(List<HomeGridItem> gridItems) {
        if (this.gridItems != null && !this.gridItems.isEmpty()){
            if (gridItems.size() != this.gridItems.size()) {
                return false;
            } else {
                for (int index = 0; index < this.gridItems.size(); index ++) {
                    if (this.gridItems.get(index).getNativeAd() == null) {
                        if (!TextUtils.equals(this.gridItems.get(index).getServiceCardId(), gridItems.get(index).getServiceCardId())) {
                                return false;
                            } else if (!TextUtils.equals(this.gridItems.get(index).getTips(), gridItems.get(index).getTips())) {
                            return false;
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public final void loadGoodsData() {
        List<GoodsMatchInfo> homeGridGoods = HomeServiceBatchQueryManager.getInstance().getHomeGridGoods(activity);
        // The server is queried only when the batch query manager has no grid goods. Its callback
        // then goes through the same processing path.
        if (ListUtils.isEmpty(homeGridGoods)) {
            new RecommendGoodsManager(activity).queryGoodsFromServerAsync(GoodPlaceNameConfig.getHomepageGridView(),
                result -> handleServerGoods(result));
        } else {
            processServerGoods(homeGridGoods);
        }
    }

    public final void loadDataAsync() {
        // Runs loadGoodsData on a pool thread, so both goods sources are read off the caller's
        // thread.
        ThreadPoolFactory.executeByType(
            10010,
            "ElderModeHomeGridManager",
            "loadDataFromServiceCard",
            this::loadGoodsData
        );
    }

    /**
     * 刷新首页网格展示UI
     */
    public void refreshHomeGrid() {
        LogC.info(TAG, "refreshHomeGrid");
        showGridView();
    }

    /**
     * 设置标志并重新加载首页网格数据<br>
     *
     * @param dataQueryCompleted 数据查询完成标志
     * @param inElderMode 老年模式标志
     */
    public void setFlagsAndReload(boolean dataQueryCompleted, boolean inElderMode) {
        // Stores both flags before reloading, so they are already set when the reload starts.
        this.serverSynced = dataQueryCompleted;
        this.isElderMode = inElderMode;
        loadDataAsync();
    }

    public final void showGridView() {
        // Before the constructor has built the adapter, this does nothing.
        if (adapter != null) {
            adapter.setItems(gridItems);
            notifyCardFlagIfNeeded();
            LogC.info(TAG, "[HomePage] showGridView finish");
        }
    }

    public final void notifyCardFlagIfNeeded() {
        // All three conditions must hold. The pending flag is cleared before the notify call, so
        // even a repeated showGridView triggers only one notification.
        if (CommonUtil.isDeviceUnsupported() && AccountManager.getInstance().isAccountLogin(activity) && cardFlagPending) {
            cardFlagPending = false;
            ActivityManageOperate.setActivityCardFlagAndNotify(activity, "");
        }
    }

    /**
     * 刷新适配器UI
     */
    public void notifyGridChanged() {
        // Redraws the items the adapter already holds without replacing gridItems.
        adapter.notifyDataSetChanged();
    }

    public final void handleServerGoods(List<GoodsMatchInfo> result) {
        processServerGoods(result);
    }

    public final void processServerGoods(List<GoodsMatchInfo> result) {
        // An empty result clears the cached JSON but leaves the current items on screen.
        if (ListUtils.isEmpty(result)) {
            LogC.info(TAG, "result from server is empty");
            WalletBigDataPreferences.getInstance(activity).remove(GRID_CONFIG_TRANSFER_KEY);
            return;
        }
        this.goodsMatchInfos = result;
        LogC.info(TAG, "get service card success and size: " + this.goodsMatchInfos.size());
        List<HomeGridItem> itemList = GridManagerDataLoader.getInstance(this.activity).parseGoodsList(result, false);
        // When the parsed items match the shown ones, the cache is not rewritten and only the card
        // flag check runs. goodsMatchInfos has already been replaced, though.
        if (isDbDataSame(itemList)) {
            LogC.info(TAG, "the db data isSame");
            notifyCardFlagIfNeeded();
            return;
        }
        WalletBigDataPreferences.getInstance(this.activity).putString(GRID_CONFIG_TRANSFER_KEY, gson.toJson(result));
        // Update UI on MainThread
        mainHandler.post(() -> applyGridItems(itemList));
        LogC.info(TAG, "load data by serviceCard finish");
    }

    /**
     * Runs on the main thread through mainHandler; it replaces gridItems there before redrawing.
     */
    public final void applyGridItems(List<HomeGridItem> itemList) {
        this.gridItems = itemList;
        showGridView();
    }
}
