/*
 * Binds reward rows for a RecyclerView adapter that embeds it, without being an adapter itself:
 * the host calls createViewHolder and bindItem and adds getItemCount to its own count. The reward
 * list is kept as an internal copy, and setRewardInfos does not notify, so the host must refresh
 * after calling it. Styling has two modes: a navi style with fixed colors, or applyItemStyle,
 * which gives the row at binding position 0 a configured color and an icon and gives the other
 * rows theme colors. Clicks are mapped from the host's row position back to a reward index before
 * the consumer is called.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ColorOperateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 卡片权益项展示
 */
public class RewardInfoChildAdapter {

    public static final String TAG = "RewardInfoChildAdapter";

    public final List<RewardInfo> rewardInfos = new ArrayList<>();
    /**
     * Read at click time, so a consumer set after binding still receives clicks.
     */
    public Consumer<Integer> itemClickConsumer;
    /**
     * When true, bindItem uses fixed navi colors and skips applyItemStyle.
     */
    public boolean useNaviStyle;

    public final void applyItemStyle(@NonNull ViewHolder holder, int position) {
        Context context = ViewHolder.getContainer(holder).getContext();
        if (context == null) {
            return;
        }
        // Checks the holder's position in the host adapter, not the position argument; in
        // RewardModuleAdapter this is the first row overall, which is a reward row only when there
        // are no sub-package rows.
        if (holder.getBindingAdapterPosition() == 0) {
            // An empty color string keeps the resource colors; a non-empty one goes to
            // parseColorOrDefault with the matching resource color as the default.
            String color = PhysicalCardManage.getInstance().getColor2(5);
            int colorDesc = context.getResources().getColor(R.color.huaweicard_reward_equity_list_des);
            int colorTitle = context.getResources().getColor(R.color.huaweicard_reward_equity_list_title);
            if (TextUtils.isEmpty(color)) {
                ViewHolder.getDescText(holder).setTextColor(colorDesc);
                ViewHolder.getTitleText(holder).setTextColor(colorTitle);
            } else {
                ViewHolder.getDescText(holder).setTextColor(ColorOperateUtil.parseColorOrDefault(color, colorDesc));
                ViewHolder.getTitleText(holder).setTextColor(ColorOperateUtil.parseColorOrDefault(color, colorTitle));
            }
            // Only this row shows the icon, loaded from a cloud resource URL; other rows hide it
            // because holders are recycled across positions.
            WalletImageLoader.load(new WalletImageRequest(TAG, context, ViewHolder.getIcon(holder))
                    .url(HuaweiCardCloudRes.applyRewardItemIcon));
            ViewHolder.getIcon(holder).setVisibility(View.VISIBLE);
        } else {
            // Rows other than the first use dark or light resource colors according to dark mode.
            if (BaseActionBarUtil.isDarkMode(context)) {
                ViewHolder.getDescText(holder).setTextColor(context.getResources().getColor(R.color.huaweicard_package_equity_des_dark));
                ViewHolder.getTitleText(holder).setTextColor(context.getResources().getColor(R.color.huaweicard_basic_equity_text_dark));
            } else {
                ViewHolder.getDescText(holder).setTextColor(context.getResources().getColor(R.color.huaweicard_basic_equity_subtext));
                ViewHolder.getTitleText(holder).setTextColor(context.getResources().getColor(R.color.huaweicard_basic_equity_text));
            }
            ViewHolder.getIcon(holder).setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return rewardInfos.size();
    }

    @HAInstrumented
    public final void onItemClicked(ViewHolder holder, View view) {
        RecyclerView.Adapter<?> bindAdapter = holder.getBindingAdapter();
        if (bindAdapter != null && itemClickConsumer != null) {
            // The host's count minus the reward count is the number of rows before the rewards;
            // e.g. with 2 sub-package rows and 3 rewards, host row 3 gives 3 - (5 - 3) = 1, the
            // second reward.
            int position = holder.getBindingAdapterPosition() - (bindAdapter.getItemCount() - rewardInfos.size());
            // Rows that are not rewards, and a holder without a position, give an index outside
            // the range, and no callback is made for them.
            if (position >= 0 && position < rewardInfos.size()) {
                itemClickConsumer.accept(position);
            }
        }
        // Instrumentation is notified on every click, whether or not a reward index was found.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 绑定视图组件
     *
     * @param holder    View容器
     * @param adapterPosition 列表项的位置
     */
    public void bindItem(@NonNull ViewHolder holder, int adapterPosition) {
        Context context = ViewHolder.getContainer(holder).getContext();
        if (context == null) {
            return;
        }

        // The index is already relative to rewardInfos; the host subtracts its own leading rows
        // before calling.
        RewardInfo info = rewardInfos.get(adapterPosition);

        // Empty summary or name clears the previous text of a recycled holder.
        if (!TextUtils.isEmpty(info.getSummary())) {
            ViewHolder.getDescText(holder).setText(info.getSummary());
        } else {
            ViewHolder.getDescText(holder).setText("");
        }

        if (!TextUtils.isEmpty(info.getName())) {
            ViewHolder.getTitleText(holder).setText(info.getName());
        } else {
            ViewHolder.getTitleText(holder).setText("");
        }

        if (useNaviStyle) {
            ViewHolder.getDescText(holder).setTextColor(context.getResources().getColor(R.color.huaweicard_navi_text_bottomsubtitle));
            ViewHolder.getTitleText(holder).setTextColor(context.getResources().getColor(R.color.huaweicard_navi_text_bottomtitle));
        } else {
            applyItemStyle(holder, adapterPosition);
        }

        // The click handler reads the holder's position at click time rather than capturing the
        // bind-time position.
        ViewHolder.getContainer(holder).setOnClickListener(view -> onItemClicked(holder, view));
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.applycard_reward_info_new_item, parent, false);
        return new ViewHolder(view);
    }

    public void setItemClickConsumer(Consumer<Integer> itemClickConsumer) {
        this.itemClickConsumer = itemClickConsumer;
    }

    public void setUseNaviStyle(boolean useNaviStyle) {
        this.useNaviStyle = useNaviStyle;
    }

    /**
     * 传入权益项
     *
     * @param infoList 权益项
     */
    public void setRewardInfos(List<RewardInfo> infoList) {
        // Null leaves the list empty; no notification is sent here.
        rewardInfos.clear();
        if (infoList != null) {
            rewardInfos.addAll(infoList);
        } else {
            rewardInfos.clear();
        }
    }

    /**
     * 权益列表项的视图容器
     */
    public static class ViewHolder
        extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView descText;
        public final HwImageView icon;
        public final ConstraintLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.applyCard_reward_item_text_title);
            descText = itemView.findViewById(R.id.applyCard_reward_item_text_desc);
            icon = itemView.findViewById(R.id.iv_reward);
            container = itemView.findViewById(R.id.ll_reward_item);
        }

        public static ConstraintLayout getContainer(ViewHolder holder) {
            return holder.container;
        }

        public static TextView getDescText(ViewHolder holder) {
            return holder.descText;
        }

        public static TextView getTitleText(ViewHolder holder) {
            return holder.titleText;
        }

        public static HwImageView getIcon(ViewHolder holder) {
            return holder.icon;
        }
    }
}
