package com.huawei.wallet.business.financialcommon.api.widget.cascader.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.financialcommon.R;

/**
 * Gives every item the same offsets on its four sides.
 */
public class SimpleDecorationOfRecyclerView extends RecyclerView.ItemDecoration {
    private final int left;

    private final int top;

    private final int right;

    private final int bottom;

    public SimpleDecorationOfRecyclerView(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Default: the small margin below each item.
     */
    public SimpleDecorationOfRecyclerView(Context context) {
        this(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.margin_s));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
