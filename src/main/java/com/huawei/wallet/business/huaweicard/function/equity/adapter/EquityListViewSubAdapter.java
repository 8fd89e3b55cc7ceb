/*
 * Backs a ListView with RewardInfo rows. setRewards copies the given items into the adapter's own
 * list and triggers a redraw. getView inflates a row or reuses one, keeps its child views in a
 * ViewHolder stored as the row's tag, and fills in name, summary and icon. It then calls
 * bindApplyStatus, which sets the apply label and the dot from a preference string read for the
 * adapter's card type.
 */
package com.huawei.wallet.business.huaweicard.function.equity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益适配器
 */
@Deprecated
public class EquityListViewSubAdapter extends BaseAdapter {
    public static final String TAG = "EquityListViewSubAdapter";

    /**
     * Used to inflate rows, to load icons through GlideUtils and to read the per-card-type
     * preference in bindApplyStatus.
     */
    public Context context;

    /**
     * Passed to getStringMultiBank, so the red-dot state is read separately for each card type.
     */
    public String cardType;

    /**
     * The adapter's own list, filled by copying. Adding items to or removing them from the
     * caller's list has no effect until setRewards is called again.
     */
    public List<RewardInfo> rewards = new ArrayList<>();

    /**
     * 赋值
     *
     * @param rewards
     */
    public void setRewards(List<RewardInfo> rewards) {
        // A null argument leaves the current rows as they are, but notifyDataSetChanged still runs
        // and the list redraws with the old data.
        if (rewards != null) {
            this.rewards.clear();
            this.rewards.addAll(rewards);
        }
        notifyDataSetChanged();
    }

    public EquityListViewSubAdapter(Context context, String cardType) {
        this.context = context;
        this.cardType = cardType;
    }

    @Override
    public int getCount() {
        return rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the reward's hashCode, so two rewards with equal hashes report the same
        // id.
        return rewards.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row layout is inflated and its five child views are looked up once;
        // they are kept in the tag so later reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.equity_recyclerview_sub_item, null);
            holder = new ViewHolder();
            ViewHolder.setIcon(holder, (ImageView) convertView.findViewById(R.id.iv_icon));
            ViewHolder.setTitle(holder, (TextView) convertView.findViewById(R.id.tv_equity_title));
            ViewHolder.setSummary(holder, (TextView) convertView.findViewById(R.id.tv_equity_summ));
            ViewHolder.setApply(holder, (TextView) convertView.findViewById(R.id.tv_apply));
            ViewHolder.setPoint(holder, (TextView) convertView.findViewById(R.id.tv_point));
            convertView.setTag(holder);
        } else {
            // If a recycled row's tag is not a ViewHolder, its views are looked up again and a
            // fresh holder is attached, so the code below always has a filled holder.
            if (convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                ViewHolder.setIcon(holder, (ImageView) convertView.findViewById(R.id.iv_icon));
                ViewHolder.setTitle(holder, (TextView) convertView.findViewById(R.id.tv_equity_title));
                ViewHolder.setSummary(holder, (TextView) convertView.findViewById(R.id.tv_equity_summ));
                ViewHolder.setApply(holder, (TextView) convertView.findViewById(R.id.tv_apply));
                ViewHolder.setPoint(holder, (TextView) convertView.findViewById(R.id.tv_point));
                convertView.setTag(holder);
            }
        }

        // Name, summary and icon are applied only when non-empty. An empty field clears that view.
        if (!TextUtils.isEmpty(rewards.get(position).getName())) {
            ViewHolder.getTitle(holder).setText(rewards.get(position).getName());
        } else {
            ViewHolder.getTitle(holder).setText("");
        }

        if (!TextUtils.isEmpty(rewards.get(position).getSummary())) {
            ViewHolder.getSummary(holder).setText(rewards.get(position).getSummary());
        } else {
            ViewHolder.getSummary(holder).setText("");
        }

        if (!TextUtils.isEmpty(rewards.get(position).getIconUrl())) {
            GlideUtils.loadImage(context, rewards.get(position).getIconUrl(), ViewHolder.getIcon(holder));
        } else {
            GlideUtils.clearImage(context, ViewHolder.getIcon(holder));
        }

        // Runs on every call, so new and recycled rows alike get the apply label and dot reset
        // from the current reward.
        bindApplyStatus(holder, position);

        return convertView;
    }

    /**
     * 显示“申请”按钮和红点
     *
     * @param holder   holder
     * @param position position
     */
    public final void bindApplyStatus(ViewHolder holder, int position) {
        // applyStatus 0 shows the apply label; any other value hides both the label and the dot.
        // With status 0, the dot is hidden only when this card type's preference holds "redPoint".
        // An unset preference reads as the empty default, so the dot shows. Example: status 0 with
        // an unset preference gives label and dot visible; status 1 gives both gone.
        if (rewards.get(position).getApplyStatus() == 0) {
            ViewHolder.getApply(holder).setVisibility(View.VISIBLE);
            String status = HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_reward_redpoint", "",
                    cardType);
            if ("redPoint".equals(status)) {
                ViewHolder.getPoint(holder).setVisibility(View.GONE);
            } else {
                ViewHolder.getPoint(holder).setVisibility(View.VISIBLE);
            }
        } else {
            ViewHolder.getApply(holder).setVisibility(View.GONE);
            ViewHolder.getPoint(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Holds the five child views of one row, so getView looks them up once per inflated row. The
     * constructor is private, so holders are created only inside this adapter.
     */
    public static class ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView summary;

        public TextView apply;

        public TextView point;

        private ViewHolder() {
        }

        public static ImageView getIcon(ViewHolder holder) {
            return holder.icon;
        }

        /**
         * Each setter stores the view and returns it unchanged.
         */
        public static ImageView setIcon(ViewHolder holder, ImageView icon) {
            holder.icon = icon;
            return icon;
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static TextView setTitle(ViewHolder holder, TextView title) {
            holder.title = title;
            return title;
        }

        public static TextView getSummary(ViewHolder holder) {
            return holder.summary;
        }

        public static TextView setSummary(ViewHolder holder, TextView summary) {
            holder.summary = summary;
            return summary;
        }

        public static TextView getApply(ViewHolder holder) {
            return holder.apply;
        }

        public static TextView setApply(ViewHolder holder, TextView apply) {
            holder.apply = apply;
            return apply;
        }

        public static TextView getPoint(ViewHolder holder) {
            return holder.point;
        }

        public static TextView setPoint(ViewHolder holder, TextView point) {
            holder.point = point;
            return point;
        }
    }
}
