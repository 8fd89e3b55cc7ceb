/*
 * Sets horizontal item gaps in a RecyclerView, mirrored for right-to-left layouts. startOffset
 * pads both outer ends of the list, and endOffset is the gap before every item except the first.
 * Example, left-to-right with offsets 16 and 8 over three items: the first item gets left 16, the
 * middle one left 8, and the last left 8 and right 16.
 */
package com.huawei.wallet.business.curve.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.util.RtlUtil;

/**
 * recycleView's item decoration to set offset
 */
public class InfoRecycleItemDecoration extends RecyclerView.ItemDecoration {
    public int startOffset;

    public int endOffset;

    /**
     * InfoRecycleItemDecoration constructor
     *
     * @param startOffset startOffset
     * @param endOffset endOffset
     */
    public InfoRecycleItemDecoration(int startOffset, int endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // A one-item list matches this first branch only, so it gets just the leading offset.
        if (parent.getChildLayoutPosition(view) == 0) {
            if (RtlUtil.isRtlLayout()) {
                outRect.right = startOffset;
            } else {
                outRect.left = startOffset;
            }
        } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
            if (RtlUtil.isRtlLayout()) {
                outRect.left = startOffset;
                outRect.right = endOffset;
            } else {
                outRect.right = startOffset;
                outRect.left = endOffset;
            }
        } else if (RtlUtil.isRtlLayout()) {
            outRect.right = endOffset;
        } else {
            outRect.left = endOffset;
        }
    }
}
