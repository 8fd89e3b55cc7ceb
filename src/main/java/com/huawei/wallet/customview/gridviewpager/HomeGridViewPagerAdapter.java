/*
 * Splits a flat item list into fixed-size pages and builds one HwRecyclerView grid per page for a
 * pager. getCount and getPageItems both slice by GridViewConfig.getTotalCount(), so they must
 * agree on page size. instantiateItem picks a layout manager, wraps the page slice in a
 * HomeGridRecyclerAdapter, and routes clicks and exposure events out through the listeners held
 * here. Each page view gets its page index as its view id, which WrapViewPager uses to find the
 * current page when measuring. setItems replaces the list and calls notifyDataSetChanged so that
 * pages are rebuilt.
 */
package com.huawei.wallet.customview.gridviewpager;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeGridViewPagerAdapter
 */
@SuppressWarnings({"ReturnCount", "HiddenFieldCheck"})
public class HomeGridViewPagerAdapter<T extends HomeGridBaseItem> extends HwPagerAdapter {

    public static final String TAG = "HomeGridViewPagerAdapter";
    // Receives clicks with the item's index in the full list; while it is null, clicks are
    // dropped.
    public HomeItemListener<T> itemListener;

    // Backing list owned by the adapter; constructors and setItems add the caller's elements into
    // it rather than keep the caller's list, and null or empty input leaves it empty.
    public List<T> mItems = new ArrayList<>();

    // Raw-typed listener that every page's expose callback forwards to; it may be null, which is
    // checked at each event.
    public HomeItemExposeListener exposeListener;
    /**
     * 每页网格的配置
     */
    public GridViewConfig mGridViewConfig = new GridViewConfig();
    // When true and elder mode is off, pages use HomeGridLayoutManager instead of a plain
    // GridLayoutManager; WrapViewPager applies its height correction only to the former.
    public boolean useHomeGridLayout = false;

    public HomeGridViewPagerAdapter(List<T> items) {
        if (!ListUtils.isEmpty(items)) {
            mItems.addAll(items);
        }
    }

    public HomeGridViewPagerAdapter(List<T> items, boolean useHomeGridLayout) {
        if (!ListUtils.isEmpty(items)) {
            mItems.addAll(items);
        }
        this.useHomeGridLayout = useHomeGridLayout;
    }

    // Returns the item count recorded for a page by instantiateItem; a page not yet instantiated
    // yields 0, the SparseIntArray default.
    public int getPositionItemCount(int position) {
        return itemCounts.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only View objects are removed, matching instantiateItem, which returns the page
        // RecyclerView itself.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        if (mItems.isEmpty()) {
            return 0;
        }
        // Ceiling division of item count by page size: 10 items with a page size of 8 give
        // subCount 1 and remainder 2, so 2 pages; 16 items give exactly 2.
        int subCount = mItems.size() / mGridViewConfig.getTotalCount();
        return mItems.size() % mGridViewConfig.getTotalCount() > 0 ? subCount + 1 : subCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // -2 is the POSITION_NONE value of the pager adapter contract, reporting every page as
        // gone so that notifyDataSetChanged destroys and re-instantiates all pages.
        return -2;
    }

    public void setTag(String tag) {
        // 空实现
    }

    public HomeItemExposeListener getExposeListener() {
        return exposeListener;
    }

    public void setColumns(int cols) {
        // The argument is stored as the config's row count, which instantiateItem passes as the
        // span count of every layout manager.
        mGridViewConfig.setRowCount(cols);
    }

    public void setConfig(GridViewConfig viewConfig) {
        // Null is ignored, so the existing config stays in place and mGridViewConfig is never
        // null.
        if (viewConfig != null) {
            mGridViewConfig = viewConfig;
        }
    }

    /**
     * 获取指定页的元素
     *
     * @param position 页码
     * @return 数据列表
     */
    public final List<T> getPageItems(int position) {
        // Works on a copy and returns a new list, so page adapters never hold a view into mItems.
        List<T> tempList = new ArrayList<>();
        tempList.addAll(mItems);
        List<T> itemList;
        // With page size 8 and 10 items, page 2 starts at 16 > 10 and gets an empty list, while
        // page 1 falls through to the last branch and gets items 8 and 9.
        if (mGridViewConfig.getTotalCount() * position > tempList.size()) {
            LogC.info(TAG, "page data is empty ,check the data is ok");
            itemList = new ArrayList<>();
        } else if (tempList.size() > mGridViewConfig.getTotalCount() * (position + 1)) {
            itemList = new ArrayList<>(
                tempList.subList(position * mGridViewConfig.getTotalCount(),
                    (position + 1) * mGridViewConfig.getTotalCount()));
        } else {
            itemList = new ArrayList<>(
                tempList.subList(position * mGridViewConfig.getTotalCount(),
                    tempList.size()));
        }
        return itemList;
    }

    // Per-page item counts keyed by page index, written in instantiateItem and read by
    // getPositionItemCount.
    public final SparseIntArray itemCounts = new SparseIntArray();

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        HwRecyclerView recyclerView = new HwRecyclerView(container.getContext());
        RecyclerView.LayoutManager layoutManager;
        // The page index doubles as the view id; WrapViewPager.onMeasure looks up the current page
        // with findViewById(getCurrentItem()).
        recyclerView.setId(position);
        // Nested scrolling and overscroll are disabled, leaving swipe handling to the enclosing
        // pager.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.enableOverScroll(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Padding is set before MyLinearLayoutManager is built because its constructor reads it to
        // compute the item width.
        int horizontalPadding = container.getContext().getResources()
            .getDimensionPixelOffset(R.dimen.margin_l);
        // l,t,r,b
        recyclerView.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);
        // -1 in the config means unset and is treated as 0 for both margin and gap width.
        int margin = mGridViewConfig.getMargin() != -1 ? mGridViewConfig.getMargin() : 0;
        // 在items间留出间隔
        int spanSpacing = mGridViewConfig.getGapWidth() != -1 ? mGridViewConfig.getGapWidth() : 0;

        MyLinearLayoutManager llLayoutManager;
        // In elder mode the page becomes a single horizontal row with a fixed item width;
        // llLayoutManager is kept so it can also be handed to the page adapter.
        if (HomeGridRecyclerAdapter.isElderModeEnabled(container)) {
            llLayoutManager = new MyLinearLayoutManager(
                container.getContext(), mGridViewConfig.getRowCount(), recyclerView, spanSpacing);
            llLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            llLayoutManager.setHorizontalScroll(true);
            layoutManager = llLayoutManager;
            recyclerView.setLayoutManager(layoutManager);
        } else {
            if (useHomeGridLayout) {
                layoutManager = new HomeGridLayoutManager(container.getContext(), mGridViewConfig.getRowCount(), RecyclerView.VERTICAL, false, recyclerView, spanSpacing);
                recyclerView.setLayoutManager(layoutManager);
            } else {
                layoutManager = new GridLayoutManager(container.getContext(), mGridViewConfig.getRowCount(), RecyclerView.VERTICAL,
                        false);
            }
            recyclerView.setLayoutManager(layoutManager);
            // Null marks the grid case; only the elder-mode adapter below receives a layout
            // manager.
            llLayoutManager = null;
        }
        recyclerView.addItemDecoration(
            new SpaceItemDecoration(spanSpacing, margin, 0, 1, mGridViewConfig.getSmallMargin()));

        List<T> pageItems = getPageItems(position);
        // Recorded when the page is built, so getPositionItemCount reflects the slice this page
        // actually shows.
        itemCounts.put(position, pageItems.size());
        HomeGridRecyclerAdapter gridAdapter;
        // Going through getExposeListener reads the listener at event time, so a listener set
        // after pages exist still receives events.
        HomeGridRecyclerAdapter.OnItemExposeListener itemExposeListener
                = new HomeGridRecyclerAdapter.OnItemExposeListener() {
                    @Override
                    public void onItemExpose(View item, Object tag, int position) {
                        if (getExposeListener() != null) {
                            getExposeListener().onItemExpose(item, tag, position);
                        }
                    }
                };
        if (HomeGridRecyclerAdapter.isElderModeEnabled(container)) {
            gridAdapter = new HomeGridRecyclerAdapter<T>(
                    pageItems,
                    llLayoutManager,
                    itemExposeListener);
        } else {
            gridAdapter = new HomeGridRecyclerAdapter<T>(
                    pageItems,
                    itemExposeListener);
        }
        // -1 and -1.0F are unset markers; only explicit values are pushed to the page adapter.
        if (mGridViewConfig.getTextColor() != -1) {
            gridAdapter.setTextColor2(mGridViewConfig.getTextColor());
        }
        if (mGridViewConfig.getTextSize() != -1.0F) {
            gridAdapter.setTextSize2(mGridViewConfig.getTextSize());
        }
        // The page index is captured so dispatchItemClick can turn the in-page position into a
        // list-wide one.
        gridAdapter.setOnItemClickListener((HomeGridRecyclerAdapter.OnItemClickListener<HomeGridBaseItem>) (item, position1) -> dispatchItemClick(position, item, position1));
        recyclerView.setAdapter(gridAdapter);

        // 先从原父布局移除，再添加到容器中
        ViewParent viewParent = recyclerView.getParent();
        // Removing from any current parent first keeps addView from throwing IllegalStateException
        // for a view that already has a parent.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(recyclerView);
        }
        container.addView(recyclerView);

        return recyclerView;
    }

    // Maps to a list-wide index as page times page size plus in-page position: page 2 with page
    // size 8 and in-page position 3 gives 19.
    public final void dispatchItemClick(int position, HomeGridBaseItem item, int position1) {
        if (itemListener != null) {
            ((HomeItemListener) itemListener).onItemClickAt(item, position * mGridViewConfig.getTotalCount() + position1);
        }
    }

    // 设置items
    public void setItems(List<T> items) {
        // Clearing first means a null or empty argument empties the pager; notifyDataSetChanged
        // then rebuilds pages through getItemPosition.
        mItems.clear();
        if (!ListUtils.isEmpty(items)) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }


    public void setExposeListener(HomeItemExposeListener exposeListener) {
        this.exposeListener = exposeListener;
    }


    public interface HomeItemExposeListener<T> {
        void onItemExpose(View view, T item, int position);
    }
    /**
     * setSpanSpacing
     *
     * @param spanSpacing spanSpacing
     */
    public void setSpanSpacing(int spanSpacing) {
        mGridViewConfig.setGapWidth(spanSpacing);
    }

    public interface HomeItemListener<T> {

        void onItemClick(T item);

        /**
         * The default logs the list-wide index and delegates to onItemClick, so implementers
         * needing only the item override just onItemClick.
         */
        default void onItemClickAt(T item, int locationFromZero) {
            LogC.info(TAG, "click location is " + locationFromZero);
            onItemClick(item);
        }

    }

    /**
     * setItemListener
     *
     * @param itemListener itemListener
     */
    public void setItemListener(HomeItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    public void setPageMargin(int pageMargin) {
        // Stored as the small margin passed to every page's SpaceItemDecoration.
        mGridViewConfig.setSmallMargin(pageMargin);
    }

    public void setPageHeight(int pageHeight) {
        mGridViewConfig.setColumnCount(pageHeight);
    }

    public void setItemHeight(int itemHeight) {
        // Stored as the config's text color, which instantiateItem passes to setTextColor2 unless
        // it is -1.
        mGridViewConfig.setTextColor(itemHeight);
    }

    public void setItemRatio(float itemRatio) {
        // Stored as the config's text size, applied through setTextSize2 unless it is -1.0F.
        mGridViewConfig.setTextSize(itemRatio);
    }

    public void setItemPadding(int padding) {
        // Stored as the config margin used in each page's SpaceItemDecoration.
        mGridViewConfig.setMargin(padding);
    }


    // Horizontal list layout for elder mode that computes a fixed item width from the real screen
    // width once, at construction.
    public static class MyLinearLayoutManager extends LinearLayoutManager {

        public static final String TAG = "MyLinearLayoutManager";

        public boolean mHorizontalScroll;
        public int mItemWidth;


        public MyLinearLayoutManager(Context context, int maxItemNum, HwRecyclerView recyclerView, int spanSpacing) {
            super(context);
            DisplayMetrics dm = new DisplayMetrics();

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Real metrics cover the whole display, so the insets from the returned Rect are
            // subtracted separately below.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            Rect safeInsets = HwDisplaySizeUtil.c();

            // 超过3个时按2.5个计算宽度
            float showItemNum = maxItemNum <= 3 ? maxItemNum : 2.5F;
            // Screen width minus padding, gaps and insets, divided by the visible item count: with
            // 1080 px width, 48 px padding per side, 24 px spacing, no insets and 4 items,
            // showItemNum is 2.5, Math.round gives 3 so two gaps are removed, and (1080 - 96 - 48)
            // / 2.5 truncates to 374 px.
            mItemWidth = (int) ((dm.widthPixels - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight() - spanSpacing *
                (Math.round(showItemNum) - 1) - safeInsets.left - safeInsets.right) / showItemNum);

            LogC.debug(TAG, "mItemWidth:" + mItemWidth + ", safeInsets:" + safeInsets.toString());
        }

        @Override
        public boolean canScrollHorizontally() {
            // Returns false until setHorizontalScroll(true), which instantiateItem calls right
            // after construction.
            return mHorizontalScroll;
        }

        public int getItemWidth() {
            return mItemWidth;
        }

        public void setHorizontalScroll(boolean horizontalScroll) {
            this.mHorizontalScroll = horizontalScroll;
        }
    }
}
