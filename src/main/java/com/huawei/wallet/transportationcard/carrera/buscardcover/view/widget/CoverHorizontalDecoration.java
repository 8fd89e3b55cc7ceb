/*
 * Gives the outer edges of the first and last items on the horizontally swiped single card list
 * the page margin, and gives every inner edge margin_s. Margins go on each item's layout params
 * while offsets stay as the super call leaves them. Because of this, the gap between two
 * neighbouring cards is two margin_s widths.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

/**
 * 左右滑动单卡模式的decoration
 *
 */
public class CoverHorizontalDecoration extends RecyclerView.ItemDecoration {

    //首尾item外侧使用页面边距，其余一侧使用item间距
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
        @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int start = (int) view.getContext().getResources().getDimension(R.dimen.emui_dimens_max_start)
                + UiUtil.getSafeSideDistance();
        int spaceStart = (int) view.getContext().getResources().getDimension(R.dimen.margin_s);

        // This check runs first, so a one-item list gets the page margin at the start and margin_s
        // at the end, and never reaches the last-item branch.
        if (parent.getChildAdapterPosition(view) == 0) { // 代表第一个item
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp.setMargins(start, 0, spaceStart, 0);
            view.setLayoutParams(lp);
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) { // 代表最后一个item
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp.setMargins(spaceStart, 0, start, 0);
            view.setLayoutParams(lp);
        } else { // 代表中间item
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp.setMargins(spaceStart, 0, spaceStart, 0);
            view.setLayoutParams(lp);
        }
    }
}
