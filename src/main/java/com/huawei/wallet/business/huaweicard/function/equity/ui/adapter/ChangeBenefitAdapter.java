/*
 * Lists reward entries that share one check state. A single checked flag applies to every row, and
 * each bind draws that flag's icon and the entry's name. updateRewardInfos replaces the copied
 * list and setChecked changes the flag, and both then rebind rows from index 0 to the new size.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ChangeBenefitAdapter
 *
 */
public class ChangeBenefitAdapter extends RecyclerView.Adapter<ChangeBenefitAdapter.RewardInfoVH> {
    /**
     * The adapter's own copy of the entries, so later changes to the caller's list do not affect
     * the rows.
     */
    public final List<RewardInfo> rewardInfos = new ArrayList<>();

    /**
     * One flag for the whole list rather than one per item.
     */
    public boolean checked = false;

    /**
     * 获取选择状态
     *
     * @return boolean
     */
    @AnyThread
    public boolean isChecked() {
        return checked;
    }

    @NonNull
    @Override
    public RewardInfoVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_change_benefit_item, parent, false);
        return new RewardInfoVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardInfoVH holder, int position) {
        // The icon comes from the shared flag before the item is checked for null, so a null entry
        // still gets the icon but keeps the name from the row it was recycled from.
        holder.setIconChecked(checked);
        RewardInfo rewardInfo = rewardInfos.get(position);
        if (rewardInfo != null) {
            holder.setName(rewardInfo.getName());
        }
    }

    /**
     * update reward infos
     *
     * @param infos infos
     */
    @UiThread
    public void updateRewardInfos(@Nullable List<RewardInfo> infos) {
        // Clearing before copying means a null or empty argument leaves the adapter with no items.
        this.rewardInfos.clear();
        if (!ListUtils.isEmpty(infos)) {
            this.rewardInfos.addAll(infos);
        }
        notifyItemRangeChanged(0, rewardInfos.size());
    }

    /**
     * set check
     *
     * @param isChecked isChecked
     */
    @UiThread
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
        // Rebinds every current row so all icons reflect the new flag. For example, with 3 items,
        // setChecked(true) rebinds positions 0–2 and each shows checked_gray.
        notifyItemRangeChanged(0, rewardInfos.size());
    }

    @Override
    public int getItemCount() {
        return rewardInfos.size();
    }

    public static class RewardInfoVH extends RecyclerView.ViewHolder {
        public HwImageView iconView;

        public HwTextView nameView;

        public RewardInfoVH(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.benefit_icon);
            nameView = itemView.findViewById(R.id.benefit_name);
        }

        /**
         * set check icon
         *
         * @param checked checked
         */
        public void setIconChecked(boolean checked) {
            // A true flag shows checked_gray and false shows checked_colorful.
            if (checked) {
                iconView.setImageResource(R.drawable.checked_gray);
            } else {
                iconView.setImageResource(R.drawable.checked_colorful);
            }
        }

        /**
         * set name
         *
         * @param name name
         */
        public void setName(String name) {
            nameView.setText(name);
        }
    }
}
