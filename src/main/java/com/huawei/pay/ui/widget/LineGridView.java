/*
 * Draws one-pixel divider lines over the grid after its children are drawn, taking the column
 * count from the first child's width. Each cell gets a right line and a bottom line. Cells in the
 * last column skip the right line, and cells in an incomplete last row skip the bottom line. Extra
 * vertical lines then mark the empty slots of that row.
 */
package com.huawei.pay.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.huawei.pay.R;

/**
 * Draw the lines on the grid
 *
 */
public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View localView = getChildAt(0);
        // Nothing to draw for an empty grid
        if (localView == null || localView.getWidth() == 0) {
            return;
        }
        //Number of columns
        int divideNum = getWidth() / localView.getWidth();
        // Guards the modulo operations below against a first child wider than the grid.
        if (divideNum == 0) {
            return;
        }
        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(getContext().getResources().getColor(R.color.huaweipay_black_a_33));
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // Example: a width of 300 with 100-wide cells and 7 children gives 3 columns. Cells i
            // 2 and 5 get only a bottom line, cell i 6 (7 > 7 - 1) gets only a right line, and the
            // rest get both. When childCount divides evenly, the last-row test never holds, so the
            // last row keeps its bottom lines.
            if (((i + 1) % divideNum) == 0) {
                //Cells in the last column do not need a right vertical line
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
            } else if ((i + 1) > (childCount - (childCount % divideNum))) {
                //The last row does not need to draw a horizontal line
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
            } else {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
            }
        }
        // With 7 children and 3 columns, this draws 2 lines, at the last cell's right edge plus 0
        // and 1 cell widths, assuming equal cell widths.
        if ((childCount % divideNum) != 0) {
            for (int j = 0; j < divideNum - (childCount % divideNum); j++) {
                View lastView = getChildAt(childCount - 1);
                canvas.drawLine(lastView.getRight() + lastView.getWidth() * j, lastView.getTop(),
                        lastView.getRight() + lastView.getWidth() * j, lastView.getBottom(), paint);
            }
        }
    }

}
