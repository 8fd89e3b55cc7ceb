/*
 * Lists reward entries, each with an icon, a name, a summary and a divider, from an internal copy
 * of the list passed to setRewardInfos. Binding reloads or resets every field so that recycled
 * rows keep nothing from earlier items. It also hides the divider under the last row and picks the
 * divider color for dark or light mode. A row click goes through dispatchItemClick to the optional
 * listener with the row position, then to the analytics click instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片权益项展示
 */
public final class RewardInfoAdapter
    extends RecyclerView.Adapter<RewardInfoAdapter.ViewHolder> {
    /**
     * Taken from BaseCommonContext at construction, not from the parent view; colors, dark-mode
     * checks and image loads during binding all use it.
     */
    public final Context context;
    /**
     * Owned copy of the data; the caller's list is not held, so changing it later has no effect
     * until setRewardInfos is called again.
     */
    public final List<RewardInfo> mRewardInfos = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    /**
     * 权益适配器构造函数
     */
    public RewardInfoAdapter() {
        context = BaseCommonContext.getContext();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.applycard_reward_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RewardInfo info = mRewardInfos.get(position);
        // With an empty icon URL nothing is loaded, so the default icon is shown instead.
        // Likewise an empty summary or name clears the text.
        if (!TextUtils.isEmpty(info.getIconUrl())) {
            // The default icon doubles as the placeholder while the remote icon loads.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.apply_card_reward_basic_default_icon);
            WalletImageLoader.load(new WalletImageRequest("RewardInfoAdapter_onBindViewHolder_mIcon", context, ViewHolder.getIcon(holder))
                    .url(info.getIconUrl()).options(requestOptions));
        } else {
            // Clearing the Glide request first cancels any load started earlier for this recycled
            // view, so that load cannot replace the default icon later.
            Glide.with(context).clear(ViewHolder.getIcon(holder));
            ViewHolder.getIcon(holder).setImageResource(R.drawable.apply_card_reward_basic_default_icon);
        }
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

        // Text colors are set on every bind, using the theme of the stored context.
        ViewHolder.getDescText(holder)
            .setTextColor(context
                .getResources()
                .getColor(R.color.huaweicard_navi_text_subtitle, context.getTheme()));
        ViewHolder.getTitleText(holder)
            .setTextColor(context
                .getResources()
                .getColor(
                    R.color.open_card_reward_gold, context.getTheme()));

        // Only the last row hides its divider; with 3 items, position 2 hides it while positions 0
        // and 1 show it.
        if (position == mRewardInfos.size() - 1) {
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }

        if (BaseActionBarUtil.isDarkMode(context)) {
            ViewHolder.getDivider(holder).setBackgroundResource(R.color.huaweicard_navi_line_dark);
        } else {
            ViewHolder.getDivider(holder).setBackgroundResource(R.color.huaweicard_navi_line_normal);
        }

        // The listener captures the bind-time position; setRewardInfos triggers a full rebind, so
        // positions stay current after data changes.
        ViewHolder.getContainer(holder).setOnClickListener(view -> dispatchItemClick(position, view));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setRewardInfos(List<RewardInfo> infoList) {
        // Null is treated as an empty list; notifyDataSetChanged redraws every row, since no
        // per-item diff is computed.
        mRewardInfos.clear();
        if (infoList != null) {
            mRewardInfos.addAll(infoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRewardInfos.size();
    }

    @HAInstrumented
    private void dispatchItemClick(int position, View view) {
        // The listener is optional; the click is still reported to instrumentation when none is
        // set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 列表项点击事件的监听
     */
    public interface OnItemClickListener {
        /**
         * 回调对应位置的索引
         *
         * @param position 列表项的索引
         */
        void onItemClick(int position);
    }

    public static final class ViewHolder
        extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView descText;
        public final ImageView icon;
        public final View divider;
        public final LinearLayout container;

        /**
         * Looks up the row's views once at creation, so binding only uses the stored references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.applyCard_reward_item_text_title);
            descText = itemView.findViewById(R.id.applyCard_reward_item_text_desc);
            icon = itemView.findViewById(R.id.applyCard_reward_item_img);
            divider = itemView.findViewById(R.id.applyCard_reward_item_line);
            container = itemView.findViewById(R.id.ll_reward_item);
        }

        public static ImageView getIcon(ViewHolder holder) {
            return holder.icon;
        }

        public static TextView getDescText(ViewHolder holder) {
            return holder.descText;
        }

        public static TextView getTitleText(ViewHolder holder) {
            return holder.titleText;
        }

        public static View getDivider(ViewHolder holder) {
            return holder.divider;
        }

        public static LinearLayout getContainer(ViewHolder holder) {
            return holder.container;
        }
    }
}
