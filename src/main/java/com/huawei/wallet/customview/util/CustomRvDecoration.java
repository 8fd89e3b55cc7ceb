/*
 * Draws a drawable divider between RecyclerView items: below each item in vertical mode, or to the
 * right of it in horizontal mode. getItemOffsets reserves the divider's intrinsic height or width
 * after every item. onDraw paints the divider into that gap for each visible child except the
 * last.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.R;

public class CustomRvDecoration extends RecyclerView.ItemDecoration {
    /**
     * These are the only values setOrientation accepts; any other value throws.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    public Drawable divider;
    public int dividerPaddingStart;
    public int orientation;
    public Paint paint;

    /**
     * The intrinsic size of the dividerId drawable sets the gap thickness. dividerPaddingStart is
     * in pixels and insets only vertical dividers, from the left.
     */
    public CustomRvDecoration(Context context, int orientation, int dividerId, int dividerPaddingStart) {
        this.divider = context.getResources().getDrawable(dividerId);
        this.dividerPaddingStart = dividerPaddingStart;
        this.paint = new Paint();
        this.paint.setColor(context.getResources().getColor(R.color.wallet_white));
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            return;
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (this.orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // The loop stops at childCount - 1, so no divider follows the last visible child, though
        // getItemOffsets still reserves space after it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            // The divider starts below the child's bottom margin and is as tall as its intrinsic
            // height. For example, child bottom 200, margin 8 and a 2 px divider give rows 208 to
            // 210.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            int bottom = this.divider.getIntrinsicHeight() + top;
            // With a start padding the whole row is filled first so the gap is not transparent
            if (this.dividerPaddingStart > 0) {
                c.drawRect((float) left, (float) top, (float) right, (float) bottom, this.paint);
                this.divider.setBounds(left + this.dividerPaddingStart, top, right, bottom);
            } else {
                this.divider.setBounds(left, top, right, bottom);
            }
            this.divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int left = child.getRight() + ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin;
            int right = this.divider.getIntrinsicWidth() + left;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }
    }

    /**
     * Reserves the gap at the bottom or right of every item, including the last, in the same
     * orientation that onDraw uses.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (this.orientation == 1) {
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }
}
