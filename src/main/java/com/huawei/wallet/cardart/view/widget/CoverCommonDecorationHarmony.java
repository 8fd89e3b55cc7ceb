/*
 * An item decoration for a vertical cover list that sets margins on each child's layout params
 * directly and leaves outRect as the superclass sets it.
 */
package com.huawei.wallet.cardart.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.base.R;
import com.huawei.wallet.customview.util.UiUtil;

public class CoverCommonDecorationHarmony extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(
        @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both sides get margin_l plus the safe side distance, and the top margin is always 0. The
        // item at the last layout position gets a dp24 bottom margin; every other item gets
        // card_detail_from_margin_top.
        int margin_l = (int) view.getContext().getResources().getDimension(R.dimen.margin_l) + UiUtil.getSafeSideDistance();
        int card_detail_from_margin_top =
            (int) view.getContext().getResources().getDimension(com.huawei.pay.R.dimen.card_detail_from_margin_top);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(margin_l, 0, margin_l, parent.getChildLayoutPosition(view)==parent.getLayoutManager().getItemCount()-1 ? (int) view.getContext().getResources().getDimension(com.huawei.wallet.cardart.R.dimen.dp24):card_detail_from_margin_top);
        view.setLayoutParams(layoutParams);
    }
}
