/*
 * Shows a list of label strings in a RecyclerView, one text view per row. The labels are loaded
 * once in the constructor from UnionPayQuickPassAuthUtil.getQuickPassLabels, and updateLabels
 * later replaces their contents in place and redraws every row. Rows are inflated with the context
 * from BaseCommonContext.getInstance() instead of the parent's context.
 */
package com.huawei.wallet.bankcard.cardpackage.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;

import java.util.List;

/**
 * 自定义RecyclerView Adapter类
 *
 */
public class UnionPayQuickPassLabelAdapter extends RecyclerView.Adapter<UnionPayQuickPassLabelAdapter.RecyclerViewHolder> {
    /**
     * Whatever getQuickPassLabels returns is kept as is; updateLabels clears and refills it, so it
     * needs to be a non-null, mutable list by then.
     */
    public List<String> labels;

    /**
     * 构造函数
     */
    public UnionPayQuickPassLabelAdapter() {
        this.labels = UnionPayQuickPassAuthUtil.getQuickPassLabels();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseCommonContext.getInstance())
            .inflate(R.layout.item_unionpay_quickpass_label, parent, false);

        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // An empty label or an out-of-range position clears the text of a recycled holder.
        if (ListUtils.isEmpty(labels) || position >= labels.size() || TextUtils.isEmpty(labels.get(position))) {
            holder.labelView.setText("");
            return;
        }
        holder.labelView.setText(labels.get(position));
    }

    /**
     * 刷新adapter数据
     *
     * @param newDataList 新数据列表
     */
    public void updateLabels(List<String> newDataList) {
        // A null list is ignored; an empty list clears all labels, leaving zero rows.
        if (newDataList == null) {
            return;
        }
        labels.clear();
        labels.addAll(newDataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return ListUtils.isEmpty(labels) ? 0 : labels.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;

        public RecyclerViewHolder(@NonNull View view) {
            super(view);
            // The item layout must contain the id label, because binding writes only to this view.
            labelView = view.findViewById(R.id.label);
        }
    }
}
