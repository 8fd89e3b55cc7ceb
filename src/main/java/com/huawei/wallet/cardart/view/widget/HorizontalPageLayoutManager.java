/*
 * Lays out a horizontally scrolling grid of rowCount × columnCount items per page in which pages
 * overlap, so a partly shown next item stays in view. onLayoutChildren computes sizes, the gap and
 * the start offset. It then measures every item once and caches its frame, in content coordinates,
 * in itemRects before calling layoutVisibleItems. Scrolling only moves scrollOffset within
 * 0..maxScrollOffset and calls layoutVisibleItems again, which attaches the items whose cached
 * frames meet the visible window, shifted left by scrollOffset. The scroll extent, offset and
 * range methods give these fields to the scrollbar.
 */
package com.huawei.wallet.cardart.view.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * RecyclerView水平滑动，每页有多个View，且显示已不完整的位置
 * 适配于卡面相册item水平滑动
 *
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    public static final String LOG_TAG = "HorizontalPageLayoutMan";

    /**
     * Width and height taken by the other columns and rows of a page, passed when measuring so
     * each child fits one cell; set in onLayoutChildren and reused by onMeasure.
     */
    public int widthUsed;
    public int heightUsed;

    // 联动 RecyclerView 在 X 轴上的滑动最大值
    public int maxScrollOffset = 0;
    // 联动 RecyclerView 在 X 轴上的当前滑动值
    public int scrollOffset = 0;

    // 每页的行数
    public int rowCount = 0;
    // 每页的列数
    public int columnCount = 0;
    public int pageCount = 0;
    public int pageWidth = 0;
    public int itemHeight = 0;

    /**
     * Items per page, rowCount × columnCount; it divides the item count and indexes in several
     * methods, so both counts must be positive.
     */
    public int pageSize = 0;
    // 间隔
    public int itemGap = 0;
    // 开始偏移距离
    public int startOffset = 0;

    /**
     * Cached frame for each adapter position, kept across layouts; layoutVisibleItems reads an
     * entry for every position, so onLayoutChildren must have filled them all first.
     */
    public SparseArray<Rect> itemRects = new SparseArray<Rect>();

    /**
     * @param rowCount    每页的行数
     * @param columnCount 每页的列数
     */
    public HorizontalPageLayoutManager(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.pageSize = this.columnCount * this.rowCount;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        // The scrollbar thumb covers one page width less a gap, and the range is pageCount of
        // these, so with 3 pages the thumb spans a third of the track.
        return pageWidth - itemGap;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        updatePageCount(state);
        return pageCount * (pageWidth - itemGap);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    /**
     * 更新页数
     *
     * @param state 状态
     */
    public final void updatePageCount(RecyclerView.State state) {
        // Rounds up: 7 items at pageSize 6 give 7 / 6 = 1 plus 1 for the remainder, so 2 pages; 12
        // items give exactly 2.
        int addedPage = (state.getItemCount() % pageSize == 0) ? 0 : 1;
        pageCount = state.getItemCount() / pageSize + addedPage;
    }

    /**
     * 获得 RecyclerView 可用的内容区域的高度
     *
     * @return 可用的内容区域的高度
     */
    public final int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Resets scrolling so a reattached list starts again at its first page.
        scrollOffset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views are recycled and no size or frame is computed.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // The pre-layout pass is skipped; sizes and frames are computed only in the real layout
        // pass.
        if (state.isPreLayout()) {
            return;
        }
        // item宽
        pageWidth = getContentWidth() / columnCount;
        // item高
        itemHeight = getContentHeight() / rowCount;
        // item间隔12dp
        itemGap = UiUtil.dpToPx(recycler.getViewForPosition(0).getContext(), 12.0F);
        // 卡面相册横滑起始位置：wallet_dimens_max_start + 安全区边距
        startOffset = recycler.getViewForPosition(0).getContext().getResources()
                .getDimensionPixelOffset(R.dimen.wallet_dimens_max_start) + UiUtil.getSafeSideDistance();
        // The first item's width caps pageWidth: with a 1000 px content width and 3 columns
        // pageWidth is 333, and a 300 px item lowers it to 300, while a zero width keeps 333.
        int width = recycler.getViewForPosition(0).getMeasuredWidth();
        pageWidth = (width > 0 && width < pageWidth) ? width : pageWidth;
        // （卡面相册）item少于行数时，重新计算单个item高度
        if (getItemCount() < rowCount) {
            itemHeight = getContentHeight() / getItemCount();
        }
        widthUsed = (columnCount - 1) * pageWidth;
        heightUsed = (rowCount - 1) * itemHeight;

        updatePageCount(state);
        LogC.info(LOG_TAG, "itemCount=" + getItemCount() + " state itemCount=" + state.getItemCount() + " pageSize=" + pageCount);
        // Each page after the first adds one stride of content width minus gap and start offset,
        // the same stride used for x below; 3 pages with content 1000, gap 36 and start 48 give 2
        // × 916 = 1832.
        maxScrollOffset = (pageCount - 1) * (getContentWidth() - itemGap - startOffset);
        int currentPageNumber = 0;
        // Current children are scrapped so the loop below fetches each position from the recycler.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        pageCountLoop:
        for (int i = 0; i < pageCount; i++, currentPageNumber++) {
            for (int j = 0; j < rowCount; j++) {
                for (int k = 0; k < columnCount; k++) {
                    // get view
                    int position = pageSize * i + j * columnCount + k;
                    // Positions run row by row inside each page; reaching itemCount means the last
                    // page is only partly filled, so the whole loop ends there.
                    if (position == itemCount) {
                        removeAndRecycleAllViews(recycler);
                        break pageCountLoop;
                    }
                    // A position the recycler cannot supply is logged and gets no new frame.
                    try {
                        View view = recycler.getViewForPosition(position);
                        addView(view);
                        measureChildWithMargins(view, widthUsed, heightUsed);
                        int width2 = getDecoratedMeasuredWidth(view);
                        int height = getDecoratedMeasuredHeight(view);

                        Rect frame = itemRects.get(position);
                        if (frame == null) {
                            frame = new Rect();
                        }
                        // Page origin plus column step: with content 1000, 3 columns, gap 36 and
                        // start 48, the stride is 916 and the step is 333 - 48 + 36 = 321. Page 1,
                        // column 2 therefore starts at 916 + 642 + 48 = 1606.
                        int x = (currentPageNumber * (getContentWidth() - itemGap - startOffset));
                        x = x + (getContentWidth() / columnCount - startOffset + itemGap) * k + startOffset;
                        int y = itemHeight * j;
                        frame.set(x, y, x + width2, y + height);
                        itemRects.put(position, frame);
                    } catch (IndexOutOfBoundsException e) {
                        LogC.info(LOG_TAG, "HorizontalPageLayoutManager onLayoutChildren IndexOutOfBoundsException");
                    }
                }
            }
            // Views added while measuring a page are recycled once its frames are stored, so this
            // loop only fills itemRects.
            removeAndRecycleAllViews(recycler);
        }
        // 保证每个 item 的位置和宽高是存在的，再依据当前需要显示的区域，从缓存或 Recycler 中拿 View，并覆盖了 onLayoutChildren 方法中的 View 创建过程
        layoutVisibleItems(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Without items the given specs pass through unchanged.
        if (state.getItemCount() == 0) {
            setMeasuredDimension(widthSpec, heightSpec);
            return;
        }
        View child = null;
        try {
            child = recycler.getViewForPosition(0);
        } catch (IndexOutOfBoundsException e) {
            LogC.error(LOG_TAG, "HorizontalPageLayoutManager onMeasure IndexOutOfBoundsException");
        } catch (Exception e) {
            LogC.info(LOG_TAG, "HorizontalPageLayoutManager onMeasure Exception");
        }
        if (child != null) {
            measureChild(child, widthUsed, heightUsed);
            // The first item's height times rowCount, or times the item count when there are fewer
            // items than rows: a 200 px item with 2 rows and 1 item gives 200. widthUsed and
            // heightUsed come from the last layout and are 0 before the first one.
            int measureHeight = child.getMeasuredHeight() * rowCount;
            // 重新计算高度
            if (state.getItemCount() < rowCount) {
                measureHeight = child.getMeasuredHeight() * state.getItemCount();
            }
            setMeasuredDimension(widthSpec, measureHeight);
        } else {
            setMeasuredDimension(widthSpec, heightSpec);
        }
    }

    /**
     * 获得 RecyclerView 可用的内容区域的宽度
     *
     * @return 可用的内容区域的宽度
     */
    public final int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 判断指定位置 Index 的 item 是否为最后一列
     *
     * @param index item 的位置
     * @return 如果 item 的位置为当前页指定的最后一列，返回 true；否则返回 false
     */
    public boolean isLastColumn(int index) {
        // With 3 columns, indexes 2, 5 and 8 end their row; indexes outside 0..itemCount-1 give
        // false.
        return index >= 0 && index < getItemCount() && (index + 1) % columnCount == 0;
    }

    /**
     * 判断指定位置 Index 的 item 是否为最后一行
     *
     * @param index item 的位置
     * @return 如果 item 的位置为当前页指定的最后一行，返回 true；否则返回 false
     */
    public boolean isInLastRow(int index) {
        if (index < 0 || index >= getItemCount()) {
            return false;
        }
        // This is the 1-based slot within its page: with 2 rows and 3 columns, index 10 is slot 5,
        // above (2 - 1) × 3 = 3, so it lies in the last row.
        int position = index % pageSize + 1;
        return (position > (rowCount - 1) * columnCount && (position <= pageSize));
    }

    /**
     * 判断指定位置 Index 的 item 是否为翻页的最后一个位置
     *
     * @param index item 的位置
     * @return 如果 item 的位置为翻页的最后一个位置，返回 true；否则返回 false
     */
    public boolean isLastItemInPage(int index) {

        // With pageSize 6, indexes 5 and 11 end a page; the index is not checked against the item
        // count.
        return (index + 1) % pageSize == 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // dx is clamped to keep scrollOffset within 0..maxScrollOffset: at 1800 with a max of
        // 1832, dx 100 becomes 32. Returning less than dx tells RecyclerView an edge was reached.
        int real = dx;
        if ((scrollOffset + dx) > maxScrollOffset) {
            real = maxScrollOffset - scrollOffset;
        } else if ((scrollOffset + dx) < 0) {
            real = 0 - scrollOffset;
        }
        scrollOffset += real;
        offsetChildrenHorizontal(-real);
        layoutVisibleItems(recycler, state);
        return real;
    }

    public final void layoutVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }

        // Visible window in content coordinates: it starts startOffset past the scrolled left
        // padding and ends at the content width plus scrollOffset.
        Rect displayRect = new Rect(getPaddingLeft() + scrollOffset + startOffset, getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight() + scrollOffset, getHeight() - getPaddingTop() - getPaddingBottom());
        Rect childRect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            childRect.left = getDecoratedLeft(child);
            childRect.top = getDecoratedTop(child);
            childRect.right = getDecoratedRight(child);
            childRect.bottom = getDecoratedBottom(child);

            if (!Rect.intersects(displayRect, childRect)) {
                removeAndRecycleView(child, recycler);
            }
        }
        // Each position whose cached frame meets the window is fetched, measured as one cell and
        // laid out shifted left by scrollOffset; a frame at 1606 shows at 690 when scrollOffset is
        // 916.
        for (int i = 0; i < getItemCount(); i++) {
            if (Rect.intersects(displayRect, itemRects.get(i))) {
                View scrap = recycler.getViewForPosition(i);
                addView(scrap);
                measureChildWithMargins(scrap, widthUsed, heightUsed);
                Rect rect = itemRects.get(i);
                layoutDecorated(scrap, rect.left - scrollOffset, rect.top, rect.right - scrollOffset, rect.bottom);
            }
        }
    }
}
