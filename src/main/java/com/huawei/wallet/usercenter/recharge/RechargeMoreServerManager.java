/*
 * Builds the recharge page's "more services" grid from recommended-goods match results, and
 * reports exposure and clicks for each tile and opens the tile's target. updateGoodsData rebuilds
 * gridItems and serverBeans under this object's lock through parseGoodsMatchInfo. It then posts
 * refreshGridItems to the UI thread. refreshGridItems copies both lists under the same lock and
 * hands the tiles to showMoreServices, which rebuilds the adapter, layout manager and spacing. A
 * tile's position matches its bean's index because both lists grow together. The column count
 * depends on device type and orientation and is recomputed on configuration changes.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.gridviewpager.HomeGridItem;
import com.huawei.wallet.customview.gridviewpager.HomeGridRecyclerAdapter;
import com.huawei.wallet.customview.recharge.RechargeMoreServerBean;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeMoreServerManager {

    public static final String TAG = "RechargeMoreServerManager";
    /**
     * Column counts chosen by calculateSpanCount: 4 for a phone in portrait, 6 for a phone in
     * landscape or a pad in landscape, 8 for a pad in portrait.
     */
    public static final int SPAN_COUNT_SMALL = 4;
    public static final int SPAN_COUNT_MEDIUM = 6;
    public static final int SPAN_COUNT_LARGE = 8;
    /**
     * Key and window in milliseconds passed to WalletDoubleClickUtil, so a second tile tap within
     * 800 ms of the last one is dropped in onItemClick.
     */
    public static final String DOUBLE_CLICK_KEY = "recharge_double_click_more_service";
    public static final long DOUBLE_CLICK_INTERVAL = 800;
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * gridItems and serverBeans are filled in step by parseGoodsMatchInfo, so index i of one
     * describes index i of the other; both are replaced by new lists on every update.
     */
    public List<HomeGridItem> gridItems;
    public List<RechargeMoreServerBean> serverBeans;
    public HwAdvancedCardView cardBackView;
    public Gson gson = new GsonBuilder().create();
    public HomeGridRecyclerAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * Copy of serverBeans taken when the grid is rebuilt; onItemClick reads this so a tap resolves
     * against the beans behind the tiles on screen even if a newer update has already been parsed.
     * It starts empty, so taps before the first refresh fail the bounds check.
     */
    private List<RechargeMoreServerBean> shownServerBeans = new ArrayList<>();

    public RechargeMoreServerManager(Activity activity, RecyclerView recyclerView, HwAdvancedCardView cardBackView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.cardBackView = cardBackView;
    }

    /**
     * Reads the latest parsed serverBeans, not shownServerBeans, and reports only when the list is
     * non-empty and position is below its size.
     */
    public void reportItemClick(int position) {
        if (!ListUtils.isEmpty(serverBeans) && position < serverBeans.size()) {
            RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", serverBeans.get(position));
        }
    }

    /**
     * Hides the whole card when there are no tiles and shows it otherwise, then builds a new
     * adapter over the given list.
     */
    public final void showMoreServices(List<HomeGridItem> moreGridItems) {
        if (cardBackView != null) {
            if (moreGridItems.size() == 0) {
                cardBackView.setVisibility(View.GONE);
            } else {
                cardBackView.setVisibility(View.VISIBLE);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "cardMoreServerBackView is empty", false);
        }
        // The expose and click callbacks are method references, so adapter events go to
        // onItemExpose and onItemClick on this instance.
        HomeGridRecyclerAdapter.OnItemExposeListener exposeListener = (this::onItemExpose);
        adapter = new HomeGridRecyclerAdapter(moreGridItems, exposeListener);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        } else {
            LogC.errorWithFlagRaw(TAG, "moreServerRecyclerView is empty", false);
        }
        // A new layout manager on each rebuild picks up the span count for the current screen.
        layoutManager = new GridLayoutManager(activity, calculateSpanCount(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, UiUtil.dpToPx(activity, 8f), 0, RecyclerView.VERTICAL);
        // Each call adds one decoration, so the first existing one is removed first to stop
        // vertical 8 dp spacing from stacking up across refreshes.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(itemDecoration);
        HomeGridRecyclerAdapter.OnItemClickListener clickListener = (this::onItemClick);
        adapter.setOnItemClickListener(clickListener);
    }

    public void reportItemExpose(View itemView, int position) {
        if (!ListUtils.isEmpty(serverBeans) && position < serverBeans.size()) {
            RecommendGoodsReportUtil.reportExposure(itemView, serverBeans.get(position));
        }
    }

    /**
     * Example: on a phone where getScreenStatusByConfig2 returns 1 the grid gets 6 columns, and
     * any other value gives 4. On a pad, portrait gives 8 and anything else gives 6.
     */
    public final int calculateSpanCount() {
        int spanCount;
        if (UiUtil.isPad(activity)) {
            boolean isPortrait = UiUtil.getPadOrientation(activity) == Configuration.ORIENTATION_PORTRAIT;
            spanCount = isPortrait ? SPAN_COUNT_LARGE : SPAN_COUNT_MEDIUM;
        } else {
            boolean isLandScreen = UiUtil.getScreenStatusByConfig2(activity, null) == 1;
            spanCount = isLandScreen ? SPAN_COUNT_MEDIUM : SPAN_COUNT_SMALL;
        }
        return spanCount;
    }

    /**
     * Synchronized with refreshGridItems so the list pair is never read half-built. New lists are
     * assigned before parsing, so an empty input leaves both empty and hides the card. If the
     * activity is null or finishing, the parsed data is kept but no refresh is posted.
     */
    public final synchronized void updateGoodsData(List<GoodsMatchInfo> goodsMatchInfoList) {
        gridItems = new ArrayList();
        serverBeans = new ArrayList();
        parseGoodsMatchInfo(goodsMatchInfoList);
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(this::refreshGridItems);
        } else {
            LogC.errorWithFlagRaw(TAG, "getDataInfo activity is error", false);
        }
    }

    /**
     * The adapter's data object is ignored; reporting looks the bean up by position.
     */
    public final void onItemExpose(View itemView, Object data, int position) {
        reportItemExpose(itemView, position);
    }

    /**
     * The double-click check runs first, then the bounds check against shownServerBeans. The
     * bean's redirect name is set to its web title before the tile's URL and bean go to
     * RechargeUtil.handleRechargeClick, and the click is then reported.
     */
    public final void onItemClick(Object data, int position) {
        LogC.infoWithFlag(TAG, "moreServerClick itemPosition:" + position, false);
        HomeGridItem gridItem = (HomeGridItem) data;
        boolean isDoubleClick = WalletDoubleClickUtil.isRepeatStringClickWithin(DOUBLE_CLICK_KEY, DOUBLE_CLICK_INTERVAL);
        if (isDoubleClick) {
            LogC.error(TAG, "dealMoreServiceData isDoubleClick, return");
            return;
        }
        if (position >= shownServerBeans.size()) {
            return;
        }
        RechargeMoreServerBean serverBean = shownServerBeans.get(position);
        serverBean.setRedirectName(serverBean.getWebTitle());
        RechargeUtil.handleRechargeClick(activity, gridItem.getUrl(), serverBean);
        RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", serverBean);
    }

    /**
     * Both references are taken in one locked step so the tiles and shownServerBeans come from the
     * same update. The view work then runs outside the lock.
     */
    public final void refreshGridItems() {
        List<HomeGridItem> items;
        synchronized (this) {
            items = gridItems;
            shownServerBeans = serverBeans;
        }
        showMoreServices(items);
    }

    public void loadGoods(List<GoodsMatchInfo> goodsMatchInfoList) {
        updateGoodsData(goodsMatchInfoList);
    }

    /**
     * Only the layout manager is replaced; the adapter, its items and the spacing decoration stay
     * as they are.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        layoutManager = new GridLayoutManager(activity, calculateSpanCount(), RecyclerView.VERTICAL, false);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void onDestroy() {

    }

    /**
     * Copies the display fields onto the tile: the title is used for both display and reporting,
     * and the item name comes from the web title.
     */
    public final void fillGridItem(HomeGridItem gridItem, RechargeMoreServerBean moreServerBean) {
        gridItem.setTitle(moreServerBean.getTitle());
        gridItem.setTitleForReport(moreServerBean.getTitle());
        gridItem.setIconUrl(moreServerBean.getIconUrl());
        gridItem.setIconUrlDark(moreServerBean.getDarkIconUrl());
        gridItem.setTips(moreServerBean.getTips());
        gridItem.setUrl(moreServerBean.getUrl());
        gridItem.setItemName(moreServerBean.getWebTitle());
    }

    /**
     * Only placements named WALLET_RECHARGE_MORESERVICE with a non-empty goods list count. Within
     * them, a goods entry is skipped when its show info is empty or does not decode to a bean, so
     * tiles and beans stay aligned. Example: three goods where one has empty show info yields two
     * tiles.
     */
    public final void parseGoodsMatchInfo(List<GoodsMatchInfo> goodsMatchInfoList) {
        if (ListUtils.isEmpty(goodsMatchInfoList)) {
            gridItems.clear();
            serverBeans.clear();
            return;
        }
        for (GoodsMatchInfo info : goodsMatchInfoList) {
            boolean isTarget = TextUtils.equals(info.getPlaceName(), "WALLET_RECHARGE_MORESERVICE") && !ListUtils.isEmpty(info.getMatchGoodsInfo());
            if (isTarget) {
                for (MatchGoodsInfo goodsInfo : info.getMatchGoodsInfo()) {
                    if (TextUtils.isEmpty(goodsInfo.getShowInfo())) {
                        continue;
                    }
                    HomeGridItem gridItem = new HomeGridItem();
                    // The goods ID in string form becomes the service card ID on both the tile and
                    // the bean, and also the bean's goods ID.
                    gridItem.setServiceCardId(String.valueOf(goodsInfo.getGoodsId()));
                    RechargeMoreServerBean moreServerBean = StringUtil.fromJson(goodsInfo.getShowInfo(), RechargeMoreServerBean.class);
                    if (moreServerBean != null) {
                        moreServerBean.setServiceCardId(String.valueOf(goodsInfo.getGoodsId()));
                        moreServerBean.setGoodsId(String.valueOf(goodsInfo.getGoodsId()));
                        // Goods data built from both the placement and the goods entry travels
                        // with the bean into the report calls.
                        moreServerBean.setGoodsData(RecommendGoodsUtil.createGoodsCommonData(info, goodsInfo));
                        fillGridItem(gridItem, moreServerBean);
                        gridItems.add(gridItem);
                        serverBeans.add(moreServerBean);
                    }
                }
            }
        }
    }
}
