/*
 * Adds horizontal spacing around RecyclerView items and mirrors it in right-to-left layouts. The
 * first item gets edgeSpacing on its start side, the last item gets itemSpacing on its start side
 * and edgeSpacing on its end side, and every other item gets itemSpacing on its start side.
 */
package com.huawei.wallet.business.financialoversea.zapper.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.util.RtlUtil;

public class InfoRecycleItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing;

    public int itemSpacing;

    public InfoRecycleItemDecoration(int edgeSpacing, int itemSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With edge 16 and item 8 in a left-to-right list of three, offsets are left 16; left 8;
        // left 8 and right 16. A single-item list matches position 0 first, so it gets only the
        // start edge.
        if (parent.getChildLayoutPosition(view) == 0) { // 第一个位置
            if (RtlUtil.isRtl()) {
                outRect.right = edgeSpacing;
            } else {
                outRect.left = edgeSpacing;
            }
        } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {// 最后一个位置
            if (RtlUtil.isRtl()) {
                outRect.left = edgeSpacing;
                outRect.right = itemSpacing;
            } else {
                outRect.right = edgeSpacing;
                outRect.left = itemSpacing;
            }
        } else {// 中间位置
            if (RtlUtil.isRtl()) {
                outRect.right = itemSpacing;
            } else {
                outRect.left = itemSpacing;
            }
        }
    }
}
