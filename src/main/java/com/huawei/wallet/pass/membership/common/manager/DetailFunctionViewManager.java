/*
 * Shows a card's function entries as a horizontally paged, single-row grid with a dots indicator
 * under it. The constructor wires an empty grid adapter into the pager and binds the indicator to
 * it. Each showFunctions call then does four things: it sizes the grid to the screen and the item
 * count, loads the items, picks a current page and decides whether the indicator shows.
 * currentPage is shared by the paging reset and the page-selection callback, and that callback
 * also sets the pager's height to the selected page's measured height.
 */
package com.huawei.wallet.pass.membership.common.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.gridviewpager.GridViewConfig;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.BindCardViewPager;
import com.huawei.wallet.pass.membership.common.model.CardFunctionBean;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailFunctionViewManager {
    public static final int compactItemCount = 5;
    public static final int defaultItemCount = 6;
    public static final int defaultRowCount = 1;
    public static final long dayMillis = 86400000;
    public static final int maxWideItems = 8;
    public static final int unitSpan = 1;
    /**
     * Created once in setUpViewPager and reused; each non-empty showFunctions replaces its items
     * and config.
     */
    public HomeGridViewPagerAdapter<CardFunctionBean> adapter;
    public Context context = BaseCommonContext.getContext();
    public int currentPage;
    /**
     * Created on the first configureGrid call and only changed after that, so every setConfig call
     * passes the same instance.
     */
    public GridViewConfig gridConfig;

    public HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> itemListener;

    public HwDotsPageIndicator pageIndicator;

    public BindCardViewPager viewPager;

    public DetailFunctionViewManager(BindCardViewPager bindCardViewPager, HwDotsPageIndicator hwDotsPageIndicator, HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> homeItemListener) {
        this.viewPager = bindCardViewPager;
        this.pageIndicator = hwDotsPageIndicator;
        this.itemListener = homeItemListener;
        setUpViewPager();
    }

    /**
     * Starts from 6 columns, uses 8 on a large screen when getScreenOrientation reports 1, and
     * uses 5 on a non-large screen whose type is not 1. Fewer items than columns shrink the grid
     * to the item count, so 3 items on a 6-column screen give 3 columns. An itemCount of 0 means
     * no cap, which is what setUpViewPager passes. There is always one row, so a page holds
     * columnCount items.
     */
    public final void configureGrid(int itemCount) {
        // Columns per page depend on screen size, orientation and screen type
        int columnCount = 6;
        if (UiUtil.isLargeScreen(this.context)) {
            if (UiUtil.getScreenOrientation(this.context) == 1) {
                columnCount = 8;
            }
        } else if (UiUtil.getScreenType(this.context, null) != 1) {
            columnCount = 5;
        }
        if (itemCount > 0 && itemCount < columnCount) {
            columnCount = itemCount;
        }
        if (this.gridConfig == null) {
            this.gridConfig = GridViewConfig.create(this.context, columnCount, 1);
        } else {
            this.gridConfig.setColumnCount(columnCount);
            this.gridConfig.setRowCount(1);
        }
        this.gridConfig.setItemWidth(-1);
        this.gridConfig.setItemHeight(-1);
        // In elder mode the column count becomes the item count outright, even above the screen
        // limit, so all items sit on one page; this runs after the cap above and overrides it.
        if (ElderModeUtil.isElderMode()) {
            this.gridConfig.setColumnCount(itemCount);
        }
    }

    /**
     * Must run before any showFunctions, because it creates the adapter that resetPaging fills.
     * The indicator is bound to the pager first, and only page selection is handled, to resize the
     * pager to that page.
     */
    public final void setUpViewPager() {
        this.adapter = new HomeGridViewPagerAdapter<>(new ArrayList());
        configureGrid(0);
        this.adapter.setConfig(this.gridConfig);
        this.adapter.setItemListener(this.itemListener);
        this.viewPager.setAdapter(this.adapter);
        this.pageIndicator.setViewPager(this.viewPager);
        this.pageIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                DetailFunctionViewManager.this.updatePageHeight(position);
            }
        });
    }

    /**
     * Shows the indicator only when the items overflow one page, using thresholds that match
     * configureGrid's column counts. These are more than 8 on a large landscape screen, more than
     * 5 on a non-large screen of type other than 1 (and not in elder mode), and otherwise more
     * than 6. An empty list returns before touching any view.
     */
    public final void updateIndicatorVisibility(List<CardFunctionBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        boolean isWideType = UiUtil.getScreenType(this.context, null) == 1;
        boolean isLargeScreen = UiUtil.isLargeScreen(this.context);
        boolean isLandscape = this.context.getResources().getConfiguration().orientation == 2;
        if (isLargeScreen && isLandscape) {
            if (list.size() > 8) {
                this.pageIndicator.setVisibility(View.VISIBLE);
            } else {
                this.pageIndicator.setVisibility(View.GONE);
            }
        } else if (!isLargeScreen && !isWideType) {
            if (list.size() > 5 && !ElderModeUtil.isElderMode()) {
                this.pageIndicator.setVisibility(View.VISIBLE);
            } else {
                this.pageIndicator.setVisibility(View.GONE);
            }
        } else if (list.size() > 6) {
            this.pageIndicator.setVisibility(View.VISIBLE);
        } else {
            this.pageIndicator.setVisibility(View.GONE);
        }
        // Both params are rebuilt on every call, so the indicator's dim_margin_20 top margin
        // exists only while it is visible; when it is hidden it keeps the cs_8_dp height with no
        // margin.
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(-1, this.context.getResources().getDimensionPixelOffset(R.dimen.cs_8_dp));
        if (this.pageIndicator.getVisibility() == View.VISIBLE) {
            pagerParams.bottomMargin = 0;
            indicatorParams.topMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_20);
        }
        this.pageIndicator.setLayoutParams(indicatorParams);
        this.viewPager.setLayoutParams(pagerParams);
    }

    /**
     * Resizes the pager to the child view at index position, when a child exists at that index.
     */
    public final void updatePageHeight(int position) {
        BindCardViewPager bindCardViewPager = this.viewPager;
        if (bindCardViewPager == null) {
            return;
        }
        // The child index is taken as the page position; if the pager has no child there, its
        // height stays as it is but currentPage still moves.
        View childAt = bindCardViewPager.getChildAt(position);
        if (childAt != null) {
            ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
            layoutParams.height = childAt.getMeasuredHeight();
            this.viewPager.setLayoutParams(layoutParams);
        }
        this.currentPage = position;
    }

    /**
     * A null or empty list hides both pager and indicator. Paging is reset with the new data, and
     * indicator visibility is decided after.
     */
    public void showFunctions(List<CardFunctionBean> list) {
        if (ListUtils.isEmpty(list)) {
            this.viewPager.setVisibility(View.GONE);
            this.pageIndicator.setVisibility(View.GONE);
            return;
        }
        this.viewPager.setVisibility(View.VISIBLE);
        // The empty branch above leaves the adapter items and currentPage alone; they are replaced
        // here on the next non-empty list.
        resetPaging(list);
        updateIndicatorVisibility(list);
    }

    /**
     * The new data is set first, so getCount reflects it. A page at or past the count moves to the
     * last page (page 3 with 2 pages gives 1). Any page inside the range goes back to 0.
     */
    public final void resetPaging(List<CardFunctionBean> list) {
        configureGrid(list.size());
        this.adapter.setConfig(this.gridConfig);
        this.adapter.setItems(list);
        if (this.currentPage >= this.adapter.getCount()) {
            this.currentPage = this.adapter.getCount() - 1;
        } else {
            this.currentPage = 0;
        }
        this.viewPager.setCurrentItem(this.currentPage);
    }

}
