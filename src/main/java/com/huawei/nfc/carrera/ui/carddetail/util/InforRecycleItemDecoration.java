/*
 * Adds horizontal gaps around RecyclerView items like the other decoration, mirrored for
 * right-to-left layouts. It also takes an optional lastEdgeSpacing for the trailing side of the
 * last item. A value of 0, which the two-argument constructor leaves, falls back to edgeSpacing,
 * so a zero trailing gap cannot be asked for explicitly.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.util.RtlUtil;

public class InforRecycleItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing;

    public int innerSpacing;

    public int lastEdgeSpacing;

    public InforRecycleItemDecoration(int edgeSpacing, int innerSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
    }

    /**
     * With edge 16, inner 8 and last 24, the last item gets 8 on its leading side and 24 on its
     * trailing side. The first item still gets 16.
     */
    public InforRecycleItemDecoration(int edgeSpacing, int innerSpacing, int lastEdgeSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
        this.lastEdgeSpacing = lastEdgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            if (RtlUtil.isRtlLayout()) {
                outRect.right = edgeSpacing;
            } else {
                outRect.left = edgeSpacing;
            }
        } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
            if (RtlUtil.isRtlLayout()) {
                // In right-to-left layouts the trailing side is left and the leading side is
                // right, so the values swap places.
                outRect.left = lastEdgeSpacing == 0 ? edgeSpacing : lastEdgeSpacing;
                outRect.right = innerSpacing;
            } else {
                outRect.right = lastEdgeSpacing == 0 ? edgeSpacing : lastEdgeSpacing;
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
