/*
 * Adds spacing around cards in the overseas card grid. Each view whose adapter position is below
 * the adapter's card count gets 8dp above and 4dp below. In a two-column grid the right-hand
 * column also gets a left gap sized by the current column system. Views beyond the card count keep
 * zero offsets.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.cardpackage.adapter.OverseasCardPackageAdapter;

public class OverseasSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public Context context;

    public OverseasCardPackageAdapter adapter;

    public int spanCount;

    public OverseasSpaceItemDecoration(Context context, OverseasCardPackageAdapter adapter, int spanCount) {
        this.context = context;
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) is also below the size, so a view that is being removed still receives
        // these offsets.
        if (position < adapter.getCardList().size()) {
            outRect.top = UiUtil.dpToPx(context, 8.0f);
            outRect.bottom = UiUtil.dpToPx(context, 4.0f);
            setLeftOffset(outRect, view, parent);
        }
    }

    public final int getSpacing() {
        int spacing = UiUtil.dpToPx(context, 4.0f);
        HwColumnSystem hwColumnSystem =
                new HwColumnSystem(context, 3);
        // The default is 4dp; a twelve-column system gives 8dp and an eight-column system 6dp. The
        // eight-column check runs last, so it wins if both report true.
        if (UiUtil.isTwelveColumnLayout(hwColumnSystem)) {
            spacing = UiUtil.dpToPx(context, 8.0f);
        }

        if (UiUtil.isEightColumnLayout(hwColumnSystem)) {
            spacing = UiUtil.dpToPx(context, 6.0f);
        }
        return spacing;
    }

    public final void setLeftOffset(Rect outRect, View view, @NonNull RecyclerView parent) {
        if (spanCount != 2) {
            return;
        }
        if (ListUtils.isEmpty(adapter.getCardList())) {
            return;
        }
        // Layout position modulo the span count picks the column. Position 3 gives 1, the right
        // column, and gets the gap, while position 2 gives 0 and stays flush.
        if (parent.getChildLayoutPosition(view) % spanCount != 0) {
            outRect.left = getSpacing();
        } else {
            outRect.left = 0;
        }
    }
}
