/*
 * LinearLayout that, once setGridEnabled(true) is called, measures and places its visible children
 * in a grid of equal cells instead of a line. onMeasure fixes the cell size and the total height
 * from the column count, margins and child height set beforehand. onLayout then replaces the
 * positions that the LinearLayout pass just assigned. Children that are not visible are skipped
 * when counting slots, so later children close the gap.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TwoColumnLinearLayout extends LinearLayout {

    /**
     * Number of columns, 1 by default. It must be at least 1, because both passes divide by it.
     */
    public int column = 1;

    public int fixedChildWidth = 0;

    public int childWidth = 0;

    /**
     * Cell height in pixels. Every child is measured exactly this tall, so children get no height
     * until setChildHSize is called.
     */
    public int childHeight = 0;

    public int widthSize;

    public int heightSize;

    public int horizontalMargin = 0;

    public int verticalMargin = 0;

    public boolean gridEnabled = false;

    public TwoColumnLinearLayout(Context context) {
        this(context, null);
    }

    public TwoColumnLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoColumnLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGridEnabled(boolean flag) {
        this.gridEnabled = flag;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!this.gridEnabled) {
            return;
        }
        int sum = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                sum++;
            } else {
                int childLeft, childRight;
                // i - sum is the child's slot among the visible children. Its column is the slot
                // modulo column, and its row is the slot divided by column.
                int childTop, childBottom, width = child.getMeasuredWidth(), height = child.getMeasuredHeight(), order = ((i - sum) + 1) % this.column;
                if (order == 0) {
                    order = this.column;
                }
                int row = ((i - sum) / this.column);
                if ((i - sum) % this.column == 0) {
                    order--;
                    childLeft = order * width;
                    childRight = childLeft + width;
                } else {
                    // Columns after the first start at their column index times the width plus one
                    // horizontal margin per gap. For example, slot 1 with width 490 and margin 20
                    // spans 510 to 1000.
                    childLeft = (order - 1) * width + (this.horizontalMargin * (order - 1));
                    childRight = order * width + (order - 1) * this.horizontalMargin;
                }
                // Every row, the first included, has verticalMargin above it, which matches the
                // height reserved in onMeasure.
                childTop = row * height + (row + 1) * this.verticalMargin;
                childBottom = row * height + (row + 1) * this.verticalMargin + height;
                child.layout(childLeft, childTop, childRight, childBottom);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!this.gridEnabled) {
            return;
        }
        this.heightSize = MeasureSpec.getSize(heightMeasureSpec);
        this.widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int childCountPlusMissing = 0;
        // The cell width splits the available width after the gaps; for example, 1000 wide with 2
        // columns and margin 20 gives 490. A nonzero fixedChildWidth replaces this value.
        this.childWidth = (this.widthSize - this.horizontalMargin * (this.column - 1)) / this.column;
        if (this.fixedChildWidth != 0) {
            this.childWidth = this.fixedChildWidth;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(this.childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.childHeight, MeasureSpec.EXACTLY));
            if (child.getVisibility() == VISIBLE) {
                childCountPlusMissing++;
            }
        }
        // The row count is the visible count divided by column, rounded up. For example, 3 visible
        // children in 2 columns give 2 rows, and with childHeight 200 and margin 16 the height is
        // 432.
        this.heightSize = (this.childHeight + this.verticalMargin) * ((this.column - 1 + childCountPlusMissing) / this.column);
        setMeasuredDimension(this.widthSize, this.heightSize);
    }

    public void setChildHSize(int height) {
        this.childHeight = height;
    }

    public void setChildWSize(int width) {
        this.fixedChildWidth = width;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setHorizontalMargin(int marginH) {
        this.horizontalMargin = marginH;
    }

    public void setVeticalMargin(int marginV) {
        this.verticalMargin = marginV;
    }
}
