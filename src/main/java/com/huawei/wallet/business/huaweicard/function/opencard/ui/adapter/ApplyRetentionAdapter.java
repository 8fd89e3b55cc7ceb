/*
 * Binds reward entries to RecyclerView rows that show an icon loaded from a URL and the reward
 * name. onCreateViewHolder inflates a row, and its holder looks up both views once.
 * onBindViewHolder then fills them per position, skipping null entries. A null reward list counts
 * as zero rows.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.location.lite.common.util.CollectionsUtils;
import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;

import java.util.List;

public class ApplyRetentionAdapter extends RecyclerView.Adapter<ApplyRetentionAdapter.RetentionHolder> {
    public Context context;

    public List<RewardInfo> rewards;

    public ApplyRetentionAdapter(Context context, List<RewardInfo> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    @NonNull
    public ApplyRetentionAdapter.RetentionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout parameters
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.retention_hcard_dialog_item, parent, false);
        return new ApplyRetentionAdapter.RetentionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyRetentionAdapter.RetentionHolder holder, int position) {
        if (CollectionsUtils.b(this.rewards))
            return;
        RewardInfo rewardInfo = this.rewards.get(position);
        // A null entry leaves the holder showing whatever it last displayed.
        if (rewardInfo != null) {
            GlideUtils.loadImage(this.context, rewardInfo.getIconUrl(), holder.icon);
            holder.text.setText(rewardInfo.getName());
        }
    }

    @Override
    public int getItemCount() {
        return (this.rewards == null) ? 0 : this.rewards.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; RecyclerView uses them only when stable ids are enabled.
        return position;
    }

    public static class RetentionHolder extends RecyclerView.ViewHolder {
        public WalletImageViewWithBi icon;

        public WalletTextViewWithBi text;

        /**
         * Both views are looked up once here and reused for every later bind of this holder.
         */
        public RetentionHolder(View itemView) {
            super(itemView);
            this.icon = (WalletImageViewWithBi)itemView.findViewById(R.id.retention_item_img);
            this.text = (WalletTextViewWithBi)itemView.findViewById(R.id.retention_item_text);
        }
    }
}
