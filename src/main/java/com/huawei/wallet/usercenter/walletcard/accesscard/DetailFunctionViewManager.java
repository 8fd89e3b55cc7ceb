/*
 * Shows a card's function entries as a paged grid of one row, with a dots indicator below. The
 * constructor wires an empty HomeGridViewPagerAdapter, a first grid config and a page listener to
 * the pager. setFunctions hides both views for an empty list. Otherwise refreshPages sizes the
 * columns from the item count and the screen, swaps in the items and picks the page, and
 * updateIndicatorLayout shows the indicator only past one page and sets margins by source. On each
 * page selection, the pager takes the selected child's measured height and records currentPage.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.gridviewpager.GridViewConfig;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.walletcard.entity.CardFunctionBean;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailFunctionViewManager {
    public static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * Per-page column caps chosen in updateGridConfig; the row count is always 1.
     */
    public static final int MAX_ITEMS_WIDE = 8;
    public static final int ROW_COUNT = 1;
    public static final int MAX_ITEMS_NARROW = 6;
    public static final int SINGLE_PAGE_COUNT = 1;
    public static final int MAX_ITEMS_FOLDED = 5;
    /**
     * Source values; only ACCESS_CARD_SOURCE is checked, to choose the margins in
     * updateIndicatorLayout.
     */
    public static final String ONE_CARD_SOURCE = "oneCardActivity";
    public static final String ACCESS_CARD_SOURCE = "accessCardActivity";
    public HomeGridViewPagerAdapter<CardFunctionBean> adapter;
    public GridViewConfig mGridViewConfig;
    /**
     * Last selected page, updated by adjustPagerHeight and rewritten by refreshPages.
     */
    public int currentPage;
    public Context mContext;
    public BindCardViewPager mViewPager;
    public HwDotsPageIndicator mViewPageIndicator;
    public HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> mHomeItemListener;
    public String mSource;

    /**
     * The pager and indicator must be non-null, since initPager uses both at once.
     */
    public DetailFunctionViewManager(Context context, BindCardViewPager bindCardViewPager, HwDotsPageIndicator hwDotsPageIndicator, HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> homeItemListener, String str) {
        this.mContext = context;
        this.mViewPager = bindCardViewPager;
        this.mViewPageIndicator = hwDotsPageIndicator;
        this.mHomeItemListener = homeItemListener;
        this.mSource = str;
        initPager();
    }

    /**
     * Static bridge from the page listener to adjustPagerHeight.
     */
    public static void selectPage(DetailFunctionViewManager manager, int i) {
        manager.adjustPagerHeight(i);
    }

    public String getSource() {
        return this.mSource;
    }

    /**
     * The cap is 8 when UiUtil.x is true and UiUtil.getOrientation returns 1, and 6 for UiUtil.x
     * otherwise. When UiUtil.x is false, it is 6 if the screen status is 1 and 5 otherwise. A
     * positive count below the cap replaces it: 3 items with a cap of 6 give 3 columns, while 0
     * from initPager or 9 items keep 6.
     */
    public final void updateGridConfig(int i) {
        int i2 = UiUtil.x(this.mContext) ? UiUtil.getOrientation(this.mContext) == 1 ? MAX_ITEMS_WIDE : MAX_ITEMS_NARROW : UiUtil.getScreenStatusByConfig(this.mContext, null) != 1 ? MAX_ITEMS_FOLDED : MAX_ITEMS_NARROW;
        if (i > 0 && i < i2) {
            i2 = i;
        }
        GridViewConfig gridViewConfig = this.mGridViewConfig;
        // The first call creates the config; later calls reuse it and only reset the columns and
        // rows.
        if (gridViewConfig == null) {
            this.mGridViewConfig = GridViewConfig.create(this.mContext, i2, 1);
        } else {
            gridViewConfig.setColumnCount(i2);
            this.mGridViewConfig.setRowCount(1);
        }
        this.mGridViewConfig.setItemWidth(-1);
        this.mGridViewConfig.setItemHeight(-1);
        // In elder mode the column count is set to the item count whatever the cap; for example, 9
        // items give 9 columns.
        if (ElderModeUtil.isElderModeActive()) {
            this.mGridViewConfig.setColumnCount(i);
        }
    }

    /**
     * The adapter starts empty with the screen cap from updateGridConfig(0) until setFunctions
     * supplies items. Of the listener's methods, only onPageSelected acts, resizing the pager to
     * the selected page.
     */
    public final void initPager() {
        this.adapter = new HomeGridViewPagerAdapter<>(new ArrayList());
        updateGridConfig(0);
        this.adapter.setConfig(this.mGridViewConfig);
        this.adapter.setItemListener(this.mHomeItemListener);
        this.mViewPager.setAdapter(this.adapter);
        this.mViewPageIndicator.setViewPager(this.mViewPager);
        this.mViewPageIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                DetailFunctionViewManager.selectPage(DetailFunctionViewManager.this, i);
            }
        });
    }

    public final void updateIndicatorLayout(List<CardFunctionBean> list) {
        // Nothing changes when ListUtils.b(list) is true. Otherwise the indicator is shown only
        // when the items exceed one page. The thresholds match the per-page maximums in
        // updateGridConfig: 8 when UiUtil.x is true and the screen is landscape (orientation 2), 6
        // when UiUtil.x is true or UiUtil.getScreenStatusByConfig is 1, and 5 otherwise, except in elder mode.
        if (!ListUtils.b(list)) {
            boolean z = UiUtil.getScreenStatusByConfig(this.mContext, null) == 1;
            boolean x = UiUtil.x(this.mContext);
            boolean z2 = this.mContext.getResources().getConfiguration().orientation == 2;
            if (x && z2) {
                if (list.size() > MAX_ITEMS_WIDE) {
                    this.mViewPageIndicator.setVisibility(View.VISIBLE);
                } else {
                    this.mViewPageIndicator.setVisibility(View.GONE);
                }
            } else if (x || z) {
                if (list.size() > MAX_ITEMS_NARROW) {
                    this.mViewPageIndicator.setVisibility(View.VISIBLE);
                } else {
                    this.mViewPageIndicator.setVisibility(View.GONE);
                }
            } else if (list.size() <= MAX_ITEMS_FOLDED || ElderModeUtil.isElderModeActive()) {
                this.mViewPageIndicator.setVisibility(View.GONE);
            } else {
                this.mViewPageIndicator.setVisibility(View.VISIBLE);
            }
            // The pager always gets full width and wrap-content height, and the indicator gets
            // full width and a fixed height, before the margins below are set.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, this.mContext.getResources().getDimensionPixelOffset(R.dimen.cs_8_dp));
            // For ACCESS_CARD_SOURCE, a visible indicator takes a top and a bottom margin and the
            // pager none, while a hidden one moves the bottom margin to the pager. Other sources
            // give the pager a bottom margin only when the indicator is visible.
            if (TextUtils.equals(this.mSource, ACCESS_CARD_SOURCE)) {
                if (this.mViewPageIndicator.getVisibility() == View.VISIBLE) {
                    layoutParams.bottomMargin = 0;
                    layoutParams2.topMargin = this.mContext.getResources().getDimensionPixelOffset(R.dimen.dim_margin_20);
                    layoutParams2.bottomMargin = this.mContext.getResources().getDimensionPixelOffset(R.dimen.dim_margin_12);
                } else {
                    layoutParams.bottomMargin = this.mContext.getResources().getDimensionPixelOffset(R.dimen.dim_margin_12);
                }
            } else if (this.mViewPageIndicator.getVisibility() == View.VISIBLE) {
                layoutParams.bottomMargin = this.mContext.getResources().getDimensionPixelOffset(R.dimen.dim_margin_20);
            } else {
                layoutParams.bottomMargin = 0;
            }
            // The fresh layout params replace any height set earlier by adjustPagerHeight, until
            // the next page selection.
            this.mViewPageIndicator.setLayoutParams(layoutParams2);
            this.mViewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null pager leaves currentPage unchanged.
     */
    public final void adjustPagerHeight(int i) {
        BindCardViewPager bindCardViewPager = this.mViewPager;
        if (bindCardViewPager != null) {
            View childAt = bindCardViewPager.getChildAt(i);
            // When a child exists at index i, the pager takes its measured height. i is recorded
            // as currentPage.
            if (childAt != null) {
                ViewGroup.LayoutParams layoutParams = this.mViewPager.getLayoutParams();
                layoutParams.height = childAt.getMeasuredHeight();
                this.mViewPager.setLayoutParams(layoutParams);
            }
            this.currentPage = i;
        }
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * Expects a non-null list; setFunctions handles empty ones before calling this.
     */
    public final void refreshPages(List<CardFunctionBean> list) {
        updateGridConfig(list.size());
        this.adapter.setConfig(this.mGridViewConfig);
        this.adapter.setItems(list);
        // getCount is read after the new list is passed to the adapter. A page past the
        // end moves to the last page. Any other page resets to 0. For example, with 3 pages, page
        // 4 becomes 2 and page 1 becomes 0.
        if (this.currentPage >= this.adapter.getCount()) {
            this.currentPage = this.adapter.getCount() - 1;
        } else {
            this.currentPage = 0;
        }
        // notifyDataSetChanged comes before setCurrentItem so the pager works with the new page
        // count.
        this.adapter.notifyDataSetChanged();
        this.mViewPager.setCurrentItem(this.currentPage);
    }

    /**
     * When ListUtils.b(list) is true, both views are hidden and the adapter keeps its old items.
     * Otherwise the pager is shown and its pages refreshed, then updateIndicatorLayout sets the
     * indicator's visibility and margins from the new items.
     */
    public void setFunctions(List<CardFunctionBean> list) {
        if (ListUtils.b(list)) {
            this.mViewPager.setVisibility(View.GONE);
            this.mViewPageIndicator.setVisibility(View.GONE);
            return;
        }
        this.mViewPager.setVisibility(View.VISIBLE);
        refreshPages(list);
        updateIndicatorLayout(list);
    }
}
