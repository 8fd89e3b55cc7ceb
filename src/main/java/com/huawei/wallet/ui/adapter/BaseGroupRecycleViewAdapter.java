/*
 * Presents a list of groups in a RecyclerView as one flat sequence in which each group's header
 * item is followed by its child items. setData replaces the contents of the shared datas list and
 * redraws everything. getItemCount counts headers plus children, while getItemViewType and
 * onBindViewHolder rebuild the flattened list to find what sits at a position. View type 1 marks a
 * header and 2 a child, and onCreateViewHolder uses that code to ask the subclass for a group or
 * child holder, whose bindItem receives the raw header or child object.
 */
package com.huawei.wallet.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.ui.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroupRecycleViewAdapter<V, H> extends RecyclerView.Adapter<BaseHolder> {
    private Activity activity;

    protected List<GroupData<V, H>> datas = new ArrayList();

    /**
     * Wraps one flattened entry, recording whether it came from a group header so the view type
     * can be derived, and holding the header or child object handed to the holder.
     */
    class BaseData {
        boolean isGroup;

        Object data;

        public BaseData(boolean param1Boolean, Object param1Object) {
            this.isGroup = param1Boolean;
            this.data = param1Object;
        }
    }

    /**
     * One group: a header value of type V plus its children of type H; a null child list is
     * treated as a group with no children.
     */
    public static class GroupData<V, H> {
        private List<H> childDatas = new ArrayList();

        private V groupData;

        public List<H> getChildDatas() {
            return this.childDatas;
        }

        public V getGroupData() {
            return this.groupData;
        }

        public void setChildDatas(List<H> param1List) {
            this.childDatas = param1List;
        }

        public void setGroupData(V param1V) {
            this.groupData = param1V;
        }
    }

    public BaseGroupRecycleViewAdapter(Activity paramActivity) {
        this.activity = paramActivity;
    }

    public Activity getActivit() {
        return this.activity;
    }

    // Flattens the groups into one list: each group header followed by its children.
    private List<BaseData> buildItems() {
        ArrayList<BaseData> arrayList = new ArrayList();
        for (GroupData<V, H> groupData : this.datas) {
            arrayList.add(new BaseData(true, groupData.getGroupData()));
            if (groupData.getChildDatas() != null)
                for (Object object : groupData.getChildDatas())
                    arrayList.add(new BaseData(false, object));
        }
        return arrayList;
    }

    protected abstract BaseHolder getChildViewHolder(ViewGroup paramViewGroup);

    /**
     * Adds one per group for its header to the child counts, e.g. two groups with 3 and 0 children
     * give 2 + 3 + 0 = 5, which matches the size of the flattened list.
     */
    public int getItemCount() {
        int i = this.datas.size();
        for (GroupData<V, H> groupData : this.datas)
            if (groupData.getChildDatas() != null)
                i += groupData.getChildDatas().size();
        return i;
    }

    public int getItemViewType(int paramInt) {
        return ((BaseData)buildItems().get(paramInt)).isGroup ? 1 : 2;
    }

    protected abstract BaseHolder getGroupViewHolder(ViewGroup paramViewGroup);

    public void onBindViewHolder(@NonNull BaseHolder paramBaseHolder, int paramInt) {
        paramBaseHolder.bindItem(((BaseData)buildItems().get(paramInt)).data);
    }

    @NonNull
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup paramViewGroup, int paramInt) {
        return (paramInt == 1) ? getGroupViewHolder(paramViewGroup) : getChildViewHolder(paramViewGroup);
    }

    /**
     * Copies the given groups into the existing list instead of keeping the caller's list; a null
     * argument makes addAll throw after the old data has already been cleared.
     */
    public void setData(List<GroupData<V, H>> paramList) {
        this.datas.clear();
        this.datas.addAll(paramList);
        notifyDataSetChanged();
    }
}
