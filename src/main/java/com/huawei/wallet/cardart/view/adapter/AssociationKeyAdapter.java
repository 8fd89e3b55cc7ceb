/*
 * Adapts cover items for a RecyclerView built on BaseCoverRecyclerViewAdapter. ItemBean entries
 * are unwrapped to their cover item before binding, and anything else goes to the base binding.
 * Each item view is sized from the available width with the same inset on both sides.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.base.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseCoverRecyclerViewAdapter;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.customview.util.UiUtil;

public class AssociationKeyAdapter extends BaseCoverRecyclerViewAdapter {
    public AssociationKeyAdapter(Context context, int itemId, int viewType) {
        super(context, itemId, viewType);
    }

    @Override // com.huawei.wallet.cardart.mvvm.BaseCoverRecyclerViewAdapter
    public void bindItem(BaseDataBindingViewHolder baseDataBindingViewHolder, Object obj) {
        if (obj instanceof ItemBean) {
            // The cover item is bound under the variable id held in layoutId, not the ItemBean
            // wrapper itself.
            baseDataBindingViewHolder.bindVariable(this.layoutId, ((ItemBean) obj).getCoverItem());
        } else {
            super.bindItem(baseDataBindingViewHolder, obj);
        }
    }

    @Override // com.huawei.wallet.cardart.mvvm.BaseCoverRecyclerViewAdapter
    public void setItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int safeSideDistance = UiUtil.getSafeSideDistance();
        Context context = this.context;
        // Both side insets are margin_l plus the safe side distance, so the item stays symmetric;
        // e.g. a 16 px margin with an 8 px safe distance passes 24 px for each side.
        layoutParams.width = CardArtUtils.getAvailableWidthPx(context, dimensionPixelOffset + safeSideDistance, safeSideDistance + dimensionPixelOffset);
        view.setLayoutParams(layoutParams);
    }
}
