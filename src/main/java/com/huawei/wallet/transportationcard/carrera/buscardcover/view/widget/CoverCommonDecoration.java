/*
 * Gives every item on the home page single card list equal start and end margins, each equal to
 * the max start dimension plus the safe side distance. The margins are written to the item's
 * layout params during offset calculation. The outRect offsets stay as the super call leaves them.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

/**
 * 首页普通单卡展示decoration
 *
 */
public class CoverCommonDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
        @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //s档间距+最大化间距
        int start = (int) view.getContext().getResources().getDimension(R.dimen.emui_dimens_max_start)
                + UiUtil.getSafeSideDistance();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.setMargins(start, 0, start, 0);
        view.setLayoutParams(lp);
    }
}
