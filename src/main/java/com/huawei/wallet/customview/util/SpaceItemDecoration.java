/*
 * Works out the gap around each RecyclerView item in one of three modes, picked by the layoutType
 * given at construction: a grid spacing, a linear spacing with larger outer gaps at both ends, or
 * a linear spacing below each item. getItemOffsets switches on layoutType, checks that the
 * parent's layout manager matches, and hands off to one helper. Each helper fills outRect from the
 * view's adapter position, the manager's item count and the public spacing fields. The fields are
 * public and can change after construction, and a new value is used the next time RecyclerView
 * asks for offsets. Right-to-left mirroring applies only in the linear-edge mode.
 */
package com.huawei.wallet.customview.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RecyclerView Space ItemDecoration
 *
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "SpaceItemDecoration";

    public int horizontalSpacing;

    public int verticalSpacing;

    /**
     * Subtracted from position + 1 before the modulo in applyVerticalGridOffsets, so an offset of
     * 1 shifts the first/middle/last column pattern one position later.
     */
    public int spanOffset;

    /**
     * Holds TYPE_GRID, TYPE_LINEAR_BOTTOM or TYPE_LINEAR_EDGE; any other value makes
     * getItemOffsets leave outRect untouched.
     */
    public int layoutType;

    /**
     * 条目离屏幕边缘距离,默认值=0.
     */
    public int edgeSpacing = 0;

    /**
     * Bottom gap for the last row of a vertical grid; zero or negative falls back to
     * verticalSpacing.
     */
    public int lastRowBottomSpacing;

    /**
     * 布局管理器类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManager {
        /**
         * The annotation has SOURCE retention, so it only marks the constructor parameter and does
         * not check the value passed.
         */
        int type() default TYPE_GRID;
    }

    /**
     * eg: `GridLayoutManager`
     */
    public static final int TYPE_GRID = 1;

    /**
     * eg: `LinearLayoutManager`
     */
    public static final int TYPE_LINEAR_BOTTOM = 2;

    /**
     * eg: `LinearLayoutManager`
     */
    public static final int TYPE_LINEAR_EDGE = 3;

    public SpaceItemDecoration(int horizontalSpacing, int verticalSpacing, int offset, @LayoutManager int layout) {
        // Passes a bottom spacing of 0, so the last grid row falls back to verticalSpacing.
        this(horizontalSpacing, verticalSpacing, offset, layout, 0);
    }

    public SpaceItemDecoration(int horizontalSpacing, int verticalSpacing, int offset, @LayoutManager int layout,
                               int bottomSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanOffset = offset;
        this.layoutType = layout;
        lastRowBottomSpacing = bottomSpacing;
    }

    public final void getGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) layoutManager;
        int itemCount = manager.getItemCount();
        // Number of items in the incomplete final row or column, 0 when it is full; e.g. 7 items
        // over 3 spans leaves 1.
        int surplusCount = itemCount % manager.getSpanCount();
        int childPosition = parent.getChildAdapterPosition(view);
        if (manager.getOrientation() == RecyclerView.VERTICAL) {
            applyVerticalGridOffsets(outRect, itemCount, surplusCount, childPosition, manager);
            // Every item in a vertical grid gets verticalSpacing above it, the first row included.
            outRect.top = verticalSpacing;
        } else {
            applyHorizontalGridOffsets(outRect, itemCount, surplusCount, childPosition, manager);

            // 横向滚动
            outRect.top = verticalSpacing;
            // In a horizontal grid every item gets top and left spacing; the helper adds right
            // only for the last column and bottom only for the last span.
            outRect.left = horizontalSpacing;
        }
    }

    public final void applyHorizontalGridOffsets(Rect outRect, int itemCount, int surplusCount, int childPosition,
                                            GridLayoutManager manager) {
        // With an even split the last spanCount positions form the final column; e.g. 6 items over
        // 3 spans gives positions 3 to 5.
        if (surplusCount == 0 && childPosition > itemCount - manager.getSpanCount() - 1) {
            // 最后一列
            outRect.right = horizontalSpacing;
            LogC.debug(TAG, "HORIZONTAL.surplusCount=0,childPosition=" + childPosition, false);
        } else {
            // With a remainder only the surplus items are in the final column; e.g. 7 items over 3
            // spans gives position 6 alone.
            if (surplusCount != 0 && childPosition > itemCount - surplusCount - 1) {
                // 最后一列
                outRect.right = horizontalSpacing;
                LogC.debug(TAG, "HORIZONTAL.surplusCount!=0,childPosition=" + childPosition, false);
            } else {
                LogC.debug(TAG, "HORIZONTAL.else", false);
            }
        }
        // 横向滚动
        if ((childPosition + 1) % manager.getSpanCount() == 0) {
            outRect.bottom = verticalSpacing;
        }
    }

    public final void applyVerticalGridOffsets(Rect outRect, int itemCount, int surplusCount, int childPosition,
                                          GridLayoutManager manager) {
        // Same last-row test as the horizontal case; e.g. 6 items over 3 spans gives bottom
        // spacing to positions 3 to 5.
        if (surplusCount == 0 && childPosition > itemCount - manager.getSpanCount() - 1) {
            // 最后一行
            outRect.bottom = lastRowBottomSpacing <= 0 ? verticalSpacing : lastRowBottomSpacing;
            LogC.debug(TAG, "VERTICAL.surplusCount=0,childPosition=" + childPosition, false);
        } else {
            if (surplusCount != 0 && childPosition > itemCount - surplusCount - 1) {
                // 最后一行
                outRect.bottom = lastRowBottomSpacing <= 0 ? verticalSpacing : lastRowBottomSpacing;
                LogC.debug(TAG, "VERTICAL.surplusCount!=0,childPosition=" + childPosition, false);
            } else {
                LogC.debug(TAG, "VERTICAL.else", false);
            }
        }

        // Splits horizontalSpacing across columns: remainder 0 is the last column (left half
        // only), remainder 1 the first (right half only), and other remainders take both halves.
        // With 3 spans, offset 0 and spacing 20: position 0 gets right 10, position 1 gets 10 and
        // 10, position 2 gets left 10. With 2 spans only the first two cases occur.
        if ((childPosition + 1 - spanOffset) % manager.getSpanCount() == 0) {
            outRect.right = 0;
            // Integer halving drops an odd pixel; a spacing of 15 gives 7 per side.
            outRect.left = horizontalSpacing / 2;
        } else {
            if ((childPosition + 1 - spanOffset) % manager.getSpanCount() == 1) {
                outRect.right = horizontalSpacing / 2;
                outRect.left = 0;
            } else {
                outRect.left = horizontalSpacing / 2;
                outRect.right = horizontalSpacing / 2;
            }
        }
    }

    /**
     * 首尾条目在外侧使用边缘间距，其余条目两侧使用水平间距
     */
    public final void getLinearEdgeOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            LogC.warn(TAG, "manager is not LinearLayoutManager.", false);
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int itemCount = manager.getItemCount();
        // 是否为最后一个条目
        int childPosition = parent.getChildAdapterPosition(view);
        // A single-item list matches position 0 first, so that item gets edgeSpacing on the left
        // and horizontalSpacing on the right.
        if (childPosition == 0) {
            setDirectionalOffsets(outRect, edgeSpacing, horizontalSpacing);
        } else if (childPosition == itemCount - 1) {
            setDirectionalOffsets(outRect, horizontalSpacing, edgeSpacing);
        } else {
            setDirectionalOffsets(outRect, horizontalSpacing, horizontalSpacing);
        }
    }

    /**
     * Only getLinearEdgeOffsets reads this value.
     */
    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    public final void setDirectionalOffsets(Rect outRect, int left, int right) {
        // When UiUtil.isRtlLayout reports right-to-left, the values are swapped so the first
        // argument lands on the right.
        boolean rtlLayout = UiUtil.isRtlLayout();
        if (rtlLayout) {
            outRect.left = right;
            outRect.right = left;
        } else {
            outRect.left = left;
            outRect.right = right;
        }
    }

    /**
     * linearLayout manager 控制item bottom间距
     */
    public final void getLinearBottomOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int itemCount = manager.getItemCount();
        // 是否为最后一个条目
        int childPosition = parent.getChildAdapterPosition(view);
        // The last item gets no bottom gap, so no space follows the end of the list; every other
        // item gets verticalSpacing.
        if (childPosition == itemCount - 1) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = verticalSpacing;
        }
        LogC.debug(TAG, "setLinearItemDecoration,out.bottom=" + outRect.bottom, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // GridLayoutManager extends LinearLayoutManager, so the two linear modes also run when the
        // list uses a grid manager.
        switch (layoutType) {
            case TYPE_GRID:
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    getGridOffsets(outRect, view, parent, state);
                }
                break;
            case TYPE_LINEAR_EDGE:
                if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                    getLinearEdgeOffsets(outRect, view, parent, state);
                }
                break;
            case TYPE_LINEAR_BOTTOM:
                if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                    getLinearBottomOffsets(outRect, view, parent, state);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws nothing of its own; this decoration only reserves space through getItemOffsets.
        super.onDraw(c, parent, state);
    }
}
