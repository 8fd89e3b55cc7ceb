/*
 * Joins a row of tab titles (ColumnTabView) with a pager of lists (ColumnViewPager) and keeps the
 * two in step. A title click moves the pager to that page, resets the pager height for it, and
 * then passes the click to the outside listener. A page selection records the index, restyles the
 * titles and resets the height again. setTabListData fills the titles and builds a new pager
 * adapter from the same group beans, giving it the item click listener held at that moment.
 */
package com.huawei.wallet.customview.tablist.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.tablist.adapter.ColumnTabListPagerAdapter;
import com.huawei.wallet.customview.tablist.adapter.ColumnViewPager;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListGroupBean;
import com.huawei.wallet.customview.tablist.listenner.OnTabListItemClickListener;
import com.huawei.wallet.customview.tablist.listenner.OnTabListItemListener;
import com.huawei.wallet.customview.tablist.listenner.OnTabListTitleClickListener;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

/**
 * TAB Column List View
 */
public class ColumnTabListView extends LinearLayout {
    private static final String TAG = "ColumnTabListView";

    /**
     * Base Context
     */
    private Context context;

    /**
     * TAB TOP Title Content View
     */
    private ColumnTabView tabView;

    /**
     * ViewPager Content List View
     */
    private ColumnViewPager viewPager;

    /**
     * ViewPager Current Position
     */
    private int currentVpIndex;

    /**
     * TOP TITLE CLICK LISTENER
     */
    private OnTabListTitleClickListener titleClickListener;

    /**
     * List Item Click
     */
    private OnTabListItemClickListener itemClickListener;

    public ColumnTabListView(Context context) {
        this(context, null);
    }

    public ColumnTabListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ColumnTabListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        this.context = context;
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.layout_tab_grid_list, this, true);
        tabView = contentView.findViewById(R.id.tab_sub_view);
        viewPager = (ColumnViewPager) findViewById(R.id.vp_view_tab_list);
        // This local object is the internal handler registered on the tab row. The field with the
        // same name is the outside listener that this handler forwards to.
        TabListTitleClickListener titleClickListener = new TabListTitleClickListener();
        tabView.setTabListTitleClickListener(titleClickListener);
        // Margins are widened only here, once per view, so they are never added twice.
        applyTabMargin();
        ListPageChangeListener pageChangeListener = new ListPageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Adds the margin_l dimension, rounded to whole pixels, plus the safe side distance to the
     * existing left and right margins; for example, 12.6 px becomes 13. Nothing changes if the tab
     * row's layout params have no margins.
     */
    private void applyTabMargin() {
        Resources resources = this.context.getResources();
        int tabMargins =
                (int) (resources.getDimension(R.dimen.margin_l) + 0.5F)
                        + UiUtil.getSafeSideDistance();
        if (tabView.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams =
                    (MarginLayoutParams) tabView.getLayoutParams();
            marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin + tabMargins,
                    marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin + tabMargins,
                    marginLayoutParams.bottomMargin);
            tabView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Starts at 0 and changes only in onPageSelected.
     */
    public int getCurrentVpIndex() {
        return currentVpIndex;
    }

    /**
     * Bind List Item Click Listener
     *
     * @param listItemClickListener List Item Click Listener
     */
    public void setOnItemClickListener(OnTabListItemListener listItemClickListener) {
        LogC.error(TAG, "setOnItemClickListener");
    }

    /**
     * This listener is read only in setTabListData. It must be set before that call to reach the
     * pager adapter; setting it later does not reach the current adapter.
     */
    public void setOnTabListItemClickListener(OnTabListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Bind TOP TITLE CLICK LISTENER
     *
     * @param titleClickListener TOP TITLE CLICK LISTENER
     */
    public void setOnTabTitleClickListener(OnTabListTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * Set TAB Group TOP Title + List Data
     *
     * @param tabListBeans TAB Group TOP Title Content Bean
     */
    public void setTabListData(List<ColumnTabListGroupBean> tabListBeans) {
        // A null list returns and leaves the earlier tabs and pages in place.
        if (tabListBeans == null) {
            LogC.error(TAG, "setTabListData tabListBeans == null & return");
            return;
        }
        LogC.info(TAG, "setTabListData tabSizes=" + tabListBeans.size());
        // Titles and pages are built from the same list, so tab index i and page i describe the
        // same group.
        tabView.setData(tabListBeans);
        // Each call creates a new adapter, which replaces the previous one on the pager.
        ColumnTabListPagerAdapter gridAdapter =
                new ColumnTabListPagerAdapter(viewPager, context);
        gridAdapter.setGroupBeans(tabListBeans);
        gridAdapter.setTabListItemClickListener(itemClickListener);
        viewPager.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    private class TabListTitleClickListener implements OnTabListTitleClickListener {

        @Override
        public void onTabListTitleClick(int tabSize, int position) {
            LogC.info(
                    TAG,
                    "TabListTitleClickListener tabTitleClick tabSizes="
                            + tabSize
                            + ", position="
                            + position);
            // Moves the page first, then resets the height for it, then tells the outside
            // listener.
            viewPager.setCurrentItem(position);
            viewPager.resetVPHeight(position);
            if (titleClickListener != null) {
                titleClickListener.onTabListTitleClick(tabSize, position);
            }
        }
    }

    private class ListPageChangeListener implements HwViewPager.OnPageChangeListener {

        /**
         * Scroll progress and scroll state are ignored; only page selection is handled.
         */
        @Override
        public void onPageScrolled(
                int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            LogC.debug(TAG, "onPageSelected position=" + position);
            // Keeps the index for getCurrentVpIndex, moves the selected style in the title row,
            // and resizes the pager for the new page.
            currentVpIndex = position;
            tabView.setSubTabSelected(position);
            viewPager.resetVPHeight(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

}
