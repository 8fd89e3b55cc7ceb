/*
 * Adds vertical spacing between the rows of a RecyclerView grid: every item outside the first row
 * gets a 16 dp top offset, and the first row gets none. Only views with RecyclerView layout params
 * inside a GridLayoutManager are handled. Any other setup keeps the default offsets.
 */
package com.huawei.wallet.bankcard.detail.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.util.UiUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public Context context;

    public SpaceItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call clears outRect, so items that return early get no offset.
        super.getItemOffsets(outRect, view, parent, state);
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int layoutPosition = params.getViewLayoutPosition();
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        // Each item counts as one span. Example: with 5 spans, position 4 gives layoutId 5 and
        // stays in the first row, while position 5 gives 6 and gets the spacing.
        int layoutId = layoutPosition +  1 ;
        // items below the first row get a top spacing
        if (layoutId > manager.getSpanCount()) {
            outRect.top = UiUtil.dpToPx(context, 16.0f);
        }
    }

}
