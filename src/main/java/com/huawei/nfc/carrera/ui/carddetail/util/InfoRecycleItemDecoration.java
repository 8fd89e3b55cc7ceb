/*
 * Adds horizontal gaps around the items of a RecyclerView and mirrors the sides for right-to-left
 * layouts. The first item gets edgeSpacing on its leading side, the last gets innerSpacing leading
 * and edgeSpacing trailing, and every other item gets innerSpacing leading.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.util.RtlUtil;

public class InfoRecycleItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing;

    public int innerSpacing;

    public InfoRecycleItemDecoration(int edgeSpacing, int innerSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        // With edge 16 and inner 8 and three items in a left-to-right layout: item 0 gets left 16,
        // item 1 gets left 8, and item 2 gets left 8 and right 16. A single item is position 0, so
        // it gets only the leading edge.
        if (parent.getChildLayoutPosition(view) == 0) {
            if (RtlUtil.isRtlLayout()) {
                outRect.right = edgeSpacing;
            } else {
                outRect.left = edgeSpacing;
            }
        } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
            if (RtlUtil.isRtlLayout()) {
                outRect.left = edgeSpacing;
                outRect.right = innerSpacing;
            } else {
                outRect.right = edgeSpacing;
                outRect.left = innerSpacing;
            }
        } else {
            if (RtlUtil.isRtlLayout()) {
                outRect.right = innerSpacing;
            } else {
                outRect.left = innerSpacing;
            }
        }
    }
}
