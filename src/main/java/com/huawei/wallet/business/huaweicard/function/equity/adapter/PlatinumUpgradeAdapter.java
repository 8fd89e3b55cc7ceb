/*
 * Shows rewards as a vertical list of inflated rows with an icon, a name and a description. A row
 * tap reports the row index and the whole current list to an optional listener, and then to the
 * click instrumentation. setData replaces the list reference, and appendData adds to it only after
 * a list has been set. Binding skips rows whose index is out of range or whose entry is null, and
 * it skips every row when no context was given.
 */
package com.huawei.wallet.business.huaweicard.function.equity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;

import java.util.List;

public class PlatinumUpgradeAdapter extends RecyclerView.Adapter<PlatinumUpgradeAdapter.ViewHolder> {
    public Context context;

    public List<RewardInfo> rewardInfos;

    public OnItemClickListener onItemClickListener;

    public PlatinumUpgradeAdapter(Context context) {
        this.context = context;
    }

    @HAInstrumented
    private void handleItemClick(int position, View v) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position, rewardInfos);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * When no list has been set yet, the appended items are dropped but the adapter still redraws.
     * Because setData keeps the caller's list, addAll grows that same list object.
     */
    public void appendData(List<RewardInfo> rewardInfos) {
        if (this.rewardInfos != null && rewardInfos != null) {
            this.rewardInfos.addAll(rewardInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 下标超出数据范围时不绑定
        if (rewardInfos == null || rewardInfos.size() <= position) {
            return;
        }

        RewardInfo info = rewardInfos.get(position);

        // 信息不完整时不绑定
        if (info == null || context == null) {
            return;
        }

        // Image, name and description are set without empty checks, so whatever the RewardInfo
        // holds replaces the recycled holder's content.
        GlideUtils.loadImage(context, info.getIconUrl(), holder.getIconView());
        holder.getTitleView().setText(info.getName());
        holder.getDetailView().setText(info.getDescription());

        // 点击事件
        holder.itemView.setOnClickListener(
            (v) -> handleItemClick(position, v));
    }

    @NonNull
    @Override
    public PlatinumUpgradeAdapter.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_platinum_upgrade, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return rewardInfos == null ? 0 : rewardInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so holders are
        // never reused across different positions. onCreateViewHolder ignores the type and
        // inflates the same layout.
        return position;
    }

    /**
     * Stores the caller's list itself, not a copy; later appendData calls write into it.
     */
    public void setData(List<RewardInfo> rewardInfos) {
        this.rewardInfos = rewardInfos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param pos         点击item下标
         * @param rewardInfos 权益信息
         */
        void onItemClick(int pos, List<RewardInfo> rewardInfos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public HwImageView iconView;

        public HwTextView titleView;

        public TextView detailView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_platinum_equity_iv);
            titleView = itemView.findViewById(R.id.item_platinum_equity_title);
            detailView = itemView.findViewById(R.id.item_platinum_equity_detail);
        }

        public HwImageView getIconView() {
            return iconView;
        }

        public HwTextView getTitleView() {
            return titleView;
        }

        public TextView getDetailView() {
            return detailView;
        }
    }
}
