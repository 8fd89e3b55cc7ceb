/*
 * Draws a divider drawable under each laid-out child except the last, and reserves the divider's
 * intrinsic height below every item. leftInset and rightInset shorten each line from its edges. A
 * null divider turns off both the spacing and the drawing.
 */
package com.huawei.wallet.cardart.view.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CoverLineDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    public Drawable divider;

    public int leftInset;

    public int rightInset;

    /**
     * Reused for each child's bounds in onDraw.
     */
    public final Rect tempRect = new Rect();

    public CoverLineDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Every item gets the bottom space, including the last, although onDraw draws no line under
     * the last child.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    }

    public int getLeftInset() {
        return leftInset;
    }

    public int getRightInset() {
        return rightInset;
    }

    /**
     * save and restore bracket the clip so it does not affect later drawing. With clipToPadding,
     * lines span the padded width and are clipped to the padded area; otherwise they span the full
     * width.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (this.divider == null) {
            return;
        }
        canvas.save();
        int left;
        int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        // Stopping at childCount - 1 skips the last child. The bounds include decorations and
        // margins, so each line fills the reserved bottom space, and adding translationY makes
        // lines follow moving children. Example: decorated bottom 300, translationY 4.6 rounded to
        // 5 and intrinsic height 2 give top 303 and bottom 305.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, tempRect);
            int bottom = tempRect.bottom + Math.round(child.getTranslationY());
            int top = bottom - this.divider.getIntrinsicHeight();
            this.divider.setBounds(left + leftInset, top, right - rightInset, bottom);
            this.divider.draw(canvas);
        }

        canvas.restore();
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    public void setLeftInset(int leftInset) {
        this.leftInset = leftInset;
    }

    public void setRightInset(int rightInset) {
        this.rightInset = rightInset;
    }
}
