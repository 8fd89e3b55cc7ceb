/*
 * Combines two kinds of row in one RecyclerView: sub-package rows first, then reward rows, with
 * holder creation and binding handed to SubBenefitPackageChildAdapter and RewardInfoChildAdapter.
 * Positions below the sub-package count get view type 0x42 and go to the package helper. The
 * remaining rows are shifted down by that count and go to the reward helper. Data and style
 * changes are pushed into the helpers, after which this adapter notifies the RecyclerView.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * 卡片权益列表模块适配器
 */
public class RewardModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "RewardModuleAdapter";
    public static final int VIEW_TYPE_SUB_PACKAGE = 0x42;
    public final RewardInfoChildAdapter rewardInfoAdapter = new RewardInfoChildAdapter();
    public final SubBenefitPackageChildAdapter subPackageAdapter = new SubBenefitPackageChildAdapter();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubBenefitPackageChildAdapter.ViewHolder) {
            // Sub-package rows start at 0, so the row position is also the package index.
            subPackageAdapter.onBindViewHolder((SubBenefitPackageChildAdapter.ViewHolder) holder, position);
        }

        if (holder instanceof RewardInfoChildAdapter.ViewHolder) {
            // E.g. with 2 sub-package rows, row 4 binds reward index 2.
            int index = position - subPackageAdapter.getItemCount();
            rewardInfoAdapter.bindItem((RewardInfoChildAdapter.ViewHolder) holder, index);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogHuaweiCard.info(TAG, "onCreateViewHolder | viewType = " + viewType, false);
        if (viewType == VIEW_TYPE_SUB_PACKAGE) {
            return subPackageAdapter.onCreateViewHolder(parent, viewType);
        } else {
            return rewardInfoAdapter.createViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemCount() {
        return subPackageAdapter.getItemCount() + rewardInfoAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every other row, including all rows when there are no sub-packages, uses type 0 and the
        // reward layout.
        if (subPackageAdapter.getItemCount() > 0 && position >= 0 && position < subPackageAdapter.getItemCount()) {
            return VIEW_TYPE_SUB_PACKAGE;
        } else {
            return 0;
        }
    }

    public void setUseNaviStyle(boolean useNaviStyle) {
        rewardInfoAdapter.setUseNaviStyle(useNaviStyle);
        // The style is read only during binding, so every row is rebound to apply it.
        notifyDataSetChanged();
    }

    /**
     * 权益列表项点击回调监听
     *
     * @param itemClickConsumer 回调函数
     */
    public void setRewardItemClickConsumer(Consumer<Integer> itemClickConsumer) {
        // No refresh is needed, since the reward helper reads the consumer when a row is clicked.
        rewardInfoAdapter.setItemClickConsumer(itemClickConsumer);
    }

    /**
     * 权益子包点击回调监听
     *
     * @param packageSelectedListener 回调事件
     */
    public void setSubPackageClickListener(BiConsumer<Integer, SubRewardPackage> packageSelectedListener) {
        subPackageAdapter.setPackageSelectedListener(packageSelectedListener);
    }

    /**
     * 权益子包项点击回调监听
     *
     * @param itemClickListener 回调事件
     */
    public void setSubPackageItemClickConsumer(Consumer<Integer> itemClickListener) {
        subPackageAdapter.setItemClickListener(itemClickListener);
    }

    /**
     * 设置数据
     *
     * @param subRewardPackages 权益子包选项
     * @param rewardInfos       权益列表项
     */
    public void setData(List<SubRewardPackage> subRewardPackages, List<RewardInfo> rewardInfos) {
        // Both helpers are updated before the single notify, so the counts used during rebinding
        // match.
        rewardInfoAdapter.setRewardInfos(rewardInfos);
        subPackageAdapter.setPackages(subRewardPackages);
        notifyDataSetChanged();
    }

    /**
     * 清理展示的提示并刷新列表
     */
    public void clearAll() {
        // Dismisses the package helper's popup, then rebinds every row.
        subPackageAdapter.dismissPopup();
        notifyDataSetChanged();
    }

    /**
     * 选择权益子包过程
     *
     * @param packageId 权益id
     * @return true 选中
     */
    public boolean isSubPackageSelected(String packageId) {
        // Returns the package helper's result unchanged; no notification is sent here.
        return subPackageAdapter.selectPackageById(packageId);
    }
}
