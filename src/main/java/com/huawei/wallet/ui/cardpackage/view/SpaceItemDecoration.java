/*
 * Sets gaps around cards in the main card package grid from each card's order value and its span
 * position. getItemOffsets reads the card at the view's adapter position. Orders 1, 2 and 31 are
 * pulled up 12dp toward the previous item and order 100 is pulled up 4dp. Any other order gets
 * 12dp below plus a left gap that setLeftOffset computes from the grid's span lookup.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int SPACING_SMALL = 4;

    public static final int SPACING_MEDIUM = 4;

    public Context context;

    public CardPackageAdapter adapter;

    /**
     * Left at 0 by the two-argument constructor. setLeftOffset overwrites it with the grid's span
     * count on first use, so later calls compare against that value.
     */
    public int spanCount;

    public SpaceItemDecoration(Context context, CardPackageAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public SpaceItemDecoration(Context context, CardPackageAdapter adapter, int spanCount) {
        this.context = context;
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    private int getSpacing() {
        int spacing = UiUtil.dpToPx(context, 4.0f);
        HwColumnSystem hwColumnSystem =
                new HwColumnSystem(context, 3);
        if (UiUtil.isTwelveColumnLayout(hwColumnSystem)) {
            spacing = UiUtil.dpToPx(context, 8.0f);
        }

        if (UiUtil.isEightColumnLayout(hwColumnSystem)) {
            spacing = UiUtil.dpToPx(context, 6.0f);
        }
        return spacing;
    }

    private void setLeftOffset(Rect outRect, View view, @NonNull RecyclerView parent) {
        // Only an exact 1 stops here; the 0 left by the two-argument constructor falls through so
        // the real count is read.
        if (spanCount == 1) {
            return;
        }
        if (ListUtils.isEmpty(adapter.getCardList())) {
            return;
        }
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            spanCount = gridLayoutManager.getSpanCount();
            int childLayoutPosition = parent.getChildAdapterPosition(view);
            int spanSize = lookup.getSpanSize(childLayoutPosition);
            int spanIndex = lookup.getSpanIndex(childLayoutPosition, spanCount);
            // Items that fill the whole row, or that start it at span index 0, stay flush left.
            if (spanSize >= spanCount || spanIndex == 0) {
                outRect.left = 0;
                return;
            }
            // Two columns use the column-system gap from getSpacing, while wider grids scale by
            // index. For example, with 3 spans index 2 gives dpToPx of 8 and index 1 gives dpToPx
            // of 4.
            if (spanCount == 2) {
                outRect.left = getSpacing();
            } else {
                outRect.left = UiUtil.dpToPx(context, spanIndex * SPACING_MEDIUM);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // NO_POSITION (-1) is reported for views that are being removed
        if (position >= 0 && position < adapter.getCardList().size()) {
            int order = adapter.getCardList().get(position).getOrder();
            // A negative top offset makes the item overlap the one above it.
            if (order != 1 && order != 2 && order != 31) {
                if (order == 100) {
                    outRect.top = -UiUtil.dpToPx(context, 4.0f);
                } else {
                    outRect.bottom = UiUtil.dpToPx(context, 12.0f);
                    setLeftOffset(outRect, view, parent);
                }
            } else {
                // The first position is skipped so the top item is not pulled above the start of
                // the grid.
                if ((position - 1) >= 0) {
                    outRect.top = -UiUtil.dpToPx(context, 12.0f);
                }
            }
        }
    }
}
