/*
 * Feeds a search screen's RecyclerView whose data is a list of string lists, one entry per row.
 * Each position is its own view type. Positions 0 and 2 are inflated as title rows and bound to
 * titlePresent; every other position becomes a keyword flexbox bound to keyWordPresent. Both
 * presents are read from the fields that the two setters fill.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.cardart.viewmodel.present.CoverSearchTitlePresent;
import com.huawei.wallet.cardart.viewmodel.present.KeyWordPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class CoverSearchKeyWordAdapter extends BaseMvvmRecyclerViewAdapter<List<String>> {
    public static final int TYPE_TITLE = 0;

    public static final int TYPE_SUBTITLE = 2;

    public CoverSearchTitlePresent titlePresent;

    public KeyWordPresent keyWordPresent;

    public CoverSearchKeyWordAdapter(Context context, int i) {
        super(context, i);
    }

    @Override
    public void bindItemView(BaseDataBindingViewHolder baseDataBindingViewHolder, int index) {
        if (index == TYPE_TITLE || index == TYPE_SUBTITLE) {
            // An empty list at a title position drops the header's minimum height to zero, so the
            // empty section takes no space. Otherwise the header uses the standard single-line
            // subheader height.
            if (ListUtils.isEmpty(data.get(index))) {
                baseDataBindingViewHolder.itemView.findViewById(R.id.subHeader).setMinimumHeight(0);
            } else {
                baseDataBindingViewHolder.itemView.findViewById(R.id.subHeader).setMinimumHeight(context
                    .getResources().getDimensionPixelSize(com.huawei.base.R.dimen.hwsubheader_item_single_min_height));
            }
            baseDataBindingViewHolder.bindVariable(BR.titlePresent, titlePresent);
            return;
        }
        baseDataBindingViewHolder.bindVariable(BR.keyWordPresent, keyWordPresent);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The view type is the position itself, which lets onCreateViewHolder choose the title
        // layout for positions 0 and 2. The base class result is discarded.
        super.getItemViewType(i);
        return i;
    }

    /**
     * Does nothing, so items get no width adjustment here.
     */
    @Override
    public void setItemWidth(View view) {
    }

    @Override
    public void bindItem(BaseDataBindingViewHolder baseDataBindingViewHolder, List<String> list) {
        // Logs each keyword, then binds the whole list using layoutId as the variable id.
        for (String str : list) {
            LogC.log("adapter", "convert " + str);
        }
        baseDataBindingViewHolder.bindVariable(this.layoutId, list);
    }

    @Override
    @NonNull
    public BaseDataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int i2 = R.layout.cover_search_flexbox_layout;
        if (i == TYPE_TITLE || i == TYPE_SUBTITLE) {
            i2 = R.layout.cover_search_title_item;
        }
        // Inflated without attaching, then wrapped in a binding so the holder can set variables on
        // it.
        return new BaseDataBindingViewHolder(DataBindingUtil.bind(LayoutInflater.from(viewGroup.getContext())
            .inflate(i2, viewGroup, false)));
    }

    public void setKeyWordPresent(KeyWordPresent keyWordPresent) {
        this.keyWordPresent = keyWordPresent;
    }

    public void setTitlePresent(CoverSearchTitlePresent coverSearchTitlePresent) {
        this.titlePresent = coverSearchTitlePresent;
    }
}
