/*
 * Draws a divider between neighboring RecyclerView children and reserves room for it in each
 * item's offsets. Orientation 0 puts a vertical strip at each child's right edge. Any other value
 * puts a horizontal strip at each child's bottom edge. getItemOffsets and onDraw read the same
 * divider and orientation fields, so a change through either setter affects spacing and drawing
 * together on the next layout and draw pass.
 */
package com.huawei.wallet.customview.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InnerDividerItemDecorationView extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    public static final String TAG = "InnerDividerItemDecorationView";

    /**
     * Scratch rectangle that is reused for every child's decorated bounds, so drawing allocates
     * nothing per frame. It is overwritten on each loop pass.
     */
    public final Rect tempRect = new Rect();

    public Drawable divider;

    /**
     * Defaults to 0, which the code treats as HORIZONTAL. Every nonzero value is spaced and drawn
     * as VERTICAL.
     */
    public int orientation;

    public InnerDividerItemDecorationView(Context context) {
        this.divider = new ColorDrawable(context.getResources().getColor(R.color.emui_color_divider_horizontal));
    }

    /**
     * Paints each divider inside the right-edge room that getItemOffsets reserves. For a child
     * whose decorated bounds end at x = 300, with no translation and a divider 2 px wide, the
     * strip covers x 298 to 300. It spans the full height, or only the padded area when
     * clipToPadding is on.
     */
    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The clip below is undone by the matching restore, so it never carries into later drawing
        // on this canvas.
        canvas.save();
        int bottom = parent.getHeight();
        int top = 0;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent
                    .getWidth() - parent.getPaddingRight(), bottom);
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            int childCount = parent.getChildCount();
            // no divider after the last child
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                layoutManager.getDecoratedBoundsWithMargins(child, this.tempRect);
                // Adding the translation keeps the divider attached to a child that is being moved
                // sideways.
                int right = Math.round(child.getTranslationX()) + this.tempRect.right;
                int left = right - this.divider.getIntrinsicWidth();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Works like drawHorizontal turned a quarter. Each strip ends at the child's decorated bottom
     * plus its vertical translation and is the divider's intrinsic height tall. It spans the
     * width, or the padded width under clipToPadding.
     */
    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int right = parent.getWidth();
        int left = 0;
        if (parent.getAdapter() == null) {
            LogC.e(TAG, "not adapter in recycleView");
            // Restoring before the early return keeps the save and restore calls balanced.
            canvas.restore();
            return;
        }
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() -
                    parent.getPaddingBottom());
        }
        // The loop runs over the attached children and fetches them by index. An
        // index with no attached child gives null, which is logged and skipped.
        int itemCount = parent.getChildCount();
        // no divider after the last item
        for (int i = 0; i < itemCount - 1; i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                LogC.e(TAG, "child view is null...");
            } else {
                parent.getDecoratedBoundsWithMargins(child, this.tempRect);
                int bottom = Math.round(child.getTranslationY()) + this.tempRect.bottom;
                int top = bottom - this.divider.getIntrinsicHeight();
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Nullable
    public Drawable getDrawable() {
        return this.divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (this.orientation == 0) {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null && this.divider != null) {
            if (this.orientation == 0) {
                drawHorizontal(canvas, parent);
            } else {
                drawVertical(canvas, parent);
            }
        }
    }

    public void setDrawable(@NonNull Drawable drawable) {
        this.divider = drawable;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public static @interface OrientationMode {
    }
}
