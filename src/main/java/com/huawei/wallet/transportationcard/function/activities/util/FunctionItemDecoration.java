/*
 * Gives every RecyclerView item the same left, top, right and bottom offsets, which are fixed in
 * the constructor.
 */
package com.huawei.wallet.transportationcard.function.activities.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FunctionItemDecoration extends RecyclerView.ItemDecoration {
    private int mLeft;

    private int mTop;

    private int mRight;

    private int mBottom;

    public FunctionItemDecoration(int left, int top, int right, int bottom) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call resets outRect; then all four sides are overwritten, so the spacing never
        // depends on the item's adapter position.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mLeft;
        outRect.top = mTop;
        outRect.right = mRight;
        outRect.bottom = mBottom;
    }
}
