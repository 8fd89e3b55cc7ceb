/*
 * Builds the paged grid of service items shown in a view pager with a dots indicator, and keeps it
 * current. On construction it sizes the grid from the screen and scale state and fills it from the
 * local cache. It fetches service-card data on a pool thread when the cache is empty or a resume
 * flag asks for it. A fetched list is compared with what is shown, and only a changed list is
 * saved and handed to the adapter, on the main thread. Around the service items it keeps a More
 * cell and an optional ad cell, whose indexes come from the current column and row counts and are
 * moved again when the cell count changes. Flags such as isServiceCardFetching, isPpsAdShown and
 * isRetryingLoadCache carry state between these steps, and callers set or clear them before
 * starting work.
 */
package com.huawei.wallet.usercenter.main.home.gridviewpager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.gridviewpager.GridViewConfig;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.pps.util.PpsAdsFilterUtil;
import com.huawei.wallet.recommendgoods.QueryRecommendGoodsCallBack;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.QueryRecommendGoodsResponse;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.usercenter.ad.gridpps.GridPpsAd;
import com.huawei.wallet.usercenter.ad.gridpps.GridPpsClick;
import com.huawei.wallet.usercenter.ad.gridpps.GridPpsTipsDic;
import com.huawei.wallet.usercenter.common.ServiceCardControl;
import com.huawei.wallet.usercenter.main.home.HomeServiceBatchQueryManager;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.GoodPlaceNameConfig;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.HomeServiceCardConfig;
import com.huawei.wallet.usercenter.main.utils.GridServiceCardDataUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ControlUtil;
import com.huawei.wallet.util.ResumeRefreshManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeGridManager {

    public static final int DEFAULT_COLUMN_COUNT = 4;

    /**
     * Used as the column count of the single-row landscape layout on large screens, and as the
     * base of the default static indexes below.
     */
    public static final int ITEM_LIMIT_MEDIUM = 8;

    /**
     * Bottom margin in dp under the pager when the dots indicator shows; updatePagerLayout
     * converts it to pixels.
     */
    public static final int DEFAULT_BOTTOM_MARGIN = 32;

    public static final int PORTRAIT_ITEM_LIMIT = 8;

    /**
     * Bottom margin in dp on pads when no dots show; phones use 8 dp in that case.
     */
    public static final int PAD_BOTTOM_MARGIN_SMALL = 24;

    public static final String LOG_TAG = "HomeGridManager";

    public Activity activity;

    public final HwViewPager viewPager;

    public final HwDotsPageIndicator dotsIndicator;

    public HomeGridViewPagerAdapter<HomeGridItem> gridAdapter;

    public HomeGirdItemClick itemClickListener;

    public boolean isRefreshLauncherGrid;

    /**
     * Items whose URL contains this string get their red dot and tips set from the activity tips
     * in refreshGridItems.
     */
    public static final String CARD_DETAIL_ACTION = "com.huawei.wallet.transit.action.CARD_DETAIL";

    /**
     * Marker passed to createPpsAdItem, not a list index; the ad is placed at adInsertIndex or at
     * the end of the list.
     */
    public static final int PPS_AD_POSITION = 9;

    public static final String SERVICE_CARD_CONFIG_ID = HomeServiceCardConfig.getGridItemName();

    /**
     * Last ad cell built by insertPpsAdIntoList; removeSpecialItems looks for this instance to
     * move it.
     */
    public HomeGridItem ppsAdItem = new HomeGridItem();

    /**
     * Replaced by a new instance on every addMoreIcon call, so removeSpecialItems searches for the
     * latest one built.
     */
    public HomeGridItem moreItem = new HomeGridItem();

    public HomeGridItem placeholderItem = new HomeGridItem();

    public INativeAd nativeAd;

    /**
     * Index of the ad cell once the list has at least maxItemsWithAd items. The four indexes here
     * are static, so all instances share them, and each initAdapterConfig call overwrites them as
     * cells minus 2, minus 1, cells, and cells minus 1.
     */
    public static int adInsertIndex = ITEM_LIMIT_MEDIUM;

    /**
     * Item count from which the ad goes to adInsertIndex instead of being appended.
     */
    public static int maxItemsWithAd = ITEM_LIMIT_MEDIUM + 1;

    /**
     * Cells on one page; a longer list shows the dots, and from this size on More is inserted at
     * moreIconIndex instead of appended.
     */
    public static int totalGridCount = ITEM_LIMIT_MEDIUM + 2;

    /**
     * Last cell of the first page, where More sits once the list fills a page; with a 4×2 grid
     * this is index 7.
     */
    public static int moreIconIndex = ITEM_LIMIT_MEDIUM + 1;

    /**
     * Last page reported by the indicator; refreshAdapterView restores it after clamping it to the
     * page count.
     */
    public int currentPageIndex = 0;

    /**
     * List on screen. loadDataFromCache and onServerDataLoaded replace it, the ad and More helpers
     * edit it in place, and the adapter receives it through setItems.
     */
    public List<HomeGridItem> gridItems = new ArrayList<>();

    /**
     * Used to post work from pool threads back to the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only in createPpsAdItem and cleared only by resetPpsAdShown. While it is true,
     * refreshGridItems and postDelayedRefreshPps do not insert an ad, while processServiceCardList
     * inserts one only when it is true.
     */
    public boolean isPpsAdShown = false;

    /**
     * One-shot gate: the first notifyActivityCardFlag call made while logged in clears it.
     */
    public boolean shouldNotifyActivityCard = true;

    /**
     * 表示当前是否正在从ServiceCard获取数据，此时禁止其他调用
     */
    public boolean isServiceCardFetching = false;

    public IServiceCard serviceCardApi;

    public static final int ROWS_DOUBLE = 2;

    public static final int ROWS_SINGLE = 1;

    public static final int COLUMNS_FIVE = 5;

    public static final int COLUMNS_SIX = 6;

    /**
     * Created on the first initAdapterConfig call; later calls only change its column and row
     * counts on the same instance.
     */
    public GridViewConfig gridViewConfig;

    /**
     * When false, loadDataFromCache and processServiceCardList add no More cell, though
     * insertPpsAdIntoList and removeSpecialItems still re-add one they took out.
     */
    public boolean isMoreItemSupported;

    /**
     * 是否在进行缓存数据重加载。重加载开始时为true, 在重加载结束时被设置为false。
     */
    public volatile boolean isRetryingLoadCache = false;

    /**
     * The order matters: the dots need colours, and isMoreItemSupported must be read before
     * initViewAndAdapter loads the cache.
     */
    public HomeGridManager(@NonNull Activity activity, @NonNull HwViewPager viewPager, @NonNull HwDotsPageIndicator dotsIndicator) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.dotsIndicator = dotsIndicator;
        initDotColors();
        // The switch value comes from a dictionary entry, with "true" passed as the lookup
        // default.
        isMoreItemSupported = ControlUtil.isSwitchOn(LOG_TAG, activity, GetDicUtil.getDicValue("homegrid_support_more_item_dic", "homegrid_support_more_item_value", "true"));
        // Registers the two flag names that checkRefreshState later asks needRefresh about.
        ResumeRefreshManager.getInstance(activity).setRefreshFlags(new String[]{"launcher_refresh_home_grid", "launcher_refresh_home_grid_service"});
        this.serviceCardApi = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        initViewAndAdapter();
    }

    /**
     * Builds the adapter, sizes the grid, fills it from the cache and then links the pager and the
     * indicator.
     */
    public final void initViewAndAdapter() {
        int scaleLevel;
        if (!PhoneDeviceUtil.isPadDevice()) {
            // 获取界面缩放等级
            scaleLevel = UiUtil.getScaleLevel(activity);
        } else {
            // Pads always use scale level 2, so they never take the custom layout manager branch
            // below.
            scaleLevel = 2;
        }
        boolean isCustomLayoutManager;
        Rect safeInsets = HwDisplaySizeUtil.c();
        if (scaleLevel == 3 && safeInsets.left > 0) {
            // 缩放等级为3且左侧存在安全区时，使用自定义layout manager
            isCustomLayoutManager = true;
        } else {
            isCustomLayoutManager = false;
        }
        LogC.info(LOG_TAG, "initViewAndAdapter scaleLevel:" + scaleLevel + ", isCustomLayoutManager:" + isCustomLayoutManager + ", safeInsets.left:"
                        + safeInsets.left);
        // The adapter starts with the current list; any list built later reaches it only through
        // setItems.
        gridAdapter = new HomeGridViewPagerAdapter<>(gridItems, isCustomLayoutManager);
        gridAdapter.setExposeListener(new HomeGridViewPagerAdapter.HomeItemExposeListener() {
            @Override
            public void onItemExpose(View view, Object o, int position) {
                RecommendGoodsReportUtil.reportExpose(view, (HomeGridItem) o);
            }
        });
        gridAdapter.setTag("home_");
        // Runs before the cache load so that the static indexes match this screen before More and
        // the ad are placed; on this first call oldRows is 0, so no items are moved.
        initAdapterConfig();
        gridAdapter.setConfig(gridViewConfig);
        LogC.info(LOG_TAG, "load from sp start");
        loadDataFromCache();
        LogC.info(LOG_TAG, "load from sp end");
        itemClickListener = new HomeGirdItemClick(activity);
        gridAdapter.setItemListener(itemClickListener);
        // 设置viewPager和dotsIndicator相互联系
        viewPager.setAdapter(gridAdapter);
        dotsIndicator.setViewPager(viewPager);
        // Selecting a page resizes the pager to that page's height.
        dotsIndicator.setOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                updatePagerHeight(pageIndex);
            }
        });
    }

    /**
     * 更新viewPager的高度为当前页子view的高度
     *
     * @param pageIndex 当前所在的page索引
     */
    public final void updatePagerHeight(int pageIndex) {
        // Uses the pager child at the same index as the page, when present, and copies its measured height.
        View child = viewPager.getChildAt(pageIndex);
        if (child != null) {
            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            lp.height = child.getMeasuredHeight();
            viewPager.setLayoutParams(lp);
        }
        // Stored even when no child exists, so refreshAdapterView can return to this page.
        this.currentPageIndex = pageIndex;
    }

    /**
     * Runs on a pool thread: the loader cache is cleared off the main thread, and the reload
     * continues on the UI thread.
     */
    public final void reloadCacheGridData(final boolean shouldUpdate) {
        GridManagerDataLoader.getInstance(activity).clearCache();
        UIUtil.runOnUiThread(() -> onCacheReloaded(shouldUpdate));
    }

    public final void onCacheReloaded(boolean shouldUpdate) {
        loadDataFromCache();
        // Clearing this lets the next checkRefreshState start another cache reload.
        isRetryingLoadCache = false;
        if (shouldUpdate) {
            // The fetch guard is cleared so the fetch below is not skipped by a fetch flagged
            // earlier.
            isServiceCardFetching = false;
            loadDataFromServiceCard("setRetryLoadCacheGridData");
        }
    }

    /**
     * Posted 300 ms after a same-data result; it adds the cached ad only if none was shown yet.
     */
    public final void postDelayedRefreshPps() {
        if (!isPpsAdShown) {
            nativeAd = PpsAdsFilterUtil.getPpsDataFromCache();
            if (nativeAd != null) {
                LogC.info(LOG_TAG, "GridPpsAd postDelayedRefreshPps() add pps data");
                insertPpsAd(nativeAd);
            }
        }
    }

    public final void onServerDataLoaded(List<HomeGridItem> result) {
        // The adapter keeps the old list until refreshGridItems passes this one on through
        // setItems.
        this.gridItems = result;
        WalletProcessAnalysisUtil.endProcess("Wallet_109", "main_grid_server_end, size" + this.gridItems.size(), null,
                null);
        refreshGridItems();
    }

    public void loadData() {
        loadDataFromServiceCard("loadData");
    }

    /**
     * Skips the call when a fetch is flagged or there is no network. This method sets the flag;
     * callers that want a new fetch clear it first, as loadDataFromCache, onCacheReloaded,
     * checkRefreshState and refreshDcepHomeGrid do.
     */
    public final void loadDataFromServiceCard(final String calledBy) {
        LogC.info(LOG_TAG, "loadDataFromServiceCard by: " + calledBy);
        if (isServiceCardFetching || !NetworkUtil.isNetworkAvailable(this.activity)) {
            // 已经从ServiceCard获取数据或无网络，直接返回
            LogC.info(LOG_TAG, "loadDataFromServiceCard has do fetch from sc, return");
            return;
        }
        // 标记任务开始
        isServiceCardFetching = true;
        // Zero delay: the fetch is only moved off the calling thread.
        ThreadPoolFactory.executeDelayed(0L, 10040, LOG_TAG, "loadDataFromServiceCard",
                () -> fetchServiceCardData(calledBy));
    }

    /**
     * Takes the cached list as the shown list, adds More and the cached ad, and hands the list to
     * the adapter.
     */
    public void loadDataFromCache() {
        gridItems = GridManagerDataLoader.getInstance(activity).getData();
        // An empty cache starts a fetch but does not stop here, so the empty list still reaches
        // the adapter.
        if (gridItems.size() == 0) {
            isServiceCardFetching = false;
            loadDataFromServiceCard("initViewAndAdapter");
        }
        if (isMoreItemSupported) {
            addMoreIcon(activity, gridItems);
        }
        nativeAd = PpsAdsFilterUtil.getPpsDataFromCache();
        // insertPpsAd hands the list to the adapter itself, so only the other branch calls
        // setItems; an empty list gets no ad.
        if (nativeAd != null && !gridItems.isEmpty()) {
            insertPpsAd(nativeAd);
        } else {
            gridAdapter.setItems(gridItems);
        }
        if (gridItems.size() > 1) {
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_109",
                    "main_grid_cache_end, size_" + gridItems.size(), false);
        }
        updatePagerLayout();
        startBadgeQuery();
    }

    /**
     * Marks the reload as running, resets the launcher flag and, with shouldUpdate, also clears
     * the service flag, then reloads on a pool thread.
     */
    public final void setRetryLoadCacheGridData(final boolean shouldUpdate) {
        isRetryingLoadCache = true;
        ResumeRefreshManager.getInstance(activity).resetRefreshFlag("launcher_refresh_home_grid", 0);
        if (shouldUpdate) {
            ResumeRefreshManager.getInstance(activity).clearRefreshFlag("launcher_refresh_home_grid_service");
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "setRetryLoadCacheGridData", () -> reloadCacheGridData(shouldUpdate));
    }

    public void onResumeRefresh() {
        checkRefreshState();
    }

    public void onRefreshCheck() {
        checkRefreshState();
    }

    public void onRefreshGridView() {
        refreshAdapterView();
    }

    /**
     * Chooses between a cache reload, a service-card fetch, both, or only a badge query, from the
     * two resume flags.
     */
    public final void checkRefreshState() {
        LogC.info(LOG_TAG, "setRetryLoadCacheGridData start");
        boolean isRefreshHomegird = ResumeRefreshManager.getInstance(activity).needRefresh("launcher_refresh_home_grid", 0);
        // A launcher refresh is not started while a cache reload is still running.
        isRefreshLauncherGrid = isRefreshHomegird && !isRetryingLoadCache;
        boolean isRefreshServiceGrid = ResumeRefreshManager.getInstance(activity).needRefresh("launcher_refresh_home_grid_service",
                1);
        LogC.info(LOG_TAG, "setRetryLoadCacheGridData isRefreshLauncherGrid：" + isRefreshLauncherGrid + " isRefreshServiceGrid：" + isRefreshServiceGrid);
        if (isRefreshLauncherGrid && isRefreshServiceGrid) {
            // refresh both cache and service card
            setRetryLoadCacheGridData(true);
        } else if (isRefreshServiceGrid) {
            // refresh only service card
            ResumeRefreshManager.getInstance(activity).clearRefreshFlag("launcher_refresh_home_grid_service");
            isServiceCardFetching = false;
            loadDataFromServiceCard("setRetryLoadCacheGridData");
        } else if (isRefreshLauncherGrid) {
            // refresh only cache
            setRetryLoadCacheGridData(false);
        } else {
            // With neither flag set, only the badges are queried again.
            startBadgeQuery();
        }
    }

    /**
     * Re-derives the grid size, which may move the special cells, then redraws and returns to the
     * saved page.
     */
    public final void refreshAdapterView() {
        initAdapterConfig();
        gridAdapter.setConfig(gridViewConfig);
        updatePagerLayout();
        gridAdapter.notifyDataSetChanged();
        // 窗口变化的时候，重置视图
        if (currentPageIndex >= gridAdapter.getCount()) {
            // Example: on page index 2 of 3, a change to one page gives a count of 1, so the index
            // becomes 0.
            currentPageIndex = gridAdapter.getCount() - 1;
        }
        viewPager.setCurrentItem(currentPageIndex);
    }

    public void refreshHomeGrid() {
        LogC.info(LOG_TAG, "refreshHomeGrid");
        refreshGridItems();
    }

    /**
     * refresh the shown grid items
     */
    public final void refreshGridItems() {
        // Adds the cached ad first, but only when no ad was shown yet.
        if (!isPpsAdShown) {
            nativeAd = PpsAdsFilterUtil.getPpsDataFromCache();
            if (nativeAd != null) {
                LogC.info(LOG_TAG, "GridPpsAd will refresh servicecard data, and pps data");
                insertPpsAd(nativeAd);
            } else {
                LogC.info(LOG_TAG, "GridPpsAd will refresh servicecard data, but no pps data");
            }
        }
        // The iterator allows removal while looping, so gridItems must be a list that supports
        // remove.
        for (Iterator<HomeGridItem> iterator = gridItems.iterator(); iterator.hasNext();) {
            HomeGridItem homeGridItem = iterator.next();
            LogC.info(LOG_TAG, "homeGridItem.getUrl" + homeGridItem.getUrl());
            if (shouldRemoveItem(homeGridItem)) {
                iterator.remove();
            } else if (!TextUtils.isEmpty(homeGridItem.getUrl())
                               && homeGridItem.getUrl().contains(CARD_DETAIL_ACTION)) {
                // Card-detail items show a red dot while activity tips exist; otherwise their tips
                // and dot are cleared.
                if (!TextUtils.isEmpty(ActivitiesCardUtil.getActivityTips(activity))) {
                    homeGridItem.setShowRedDot(true);
                } else {
                    homeGridItem.setTips("");
                    homeGridItem.setShowRedDot(false);
                }
            }
        }
        // The list goes to the adapter before refreshAdapterView redraws and restores the page.
        gridAdapter.setItems(gridItems);
        refreshAdapterView();
        notifyActivityCardFlag();
        LogC.info(LOG_TAG, "[HomePage] showGridView finish");
        startBadgeQuery();
    }

    /**
     * Adds the More cell that opens the app center. Lists filling a page get it at moreIconIndex;
     * shorter lists get it at the end. An existing More title in that spot is left alone.
     */
    public final void addMoreIcon(Context context, List<HomeGridItem> serviceCardList) {
        LogC.info(LOG_TAG, "addMoreIcon(): come in");
        String moreTitle = context.getResources().getString(R.string.more);
        moreItem = new HomeGridItem();
        moreItem.setTitle(moreTitle);
        moreItem.setUrl("#wallet/com.huawei.wallet.usercenter.main.home.appcenter.AppCenterActivity");
        moreItem.setIconID(R.drawable.ic_grid_more);
        // An empty list gets no More cell, though moreItem is still replaced.
        if (ListUtils.isEmpty(serviceCardList)) {
            LogC.info(LOG_TAG, "serviceCardList is empty");
            return;
        }
        // Example with 4×2 (totalGridCount 8, moreIconIndex 7): 12 items get More at 7, pushing
        // items 7–11 to 8–12; 5 items get More appended at index 5.
        if (serviceCardList.size() >= totalGridCount) {
            if (moreTitle.equals(serviceCardList.get(moreIconIndex).getTitle())) {
                return;
            }
            serviceCardList.add(moreIconIndex, moreItem);
        } else {
            if (moreTitle.equals(serviceCardList.get(serviceCardList.size() - 1).getTitle())) {
                return;
            }
            serviceCardList.add(moreItem);
        }
    }

    /**
     * Wraps the ad with a click callback and the cached tip.
     */
    public final HomeGridItem createPpsAdItem(INativeAd nativeAd1, int position) {
        HomeGridItem item = new HomeGridItem();
        item.setNativeAd(nativeAd1);
        item.setPpsClickCallback(new GridPpsClick());
        String tip = GridPpsTipsDic.getCachedTip(this.activity);
        // A blank tip or the literal "NA" shows no tip.
        if (!StringUtil.isEmpty(tip, true) && !"NA".equals(tip)) {
            item.setTips(tip);
        } else {
            LogC.info(LOG_TAG, "tip is null or tip is NA, no need to show tip");
        }

        // Both callers pass PPS_AD_POSITION, so each built ad item is tagged and sets
        // isPpsAdShown.
        if (position == PPS_AD_POSITION) {
            item.setFromTag("fromHomeGrid");
            this.isPpsAdShown = true;
        }
        return item;
    }

    /**
     * An invalid ad leaves the list unchanged and isPpsAdShown untouched, but the list is still
     * handed to the adapter.
     */
    public final void insertPpsAd(INativeAd ad) {
        // 基础判断
        if (GridPpsAd.isAdValid(ad)) {
            // 通过后，在应用宫格中插入广告数据
            LogC.info(LOG_TAG, "HomePage ad pic suffix ok");
            insertPpsAdIntoList(gridItems, ad);
        } else {
            LogC.info(LOG_TAG, "HomePage ad pic suffix not ok");
        }
        // 这里刷新View
        gridAdapter.setItems(gridItems);
    }

    /**
     * 将ad插入到list中，更新adItem状态
     *
     * @param list 待更新list
     * @param ad 待插入广告
     */
    public final void insertPpsAdIntoList(List<HomeGridItem> list, INativeAd ad) {
        // Example with 4×2 (maxItemsWithAd 7, adInsertIndex 6, moreIconIndex 7): 12 items plus
        // More at 7 lose More, get the ad at 6, then More returns at 7. Page one then shows six
        // items, the ad and More.
        boolean serviceCardContainMore = false;
        // 判断当前Grid是否包含"更多"，如果包含的话，remove之后，再重新加入
        if (list.size() >= totalGridCount
                    && TextUtils.equals(
                            activity.getResources().getString(R.string.more),
                            list.get(moreIconIndex).getTitle())) {
            list.remove(moreIconIndex);
            serviceCardContainMore = true;
        }

        // 默认在位置adInsertIndex显示pps广告
        if (list.size() >= maxItemsWithAd) {
            // An ad already in this slot is replaced rather than doubled.
            if (list.get(adInsertIndex).getNativeAd() != null) {
                list.remove(adInsertIndex);
            }
            this.ppsAdItem = createPpsAdItem(ad, PPS_AD_POSITION);
            list.add(adInsertIndex, this.ppsAdItem);
        } else {
            // 先删除末尾已加上的广告，再在末尾插入广告
            int size = list.size();
            // A short list replaces a trailing ad; the size check keeps an empty list from being
            // read.
            if (size > 0 && list.get(size - 1).getNativeAd() != null) {
                list.remove(size - 1);
            }
            this.ppsAdItem = createPpsAdItem(ad, PPS_AD_POSITION);
            list.add(this.ppsAdItem);
        }

        // More is re-added only if it was taken out above; addMoreIcon puts it back at
        // moreIconIndex.
        if (serviceCardContainMore) {
            addMoreIcon(activity, list);
        }
    }

    /**
     * 重置PpsAd的显示状态，使其允许再次执行
     */
    public final void resetPpsAdShown() {
        this.isPpsAdShown = false;
    }

    /**
     * Runs at most once per manager. It needs the activity-card feature on and a logged-in
     * account.
     */
    public final void notifyActivityCardFlag() {
        if (!CommonUtil.isActivityCardEnabled()) {
            return;
        }
        if (AccountManager.getInstance().isLogin(activity) && this.shouldNotifyActivityCard) {
            this.shouldNotifyActivityCard = false;
            ActivityManageOperate.setActivityCardFlagAndNotify(activity, "");
        }
    }

    /**
     * Takes the placeholder, More and ad cells out of the list and puts More and the ad back at
     * the current indexes. It is used when the cell count changes.
     */
    public final void removeSpecialItems(List<HomeGridItem> serviceCardList) {
        if (serviceCardList.contains(placeholderItem)) {
            serviceCardList.remove(placeholderItem);
        }

        boolean serviceCardContainMore = false;
        if (serviceCardList.contains(moreItem)) {
            serviceCardList.remove(moreItem);
            serviceCardContainMore = true;
        }

        if (serviceCardList.contains(ppsAdItem)) {
            serviceCardList.remove(ppsAdItem);
            // The ad comes back only if a native ad is held; it is placed at the new adInsertIndex
            // or at the end.
            if (nativeAd != null) {
                insertPpsAdIntoList(serviceCardList, nativeAd);
            }
        }

        if (serviceCardContainMore) {
            addMoreIcon(activity, serviceCardList);
        }
    }

    /**
     * should remove item
     *
     * @param item gird item
     * @return true if remove.
     * false not remove.
     */
    public final boolean shouldRemoveItem(HomeGridItem item) {
        // Only the item with the ic_grid_petal icon can be removed, and only when the main page
        // does not support that payment.
        if (item.getIconID() == R.drawable.ic_grid_petal) {
            boolean isSupportPetalPay = ServiceCardControl.getInstance().isSupportPetalPayForMainPage();
            LogC.info(LOG_TAG, "checkItemNeedRemove() isSupportPetalPay : " + isSupportPetalPay);
            return !isSupportPetalPay;
        }
        return false;
    }

    /**
     * An empty list skips the query; otherwise dealWithBadge runs on a pool thread.
     */
    public final void startBadgeQuery() {
        if (gridItems == null || gridItems.size() == 0) {
            return;
        }

        ThreadPoolFactory.executeByType(10010, LOG_TAG, "homeGrid_queryBadgeBusinessSupport",
                this::dealWithBadge);
    }

    /**
     * A non-zero return code is ignored; otherwise the match list follows the same path as a batch
     * result.
     */
    public final void handleRecommendResponse(QueryRecommendGoodsResponse response) {
        LogC.info(LOG_TAG, "handleResponse, code: " + response.returnCode);
        if (response.returnCode != 0) {
            return;
        }
        List<GoodsMatchInfo> serviceCardResponseList = response.getMatchInfoList();
        processServiceCardList(serviceCardResponseList);
    }

    /**
     * init adapter config
     */
    public final void initAdapterConfig() {
        // Picks columns and rows from the screen state, derives the four static indexes, and moves
        // the special cells when the cell count changes.
        LogC.info(LOG_TAG, "initAdapterConfig() start");

        // old config
        int oldRows = 0;
        // Despite its name, this holds the old cell count (columns × rows); 0 marks the first
        // call.
        if (gridViewConfig != null) {
            oldRows = gridViewConfig.getColumnCount() * gridViewConfig.getRowCount();
        }

        // init config
        int columnCount = DEFAULT_COLUMN_COUNT;
        int rowCount = ROWS_DOUBLE;
        // Small screens keep 4×2. Large screens use 6×2 in wide mode, 8×1 in landscape, 4×2 in
        // split mode, and 6×2 otherwise. Other screens use 6 columns when the fold state is 1 and
        // 5 columns otherwise, both with 2 rows.
        if (!UiUtil.isSmallScreen(this.activity)) {
            if (UiUtil.isLargeScreen(this.activity)) {
                if (UiUtil.isWideMode(this.activity)) {
                    columnCount = COLUMNS_SIX;
                } else if (!UiUtil.isPortrait(this.activity.getApplicationContext())) {
                    columnCount = ITEM_LIMIT_MEDIUM;
                    rowCount = ROWS_SINGLE;
                } else if (UiUtil.isSplitMode(this.activity)) {
                    columnCount = DEFAULT_COLUMN_COUNT;
                } else {
                    columnCount = COLUMNS_SIX;
                }
            } else {
                int pageFlipStatus = UiUtil.getFoldState(this.activity, null);
                if (pageFlipStatus != 1) {
                    columnCount = COLUMNS_FIVE;
                } else {
                    columnCount = COLUMNS_SIX;
                }
            }
        }

        if (gridViewConfig == null) {
            gridViewConfig = GridViewConfig.create(activity, columnCount, rowCount);
            gridViewConfig.setMargin(activity.getResources().getDimensionPixelOffset(R.dimen.margin_l));
        } else {
            gridViewConfig.setColumnCount(columnCount);
            gridViewConfig.setRowCount(rowCount);
        }

        // new config
        int newRows = gridViewConfig.getColumnCount() * gridViewConfig.getRowCount();

        // Example: 5×2 gives 10 cells, so maxItemsWithAd 9, adInsertIndex 8, totalGridCount 10 and
        // moreIconIndex 9; 8×1 gives 7, 6, 8 and 7.
        maxItemsWithAd = newRows - 1;
        adInsertIndex = newRows - 2;
        totalGridCount = gridViewConfig.getColumnCount() * gridViewConfig.getRowCount();
        moreIconIndex = totalGridCount - 1;

        // Only a real change after the first call moves items, so a resize that keeps the cell
        // count leaves the list alone.
        if ((gridViewConfig.getColumnCount() * gridViewConfig.getRowCount()) != oldRows && oldRows != 0) {
            removeSpecialItems(gridItems);
            gridAdapter.setItems(gridItems);
        }
    }

    /**
     * 比较新数据与当前显示的数据是否一致
     */
    public final boolean isDataSame(List<HomeGridItem> serviceCardList) {
        // An empty shown list always counts as different, so the first server result is always
        // shown.
        if (gridItems == null || gridItems.isEmpty()) {
            return false;
        }
        if (serviceCardList.size() != gridItems.size()) {
            return false;
        }
        for (int i = 0; i < gridItems.size(); i++) {
            // Ad cells are skipped, so a different ad in the same slot does not count as a change.
            if (gridItems.get(i).getNativeAd() != null) {
                LogC.info(LOG_TAG, "GridPpsAd isDataSame()：pps data i === " + i);
                continue;
            }
            // Compares by position: the same items in another order count as different.
            if (!TextUtils.equals(gridItems.get(i).getServiceCardId(), serviceCardList.get(i).getServiceCardId())) {
                return false;
            }
            if (!TextUtils.equals(gridItems.get(i).getTips(), serviceCardList.get(i).getTips())) {
                return false;
            }
            if (!TextUtils.equals(gridItems.get(i).getTitle(), serviceCardList.get(i).getTitle())) {
                return false;
            }
            if (gridItems.get(i).isClickFlag() != serviceCardList.get(i).isClickFlag()) {
                return false;
            }
            if (!TextUtils.equals(gridItems.get(i).getEndTime(), serviceCardList.get(i).getEndTime())) {
                return false;
            }
            if (!TextUtils.equals(gridItems.get(i).getUrl(), serviceCardList.get(i).getUrl())) {
                return false;
            }
        }
        return true;
    }

    public final void updatePagerLayout() {
        if (gridItems == null || gridItems.isEmpty()) {
            return;
        }
        // update viewPager layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The dots show when the items exceed the cells of one page, taken from the grid config.
        boolean isShowIndicator = gridItems.size() > totalGridCount;
        dotsIndicator.setVisibility(isShowIndicator ? View.VISIBLE : View.GONE);

        // calculate bottom margin
        if (PhoneDeviceUtil.isPadDevice()) {
            // With dots the margin is 32 dp; without dots it is 24 dp on pads and 8 dp on phones.
            int bottomMargin = isShowIndicator ? DEFAULT_BOTTOM_MARGIN : PAD_BOTTOM_MARGIN_SMALL;
            params.bottomMargin = UiUtil.dp2px(activity, bottomMargin);
        } else {
            int bottomMargin = isShowIndicator ? DEFAULT_BOTTOM_MARGIN : 8;
            params.bottomMargin = UiUtil.dp2px(activity, bottomMargin);
        }
        // New params each time set the height back to wrap content, replacing any height set by
        // updatePagerHeight.
        viewPager.setLayoutParams(params);
    }

    /**
     * Chooses the dot colours once, from the dark-mode state at construction.
     */
    public final void initDotColors() {
        // 根据是否深色模式设置指示器颜色
        if (BaseActionBarUtil.isDarkMode(activity)) {
            dotsIndicator.setDotColor(activity.getResources().getColor(R.color.gird_unselect_dark_theme_color));
            dotsIndicator.setFocusDotColor(activity.getResources().getColor(R.color.gird_select_dark_theme_color));
        } else {
            dotsIndicator.setDotColor(activity.getResources().getColor(R.color.unselected_color));
            dotsIndicator.setFocusDotColor(activity.getResources().getColor(R.color.gird_select_color));
        }
    }

    public final void dealWithBadge() {
        // Runs on a pool thread and works on a snapshot whose items are updated in place. The
        // adapter then shows the current gridItems, so a newer list is not replaced by the snapshot.
        final List<HomeGridItem> itemList = new CopyOnWriteArrayList<>(gridItems);
        // A true result is taken as a badge change and leads to a redraw.
        if (GridServiceCardDataUtil.updateGridBadgeInfo(itemList)) {
            // No redraw is posted once the activity is finishing or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            LogC.info(LOG_TAG, "dealWithBadge : data changed, refresh view.");
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gridAdapter.setItems(gridItems);
                }
            });
        }
    }

    /**
     * Called off the main thread. An empty result is saved to the cache, but the current grid stays
     * on screen. A non-empty result is compared and shown on the main thread.
     */
    public final void processServiceCardList(List<GoodsMatchInfo> serviceCardResponseList) {
        if (ListUtils.isEmpty(serviceCardResponseList)) {
            LogC.info(LOG_TAG, "processServiceCardList result from server is empty");
            // The empty response is saved with no parsed list, and the cache is not reloaded here.
            GridManagerDataLoader.getInstance(activity).saveItems(serviceCardResponseList, null);
            WalletProcessAnalysisUtil.endProcess("Wallet_109", "main_grid_server_end, size0", null, null);
            return;
        }
        LogC.info(LOG_TAG, "processServiceCardList get service card success");
        // Parsing runs on the calling thread; only the changes and the comparison below run on the
        // main thread.
        List<HomeGridItem> list = GridManagerDataLoader.getInstance(activity).parseGoodsList(serviceCardResponseList, false);
        mainHandler.post(() -> {
            // The ad is put back only when one is already shown and still valid, so the list has
            // the same shape as the grid on screen.
            if (this.isPpsAdShown && this.nativeAd != null && GridPpsAd.isAdValid(this.nativeAd)) {
                insertPpsAdIntoList(list, nativeAd);
            }
            // 添加【更多】图标
            if (this.isMoreItemSupported) {
                addMoreIcon(activity, list);
            }
            // 比对结果，和当前显示的页面进行比较，无变化则不刷新，有变更则刷新
            if (isDataSame(list)) {
                LogC.info(LOG_TAG, "processServiceCardList the db data isSame");
                notifyActivityCardFlag();
                // Unchanged data gets no redraw, but a cached ad may still be added 300 ms later.
                scheduleDelayedPpsRefresh();
                WalletProcessAnalysisUtil.endProcess("Wallet_109", "main_grid_server_end, samedata", null, null);
                return;
            }
            // Both the raw response and the parsed list are saved before the new list is shown.
            GridManagerDataLoader.getInstance(activity).saveItems(serviceCardResponseList, list);
            onServerDataLoaded(list);
            LogC.info(LOG_TAG, "processServiceCardList load data by serviceCard finish");
        });
    }

    /**
     * Runs on a pool thread. Retries use a synchronous batch query with a callback; other callers
     * read batch results and fall back to a server query when those are empty.
     */
    public final void fetchServiceCardData(final String calledBy) {
        if ("setRetryLoadCacheGridData".equals(calledBy)) {
            HomeServiceBatchQueryManager.getInstance().syncQueryHomeGrid(activity, new QueryRecommendGoodsCallBack() {
                @Override
                public void onGoodsLoaded(List<GoodsMatchInfo> serviceCardResponseList) {
                    processServiceCardList(serviceCardResponseList);
                }
            }, "setRetryLoadCacheGridData");
            return;
        }
        List<GoodsMatchInfo> serviceCardResponseList = HomeServiceBatchQueryManager.getInstance().getHomeGridGoods(activity);
        if (ListUtils.isEmpty(serviceCardResponseList)) {
            LogC.info(LOG_TAG, "loadDataFromServiceCard by: " + calledBy + ", result isEmpty");
            RecommendGoodsManager manager = new RecommendGoodsManager(activity);
            List<String> configIdList = new ArrayList<>();
            // Queries two configuration ids, the grid itself and its corner marks; the response
            // returns asynchronously through handleRecommendResponse.
            configIdList.add(GoodPlaceNameConfig.getHomepageGridView());
            configIdList.add("WALLET_HOMEPAGE_GRIDVIEW_CORNERMARK");
            manager.queryRspFromServerAsync(configIdList, response -> handleRecommendResponse(response));
        } else {
            processServiceCardList(serviceCardResponseList);
        }
        LogC.info(LOG_TAG, "loadDataFromServiceCard threadName:" + Thread.currentThread().getName());
    }

    /**
     * Runs postDelayedRefreshPps on the main thread after 300 ms.
     */
    public final void scheduleDelayedPpsRefresh() {
        mainHandler.postDelayed(() -> postDelayedRefreshPps(), 300L);
    }

    /**
     * Clears the ad flag so a later refresh can insert an ad again, and clears the fetch guard to
     * force a new fetch.
     */
    public void refreshDcepHomeGrid() {
        LogC.info(LOG_TAG, "refreshDcepHomeGrid");
        resetPpsAdShown();
        isServiceCardFetching = false;
        loadDataFromServiceCard("refreshDcepHomeGrid");
    }
}
