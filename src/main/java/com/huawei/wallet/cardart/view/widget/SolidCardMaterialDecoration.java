/*
 * Item decoration for a horizontal list that spaces items through their own start and end margins,
 * leaving the offset rect as super sets it. The first item gets the large margin, margin_l plus
 * the safe side distance, at its start, the last item gets it at its end, and every other item
 * gets margin_s on both sides.
 */
package com.huawei.wallet.cardart.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.base.R;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 固态卡模模添加按钮的边界处理
 *
 */
public class SolidCardMaterialDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int resPadding = (int) view.getContext().getResources().getDimension(R.dimen.margin_l) + UiUtil.getSafeSideDistance();
        int padding = (int) view.getContext().getResources().getDimension(R.dimen.margin_s);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // A single item matches position 0 first, so its end margin is the small one.
        if(parent.getChildAdapterPosition(view)==0){
            layoutParams.setMarginStart(resPadding);
            layoutParams.setMarginEnd(padding);
        }else if(parent.getChildAdapterPosition(view)==state.getItemCount()-1){
            layoutParams.setMarginStart(padding);
            layoutParams.setMarginEnd(resPadding);
        }else{
            layoutParams.setMarginStart(padding);
            layoutParams.setMarginEnd(padding);
        }
        view.setLayoutParams(layoutParams);
    }
}
