/*
 * Places items in pages of row × column cells set side by side horizontally, and scrolls across
 * them. onLayoutChildren runs a measuring pass that computes each position's frame in unscrolled
 * coordinates and caches it in itemRects. layoutVisibleItems then attaches only the items whose
 * frame meets the visible window shifted by scrollOffset. scrollHorizontallyBy clamps each request
 * to the range 0 to maxScrollOffset, updates scrollOffset and reruns the visible layout, so
 * onLayoutChildren must have filled itemRects first. onMeasure sizes the height from the first
 * child, and the isLast helpers report where a position sits within its page.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Space already taken by the other columns and rows, passed to measureChildWithMargins so each
     * child is measured against one cell; with 3 columns of 300 px, usedWidth is 600.
     */
    int usedWidth;
    int usedHeight;
    int maxScrollOffset = 0;
    /**
     * Pixels scrolled from the first page, kept between 0 and maxScrollOffset and reset to 0 on
     * detach.
     */
    int scrollOffset = 0;
    int rowCount = 0;
    int columnCount = 0;
    int pageCount = 0;
    int cellWidth = 0;
    int cellHeight = 0;
    int itemsPerPage = 0;
    int itemSpacing = 0;
    int startOffset = 0;
    /**
     * Frame of each adapter position in unscrolled content coordinates; Rect objects are reused
     * across layouts and read by layoutVisibleItems.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();

    /**
     * row and column must be positive, because itemsPerPage, rowCount and columnCount are all used
     * as divisors.
     */
    public HorizontalPageLayoutManager(int row, int column) {
        this.rowCount = row;
        this.columnCount = column;
        itemsPerPage = row * column;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {


        // With no items there is no child to measure, so the given specs are passed through.
        if (state.getItemCount() == 0) {
            setMeasuredDimension(widthSpec, heightSpec);
            return;
        }
        View view = null;
        try {
            view = recycler.getViewForPosition(0);
        } catch (IndexOutOfBoundsException e) {
            LogC.e("HorizontalPageLayoutMan", "HorizontalPageLayoutManager onMeasure IndexOutOfBoundsException");
        } catch (Exception e) {
            LogC.i("HorizontalPageLayoutMan", "HorizontalPageLayoutManager onMeasure Exception");
        }
        // If the first view cannot be obtained, the specs are passed through unchanged.
        if (null != view) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            view.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width),
                ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));
            int measureChildHeight = view.getMeasuredHeight();

            // Height is one child's measured height per row, or per item when there are fewer
            // items than rows; a 100 px child with 3 rows and 2 items gives 200.
            int measuredDimension = measureChildHeight * rowCount;

            if (state.getItemCount() < rowCount) {
                measuredDimension = measureChildHeight * state.getItemCount();
            }

            setMeasuredDimension(widthSpec, measuredDimension);
        } else {
            setMeasuredDimension(widthSpec, heightSpec);
        }


    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    /**
     * Clamp example: with maxScrollOffset 940 and scrollOffset 900, a request of 100 becomes 40
     * and scrollOffset ends at 940; returning the shortened value tells RecyclerView the edge was
     * reached.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //回收当前的view
        detachAndScrapAttachedViews(recycler);
        //如果已滑动距离+滑动距离 大于 最大滑动距离
        if (scrollOffset + dx > maxScrollOffset) {
            //实际滑动距离 = 最大滑动距离 - 已滑动距离
            dx = maxScrollOffset - scrollOffset;
        } else if (scrollOffset + dx < 0) {  //如果已滑动距离+dx为负值，代表当前已经第一页，不可再滑动
            //实际滑动距离 = 0 - 已滑动距离
            dx = 0 - scrollOffset;
        }
        //记录实际偏移量，下次布局使用
        scrollOffset += dx;
        offsetChildrenHorizontal(-dx);
        // Re-places children from the cached frames at the new offset.
        layoutVisibleItems(recycler, state);
        //返回实际滑动的距离
        return dx;
    }

    private int getContentWidth() {
        return this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    private int getContentHeight() {
        return this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Frames are computed only in the real layout pass; pre-layout leaves itemRects untouched.
        if (state.isPreLayout()) {
            return;
        }
        //获取Item的宽度
        cellWidth = getContentWidth() / columnCount;
        //获取Item的高度
        cellHeight = getContentHeight() / rowCount;
        // The 12 dp spacing and the start offset (a dimension plus the safe side distance) both
        // use the first item's context and enter every frame's left edge.
        itemSpacing = UiUtil.dip2px(recycler.getViewForPosition(0).getContext(), 12.0F);
        startOffset = recycler.getViewForPosition(0).getContext().getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start) + UiUtil.getSafeSideDistance();
        // Narrows the cell to the first item's measured width when that width is positive and
        // below the even share.
        if (recycler.getViewForPosition(0).getMeasuredWidth() > 0 && recycler.getViewForPosition(0).getMeasuredWidth() < cellWidth) {
            cellWidth = recycler.getViewForPosition(0).getMeasuredWidth();
        }
        // With fewer items than rows, the height is shared only among the items, so 1 item fills
        // the whole content height.
        if (getItemCount() < rowCount) {
            cellHeight = getContentHeight() / getItemCount();
        }
        usedWidth = (columnCount - 1) * cellWidth;
        usedHeight = (rowCount - 1) * cellHeight;
        updatePageCount(state);
        LogC.i("HorizontalPageLayoutMan", "itemCount=" + getItemCount() + " state itemCount=" + state.getItemCount() + " pageSize=" + pageCount);
        // Allows one page stride per extra page, matching where each page is placed below.
        maxScrollOffset = (pageCount - 1) * (getContentWidth() - itemSpacing - startOffset);
        // Clears the attached views so the measuring pass starts from the scrap.
        detachAndScrapAttachedViews(recycler);
        // Position runs page by page, then row, then column: with 2 rows and 3 columns, page 1,
        // row 1, column 2 is 1*3 + 2 + 6 = 11.
        for (int l = 0, itemCount = getItemCount(); l < pageCount; l++) {
            for (int i = 0; i < rowCount; i++) {
                //遍历列
                for (int j = 0; j < columnCount; j++) {
                    //计算当前View的位置
                    int position = i * columnCount + j + l * itemsPerPage;
                    // Reaching itemCount sets i and l to their bounds, so all three loops end
                    // after this break.
                    if (position == itemCount) {
                        i = rowCount;
                        l = pageCount;
                        break;
                    }
                    //填充View
                    try {
                        // Views are added here only to measure their decorated size; the
                        // removeAndRecycleAllViews at the end of each page detaches them again.
                        View view = recycler.getViewForPosition(position);
                        addView(view);
                        measureChildWithMargins(view, usedWidth, usedHeight);
                        int width = getDecoratedMeasuredWidth(view);
                        int height = getDecoratedMeasuredHeight(view);
                        Rect frame = this.itemRects.get(position);

                        if (frame == null) {
                            frame = new Rect();
                        }

                        //计算间隔
                        int addInterval = (getContentWidth() / columnCount - startOffset + itemSpacing) * j;
                        int addPageInterval = (getContentWidth() - itemSpacing - startOffset) * l;

                        // With content width 1000, 2 columns, startOffset 24 and itemSpacing 36,
                        // the column stride is 500 - 24 + 36 = 512 and the page stride is 1000 -
                        // 36 - 24 = 940, so page 1, column 1 starts at 24 + 512 + 940 = 1476.
                        int left = startOffset + addInterval + addPageInterval;
                        int top = i * cellHeight;
                        frame.set(left, top, left + width, top + height);
                        itemRects.put(position, frame);
                    } catch (IndexOutOfBoundsException e) {
                        LogC.i("HorizontalPageLayoutMan", "HorizontalPageLayoutManager onLayoutChildren IndexOutOfBoundsException");
                    }


                }
            }

            removeAndRecycleAllViews(recycler);
        }
        //将可见区域内的子View放置在布局中
        layoutVisibleItems(recycler, state);
    }

    private void updatePageCount(RecyclerView.State state) {
        // Ceiling division: 7 items at 6 per page give 1 + 1 = 2 pages, 12 items give 2, and 0
        // items give 0.
        pageCount = state.getItemCount() / itemsPerPage + (state.getItemCount() % itemsPerPage == 0 ? 0 : 1);
    }


    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // A reattached list starts at the first page; the frames in itemRects are unscrolled, so
        // they need no reset.
        scrollOffset = 0;
    }

    //-----------------------内部方法-----------------------

    //回收不可见的子View，并布局可见区域内的item
    private void layoutVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        //获得可见的显示区域(随已滑动距离偏移)
        Rect visibleRect = new Rect(getPaddingLeft() + scrollOffset + startOffset, getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight() + scrollOffset, getHeight() - getPaddingTop() - getPaddingBottom());
        //声明一个临时的item显示范围
        Rect childRect = new Rect();

        //遍历每个子View
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childRect.left = getDecoratedLeft(child);

            childRect.top = getDecoratedTop(child);

            childRect.right = getDecoratedRight(child);

            childRect.bottom = getDecoratedBottom(child);

            // Children whose decorated bounds miss the visible window are recycled before the add
            // pass below.
            if (!Rect.intersects(visibleRect, childRect)) {
                removeAndRecycleView(child, recycler);
            }
        }
        // Relies on itemRects holding a frame for every position. Each matching item is attached
        // and laid out at its frame shifted left by scrollOffset, so a frame at 1476 with
        // scrollOffset 940 lands at 536.
        for (int i = 0; i < getItemCount(); i++) {
            //遍历所有item
            if (Rect.intersects(visibleRect, itemRects.get(i))) {
                //填充View
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, usedWidth, usedHeight);
                Rect frame = this.itemRects.get(i);
                layoutDecorated(view, frame.left - scrollOffset, frame.top, frame.right - scrollOffset, frame.bottom);
            }
        }
    }

    public boolean isLastRow(int position) {
        if (position < 0 || position >= getItemCount()) {
            return false;
        }
        // 1-based index within the page; with 2 rows and 3 columns, position 10 gives 10 % 6 + 1 =
        // 5, which is above 3 and so falls in the last row.
        int temPosition = position % itemsPerPage + 1;
        return temPosition > (rowCount - 1) * columnCount && temPosition <= itemsPerPage;
    }

    public boolean isLastColumn(int position) {
        if (position < 0 || position >= getItemCount()) {
            return false;
        }
        // Uses the global position, which matches the in-page column because each page holds a
        // whole number of rows; position 5 with 3 columns is last.
        return (position + 1) % columnCount == 0;
    }

    /**
     * 是否为每一页的最后一个
     */
    public boolean isPageLast(int position) {
        // Unlike the other helpers this has no range check, so any position one below a multiple
        // of itemsPerPage counts.
        return (position + 1) % itemsPerPage == 0;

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
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        updatePageCount(state);
        // Range and extent, together with scrollOffset as the offset, feed the scrollbar; the
        // range is one extent per page, using cellWidth from the last layout.
        return pageCount * (cellWidth - itemSpacing);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return cellWidth - itemSpacing;
    }
}
