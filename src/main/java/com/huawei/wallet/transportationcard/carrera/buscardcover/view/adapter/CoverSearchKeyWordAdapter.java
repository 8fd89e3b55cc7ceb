/*
 * Binds a search keyword screen where each data item is a list of strings. The position is used as
 * the view type: positions 0 and 2 are title rows that use the title layout and are bound to
 * titlePresent, and every other position is a keyword flexbox row bound to keyWordPresent. The
 * presents come from the two setters and are bound as they are when rows are bound.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverSearchTitlePresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.KeyWordPresent;

import java.util.List;

public class CoverSearchKeyWordAdapter extends BaseMvvmRecyclerViewAdapter<List<String>> {
    /**
     * The position of the second title row; onCreateViewHolder and handleBindViewHolder check it
     * together with HOTKEY_INDEX.
     */
    public static final int HISTORY_INDEX = 2;
    public static final int HOTKEY_INDEX = 0;
    private KeyWordPresent keyWordPresent;
    private CoverSearchTitlePresent titlePresent;

    public CoverSearchKeyWordAdapter(Context context, int variableId) {
        super(context, variableId);
    }

    /**
     * Logs each word, then binds the whole list to the adapter's variable id.
     */
    @Override
    protected void convert(BaseDataBindingViewHolder holder, List<String> item) {
        for (String word : item) {
            LogC.i("adapter", "convert " + word);
        }
        holder.setBinding(this.mVariableId, item);
    }

    @Override
    public void handleBindViewHolder(BaseDataBindingViewHolder holder, int position) {
        // For example, position 1 and position 3 get the keyword present, while positions 0 and 2
        // get the title present.
        if (position == 0 || position == 2) {
            holder.setBinding(BR.titleClick, this.titlePresent);
        } else {
            holder.setBinding(BR.keywordPresent, this.keyWordPresent);
        }
    }

    @Override
    public void setItemWidth(View itemView) {
    }

    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }

    @NonNull
    @Override
    public BaseDataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        // Because the view type equals the position, 0 and 2 pick the title layout and every other
        // position picks the flexbox layout.
        if (viewType == 0 || viewType == 2) {
            binding = DataBindingUtil.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_search_title_item, parent, false));
        } else {
            binding = DataBindingUtil.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_search_flexbox_layout, parent, false));
        }
        return new BaseDataBindingViewHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        // The base result is discarded. Returning the position gives each position its own view
        // type, so holders are never reused across positions.
        super.getItemViewType(position);
        return position;
    }

    public void setTitleClick(CoverSearchTitlePresent present) {
        this.titlePresent = present;
    }

    public void setItemClickListener(KeyWordPresent present) {
        this.keyWordPresent = present;
    }
}
