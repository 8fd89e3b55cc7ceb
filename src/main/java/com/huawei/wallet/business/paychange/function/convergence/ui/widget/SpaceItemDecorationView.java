/*
 * Spaces the cells of a grid RecyclerView so that neighbouring columns share an equal horizontal
 * gap and every cell gets a top gap. The constructor converts both spacings from dp to pixels
 * once. getItemOffsets then finds each item's column and splits the gap between adjacent cells,
 * mirroring the split in right-to-left layouts.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.util.UiUtil;

public class SpaceItemDecorationView extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public SpaceItemDecorationView(Context context, int dpHSpace, int dpVSpace) {
        this.horizontalSpacing = UiUtil.dpToPx(context, dpHSpace);
        this.verticalSpacing = UiUtil.dpToPx(context, dpVSpace);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only grid layouts are spaced; any other layout manager keeps the offsets the base class
        // set.
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }

        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int spanCount = gridLayoutManager.getSpanCount() > 0 ? gridLayoutManager.getSpanCount() : 1;
        int childBindingAdapterPosition = parent.getChildViewHolder(view).getBindingAdapterPosition();
        // The column is the binding position modulo the span count, or the span index from the
        // grid layout params when the holder has no position.
        int spanIndex = childBindingAdapterPosition == RecyclerView.NO_POSITION
                ? ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex()
                : childBindingAdapterPosition % spanCount;
        outRect.top = verticalSpacing;
        // Mirror the horizontal offsets for right-to-left layouts
        if (UiUtil.isRtlLayout()) {
            outRect.left = horizontalSpacing - (spanIndex + 1) * horizontalSpacing / gridLayoutManager.getSpanCount();
            outRect.right = spanIndex * horizontalSpacing / gridLayoutManager.getSpanCount();
        } else {
            // With 30 px spacing and 3 spans, columns 0, 1 and 2 get left/right offsets of 0/20,
            // 10/10 and 20/0. Each adjacent pair sums to 30 and every cell gives up 20 px, so the
            // columns keep equal widths.
            outRect.left = spanIndex * horizontalSpacing / gridLayoutManager.getSpanCount();
            outRect.right = horizontalSpacing - (spanIndex + 1) * horizontalSpacing / gridLayoutManager.getSpanCount();
        }
    }
}
