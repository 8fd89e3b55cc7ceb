/*
 * An item decoration for a horizontal cover row that sets start, end and bottom margins on each
 * child's layout params instead of filling outRect.
 */
package com.huawei.wallet.cardart.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.base.R;
import com.huawei.wallet.customview.util.UiUtil;

public class CoverHorizontalDecorationHarmony extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(
        @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The outer edges use margin_l plus the safe side distance, and inner edges use margin_s.
        int margin_l = (int) view.getContext().getResources().getDimension(R.dimen.margin_l) + UiUtil.getSafeSideDistance();
        int margin_s = (int) view.getContext().getResources().getDimension(R.dimen.margin_s);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The first item gets a wide start and a narrow end, the last gets a narrow start and a
        // wide end, and the others are narrow on both sides, so neighbours sit 2 * margin_s apart.
        // A single item matches the first branch and gets margin_l only at its start.
        if (parent.getChildAdapterPosition(view) == 0) {
            layoutParams.setMarginStart(margin_l);
            layoutParams.setMarginEnd(margin_s);
        }else if (parent.getChildAdapterPosition(view) == state.getItemCount()-1) {
            layoutParams.setMarginStart(margin_s);
            layoutParams.setMarginEnd(margin_l);
        }else {
            layoutParams.setMarginStart(margin_s);
            layoutParams.setMarginEnd(margin_s);
        }
        // Every item gets the same margin_m bottom margin.
        layoutParams.bottomMargin = (int) view.getContext().getResources().getDimension(R.dimen.margin_m);
        view.setLayoutParams(layoutParams);
    }
}
