/*
 * Adds spacing between RecyclerView items for either a grid or a linear layout, chosen by the type
 * given to the constructor. getItemOffsets acts only when the parent's layout manager matches that
 * type; otherwise the offsets are left untouched. The linear case puts the vertical spacing below
 * every item except the last. The grid case gives every item top spacing. Vertical grids split the
 * horizontal spacing by column, shifted by headerCount. Horizontal grids give the last column
 * right spacing and each column's last item bottom spacing.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "SpaceItemDecoration";
    /**
     * Pass GRIDLAYOUT or LINEARLAYOUT as the constructor's type; any other value makes
     * getItemOffsets add nothing.
     */
    public static final int GRIDLAYOUT = 1;
    public static final int LINEARLAYOUT = 2;
    private int horizontalSpacing;
    private int headerCount;
    private int layoutType;
    private int verticalSpacing;

    /**
     * Source-retention annotation only; nothing here reads it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManager {
        int type() default GRIDLAYOUT;
    }

    public SpaceItemDecoration(int horizontalSpacing, int verticalSpacing, int headerCount, int type) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.headerCount = headerCount;
        this.layoutType = type;
    }

    /**
     * Only delegates, so this decoration draws nothing and works purely through offsets.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int i = this.layoutType;
        if (i == GRIDLAYOUT) {
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                setGridItemDecoration(outRect, view, parent, state);
            }
        } else if (i == LINEARLAYOUT && (parent.getLayoutManager() instanceof LinearLayoutManager)) {
            setLinearItemDecoration(outRect, view, parent, state);
        }
    }

    private void setLinearItemDecoration(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int count = ((LinearLayoutManager) layoutManager).getItemCount();
            // Only the adapter's last item gets no bottom gap; with 5 items, position 4 gets 0 and
            // positions 0 to 3 get verticalSpacing.
            if (parent.getChildAdapterPosition(view) == count - 1) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = this.verticalSpacing;
            }
            LogC.i(TAG, "setLinearItemDecoration,out.bottom=" + outRect.bottom, false);
        }
    }

    private void setGridItemDecoration(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int itemCount = manager.getItemCount();
            // surplusCount is the number of items in the last, unfilled row or column; 7 items
            // over 3 spans leave 1.
            int surplusCount = itemCount % manager.getSpanCount();
            int childPosition = parent.getChildAdapterPosition(view);
            // 1 is the vertical orientation constant of the layout manager.
            if (manager.getOrientation() == 1) {
                setVerticalGridOffsets(outRect, itemCount, surplusCount, childPosition, manager);
                // Top spacing is set on every item, including those in the first row.
                outRect.top = this.verticalSpacing;
                return;
            }
            setHorizontalGridOffsets(outRect, itemCount, surplusCount, childPosition, manager);
            outRect.top = this.verticalSpacing;
            outRect.left = this.horizontalSpacing;
        }
    }

    private void setHorizontalGridOffsets(Rect outRect, int itemCount, int surplusCount, int childPosition, GridLayoutManager manager) {
        // Marks the last column: with 6 items over 3 spans, positions above 2 (3, 4 and 5) get
        // right spacing; with 7 items only position 6 does.
        if (surplusCount == 0 && childPosition > (itemCount - manager.getSpanCount()) - 1) {
            outRect.right = this.horizontalSpacing;
            LogC.i(TAG, "HORIZONTAL.surplusCount=0,childPosition=" + childPosition, false);
        } else if (surplusCount != 0 && childPosition > (itemCount - surplusCount) - 1) {
            outRect.right = this.horizontalSpacing;
            LogC.i(TAG, "HORIZONTAL.surplusCount!=0,childPosition=" + childPosition, false);
        } else {
            LogC.i(TAG, "HORIZONTAL.else", false);
        }
        // In a horizontal grid, items fill a column from top to bottom, so every spanCount-th item
        // is the bottom one and gets the bottom gap.
        if ((childPosition + 1) % manager.getSpanCount() == 0) {
            outRect.bottom = this.verticalSpacing;
        }
    }

    private void setVerticalGridOffsets(Rect outRect, int itemCount, int surplusCount, int childPosition, GridLayoutManager manager) {
        // Marks the last row: 6 items over 3 spans give positions 3 to 5 bottom spacing; 7 items
        // give it only to position 6.
        if (surplusCount == 0 && childPosition > (itemCount - manager.getSpanCount()) - 1) {
            outRect.bottom = this.verticalSpacing;
            LogC.i(TAG, "VERTICAL.surplusCount=0,childPosition=" + childPosition, false);
        } else if (surplusCount != 0 && childPosition > (itemCount - surplusCount) - 1) {
            outRect.bottom = this.verticalSpacing;
            LogC.i(TAG, "VERTICAL.surplusCount!=0,childPosition=" + childPosition, false);
        } else {
            LogC.i(TAG, "VERTICAL.else", false);
        }
        // The column comes from the position shifted by headerCount. With no header, 3 spans and
        // spacing 20, position 0 gets left 0 and right 10, position 1 gets 10 on each side, and
        // position 2 gets left 10 and right 0.
        if (((childPosition + 1) - this.headerCount) % manager.getSpanCount() == 0) {
            outRect.right = 0;
            outRect.left = this.horizontalSpacing / 2;
        } else if (((childPosition + 1) - this.headerCount) % manager.getSpanCount() == 1) {
            outRect.right = this.horizontalSpacing / 2;
            outRect.left = 0;
        } else {
            outRect.left = this.horizontalSpacing / 2;
            outRect.right = this.horizontalSpacing / 2;
        }
    }
}
