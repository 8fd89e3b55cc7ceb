/*
 * Feeds a RecyclerView with a list of group beans and leaves building and binding each row to
 * subclasses through createGroupViewHolder and bindItemView. RecyclerView calls onCreateViewHolder
 * and onBindViewHolder, which only forward to those two abstract methods, so the subclass picks
 * the row layout from the view type and reads its data by position. setData replaces the whole
 * list and asks for a full redraw, and getItem gives subclasses a lookup that never returns null.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseServiceCardGroupAdapter extends RecyclerView.Adapter<BaseServiceCardGroupViewHolder> {
    public static final String logTag = "BaseServiceCardGroupAdapter";
    /**
     * Public and changed in place by setData, so the reference stays the same; getItemCount and
     * getItem both read this one list.
     */
    public List<BaseServiceCardGroupBean> groupList = new ArrayList<>();

    public BaseServiceCardBean getItem(int position) {
        // The valid range is 0 to size - 1: with 3 groups, position 2 passes (3 >= 3) and position
        // 3 fails (3 >= 4 is false), as does any negative position.
        if (this.groupList != null && this.groupList.size() >= position + 1 && position >= 0) {
            return this.groupList.get(position);
        }
        LogC.j(logTag, "getItem has meet some exception", false);
        // Out of range returns a new empty bean rather than null, so callers can read fields
        // without a null check but get only default values.
        return new BaseServiceCardBean();
    }

    public abstract void bindItemView(BaseServiceCardGroupViewHolder baseServiceCardGroupViewHolder, int i);

    @Override
    @NonNull
    public BaseServiceCardGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseServiceCardGroupViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public abstract BaseServiceCardGroupViewHolder createGroupViewHolder(ViewGroup viewGroup, int i);

    @Override
    public int getItemCount() {
        return this.groupList == null ? 0 : this.groupList.size();
    }

    public void setData(List<BaseServiceCardGroupBean> list) {
        // Clearing first means old groups never survive a refresh; the argument must not be null,
        // since ArrayList.addAll throws on a null collection.
        this.groupList.clear();
        this.groupList.addAll(list);
        LogC.m(logTag, "setData:: " + this.groupList.size(), false);
        // Redraws every row, because the old and new lists are not compared item by item.
        notifyDataSetChanged();
    }
}
