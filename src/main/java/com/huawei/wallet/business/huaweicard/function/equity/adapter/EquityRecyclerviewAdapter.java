/*
 * Shows a RecyclerView list of rewards built from an old set and a new set. updateRewards drops
 * expired old rewards, resets the name lists and merges the two sets by name through mergeRewards.
 * It then keeps only rewards whose isUseCardVisible is true and redraws. During binding,
 * onBindViewHolder reads oldNames, newNames and keptNames to decide whether a row is marked "OLD"
 * or "NEW" and gets an effective-date hint. A tap on a row goes to OnClickListener with the
 * position and the whole current list.
 */
package com.huawei.wallet.business.huaweicard.function.equity.adapter;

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

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * 权益适配器
 */
public class EquityRecyclerviewAdapter extends RecyclerView.Adapter<EquityRecyclerviewAdapter.ViewHolder> {
    public static final String TAG = "EquityRecyclerviewAdapter";

    public final Context context;

    /**
     * Compared with "CITIC" during binding to choose a fixed hint text instead of one formatted
     * with the effective date. setCardType changes it without triggering a redraw.
     */
    public String cardType;

    /**
     * Replaced by a newly collected list at the end of every updateRewards, so a reference taken
     * earlier goes stale.
     */
    public List<RewardInfo> rewards = new ArrayList<>();

    /**
     * Names found in both the old and the new set; rows with these names get no old/new hint.
     */
    public final List<String> keptNames = new ArrayList<>();

    /**
     * Names of the old rewards that survived expiry. Only mergeRewards fills this list, so it
     * stays empty when updateRewards receives no new rewards.
     */
    public final List<String> oldNames = new ArrayList<>();

    /**
     * Names of all incoming new rewards, collected in updateRewards before mergeRewards runs.
     */
    public final List<String> newNames = new ArrayList<>();

    /**
     * 监听
     */
    public interface OnClickListener {
        /**
         * 点击回调
         *
         * @param view view
         * @param position position
         * @param rewards rewards
         */
        void onItemClick(View view, int position, List<RewardInfo> rewards);
    }

    public final OnClickListener listener;

    public EquityRecyclerviewAdapter(Context context, OnClickListener listener, String cardType) {
        this.listener = listener;
        this.context = context;
        this.cardType = cardType;
    }

    /**
     * 按旧权益消失日期移除权益
     *
     * @param rewards 旧权益
     */
    private void removeExpiredRewards(List<RewardInfo> rewards) {
        // Changes the caller's list in place, so oldRewards must be non-null and must allow
        // removal. A reward is dropped only when all of these hold: it has replace info, its old
        // disappear date is non-empty, and isEarlierThanWithFormat returns false when comparing
        // that date with its current date as yyyy-MM-dd. Rewards without replace info or without a
        // disappear date always stay.
        Iterator<RewardInfo> iterator = rewards.iterator();
        while (iterator.hasNext()) {
            RewardInfo info = iterator.next();
            if (info.getRewardReplaceInfo() != null
                    && !TextUtils.isEmpty(info.getRewardReplaceInfo().getOldRewardDisappearDate())
                    && !HuaweiCardDateUtil.isEarlierThanWithFormat(info.getRewardReplaceInfo().getOldRewardDisappearDate(),
                        info.getRewardReplaceInfo().getCurrentDate(), "yyyy-MM-dd")) {
                iterator.remove();
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position. A holder created for position 3 is only ever bound to position 3 again.
        return position;
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EquityRecyclerviewAdapter.ViewHolder holder, int position) {
        // Binding is skipped while the list is empty.
        if (rewards.isEmpty()) {
            return;
        }
        final RewardInfo reward = rewards.get(position);
        // Name, summary and icon are written only when present. An empty value leaves whatever the
        // holder last showed for this position.
        if (!TextUtils.isEmpty(reward.getName())) {
            ViewHolder.getTitle(holder).setText(reward.getName());
        }

        if (!TextUtils.isEmpty(reward.getSummary())) {
            ViewHolder.getSummary(holder).setText(reward.getSummary());
        }

        if (!TextUtils.isEmpty(reward.getIconUrl())) {
            // The default reward icon shows until the image at the reward's URL is loaded into the
            // holder's icon.
            RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.apply_card_reward_basic_default_icon);
            WalletImageRequest request = new WalletImageRequest(
                    "EquityRecyclerviewAdapter_onBindViewHolder_ivIcon", context,
                    ViewHolder.getIcon(holder)).setUrl(reward.getIconUrl()).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        }

        applyLayoutDirection(holder);

        // Every row except the last shows a divider. With 3 rewards, positions 0 and 1 get one and
        // position 2 does not.
        if (position != rewards.size() - 1) {
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
        }

        // Reset on every bind so the holder starts plain: expire tag and hint hidden, the row
        // enabled and fully opaque. Nothing else in this adapter makes the expire tag visible.
        ViewHolder.getExpireTag(holder).setVisibility(View.GONE);
        ViewHolder.getExpireHint(holder).setVisibility(View.GONE);
        holder.itemView.setEnabled(true);
        holder.itemView.setAlpha(1f);

        if (reward.getRewardReplaceInfo() != null) {
            // For an old-only name with an effective date, the model itself is marked "OLD" and
            // the hint shows; without an effective date no status is set and the hint stays
            // hidden. A name in both lists, or in neither (as after an update with no new
            // rewards), falls through to the last branch and keeps the hidden hint from the reset.
            if (oldNames.contains(reward.getName()) && !keptNames.contains(reward.getName())) {
                // 老权益
                if (!TextUtils.isEmpty(reward.getRewardReplaceInfo().getRewardEffectiveDate())) {
                    reward.setRewardStatus("OLD");
                    ViewHolder.getExpireHint(holder).setVisibility(View.VISIBLE);
                    String oldRewardText;
                    // CITIC cards get a fixed string. Other card types insert the effective date
                    // string, as received, into the format string.
                    if ("CITIC".equals(cardType)) {
                        oldRewardText = context.getString(R.string.huaweicard_active_for_expired);
                    } else {
                        oldRewardText = String.format(Locale.ROOT,
                                context.getString(R.string.huaweicard_reward_uneffictive_time),
                                reward.getRewardReplaceInfo().getRewardEffectiveDate());
                    }
                    ViewHolder.getExpireHint(holder).setText(oldRewardText);
                }
            } else if (newNames.contains(reward.getName()) && !keptNames.contains(reward.getName())) {
                // 新权益，到账时间
                if (!TextUtils.isEmpty(reward.getRewardReplaceInfo().getRewardEffectiveDate())) {
                    // The same pattern for new-only names, but the model is marked "NEW" and the
                    // effective-date texts are used.
                    reward.setRewardStatus("NEW");
                    ViewHolder.getExpireHint(holder).setVisibility(View.VISIBLE);
                    String text;
                    if ("CITIC".equals(cardType)) {
                        text = context.getString(R.string.huaweicard_active_for_effective);
                    } else {
                        text = String.format(Locale.ROOT,
                                context.getString(R.string.huaweicard_reward_effictive_time),
                                reward.getRewardReplaceInfo().getRewardEffectiveDate());
                    }
                    ViewHolder.getExpireHint(holder).setText(text);
                }

                // 到期
                if (!TextUtils.isEmpty(reward.getRewardReplaceInfo().getNewRewardIconDisappearDate()) &&
                        !TextUtils.isEmpty(reward.getRewardReplaceInfo().getCurrentDate())) {
                    // The hint set above is hidden again when isEarlierThanWithFormat(new icon
                    // disappear date, current date) returns false. If either date is empty, the
                    // hint keeps the state from the block above.
                    if (!HuaweiCardDateUtil.isEarlierThanWithFormat(
                        reward.getRewardReplaceInfo().getNewRewardIconDisappearDate(),
                        reward.getRewardReplaceInfo().getCurrentDate(), "yyyy-MM-dd")) {
                        ViewHolder.getExpireHint(holder).setVisibility(View.GONE);
                    }
                }
            } else {
                // 新旧都存在的权益，不展示新旧提示
                LogHuaweiCard.info(TAG, "else", false);
            }
        } else {
            ViewHolder.getExpireHint(holder).setVisibility(View.GONE);
        }

        // The lambda captures the position at bind time. Because the view type ties a holder to
        // one position, that value stays in step with the row.
        ViewHolder.getEquityLayout(holder).setOnClickListener(view -> handleItemClick(position, view));

    }

    @HAInstrumented
    private void handleItemClick(int position, View view) {
        // Passes the adapter's current list itself, as of the last updateRewards. After the
        // listener runs, the click is reported to ViewClickInstrumentation.
        listener.onItemClick(view, position, rewards);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 更新权益
     *
     * @param oldRewards oldRewards
     * @param newRewards newRewards
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateRewards(List<RewardInfo> oldRewards, List<RewardInfo> newRewards) {
        // Order matters. Expired old rewards are removed first so they never reach oldNames or the
        // merged list. The four lists are cleared before newNames is filled, because mergeRewards
        // appends to oldNames and keptNames and reads newNames.
        removeExpiredRewards(oldRewards);
        rewards.clear();
        oldNames.clear();
        newNames.clear();
        keptNames.clear();
        // With no new rewards, the surviving old rewards are shown as they are. The name lists
        // stay empty, so no row gets an old/new hint.
        if (newRewards == null || newRewards.isEmpty()) {
            rewards.addAll(oldRewards);
        } else {
            for (RewardInfo info : newRewards) {
                newNames.add(info.getName());
            }
            rewards.addAll(mergeRewards(oldRewards, newRewards));
        }

        // Runs after merging, so rewards that are later hidden still count when mergeRewards picks
        // the insertion index for the old rewards.
        rewards = rewards.stream().filter(RewardInfo::isUseCardVisible).collect(Collectors.toList());

        notifyDataSetChanged();
    }

    /**
     * 权益信息按名称合并
     *
     * @param oldRewards 旧权益
     * @param newRewards 新权益
     * @return List<RewardInfo> 最终合并后的权益
     */
    public final List<RewardInfo> mergeRewards(List<RewardInfo> oldRewards, List<RewardInfo> newRewards) {
        // Relies on updateRewards having cleared the name lists and filled newNames; called any
        // other way, keptNames gains nothing from the current newNames. Both argument lists are
        // modified, so both must be mutable. keptNames gets one entry per old reward whose name is
        // also among the new names.
        if (!oldRewards.isEmpty()) {
            for (RewardInfo info : oldRewards) {
                oldNames.add(info.getName());
            }
            if (!oldNames.isEmpty() && !newNames.isEmpty()) {
                for (String name : oldNames) {
                    if (newNames.contains(name)) {
                        keptNames.add(name);
                    }
                }
            }
        }

        // 新旧都存在的权益，从旧权益中移除，从新权益中移除
        List<RewardInfo> sameReward = new ArrayList<>();
        // For each kept name, the old instance moves to sameReward and the new instance is
        // dropped, so each kept reward appears once, as its old object.
        if (!keptNames.isEmpty()) {
            Iterator<RewardInfo> iterator = oldRewards.iterator();
            while (iterator.hasNext()) {
                RewardInfo info = iterator.next();
                if (keptNames.contains(info.getName())) {
                    iterator.remove();
                    sameReward.add(info);
                }
            }

            newRewards.removeIf(this::isKeptReward);
        }

        List<RewardInfo> mergeList = new ArrayList<>(newRewards);

        // 有相同权益信息需放到新权益后面
        if (!sameReward.isEmpty()) {
            mergeList.addAll(sameReward);
        }

        // 统计带替换信息的权益数量
        int index = 0;
        // The insertion point is a count, not a position found in the list: it is the number of
        // merged items that have replace info. Example: new is [A with replace info, B without, C]
        // and old is [C with replace info, D]. C is kept, so sameReward is [C] and mergeList is
        // [A, B, C]. The count is 2, so D is inserted at index 2, giving [A, B, D, C]. The count
        // never exceeds the size, so the index is always valid for addAll.
        int mergeListSize = mergeList.size();
        for (int i = 0; i < mergeListSize; i++) {
            if (mergeList.get(i).getRewardReplaceInfo() != null) {
                index = index + 1;
            }
        }

        mergeList.addAll(index, oldRewards);
        return mergeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached. viewType is not used,
        // because every position uses the same layout.
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.equity_recyclerview_item_v2, parent, false);
        return new EquityRecyclerviewAdapter.ViewHolder(itemView);
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Affects only rows bound after the change; nothing here triggers a redraw.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 是否新旧权益中都存在
     * @param info info
     * @return boolean 是否新旧权益中都存在
     */
    public final boolean isKeptReward(RewardInfo info) {
        // Used as the removeIf predicate in mergeRewards; it matches by name only.
        return keptNames.contains(info.getName());
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * icon
         */
        public final ImageView icon;

        /**
         * title
         */
        public final TextView title;

        /**
         * content
         */
        public final TextView summary;

        /**
         * layout
         */
        public final LinearLayout equityLayout;

        /**
         * layout
         */
        public final LinearLayout secondLayout;

        /**
         * layout
         */
        public final LinearLayout titleLayout;

        /**
         * layout
         */
        public final LinearLayout contentLayout;

        /**
         * 过期label
         */
        public final TextView expireTag;

        /**
         * 分割线
         */
        public final View divider;

        /**
         * 过期提示语
         */
        public final TextView expireHint;

        /**
         * Views are looked up once per holder from equity_recyclerview_item_v2.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_equity_title);
            summary = itemView.findViewById(R.id.tv_equity_summ);
            equityLayout = itemView.findViewById(R.id.ll_equity);
            secondLayout = itemView.findViewById(R.id.ll_equity_second);
            titleLayout = itemView.findViewById(R.id.layout_title);
            contentLayout = itemView.findViewById(R.id.layout_content);
            expireTag = itemView.findViewById(R.id.tv_equity_tag_expire);
            divider = itemView.findViewById(R.id.view_divider);
            expireHint = itemView.findViewById(R.id.tv_equity_expire_hint_replace);
        }

        public static TextView getTitle(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.title;
        }

        public static TextView getSummary(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.summary;
        }

        public static ImageView getIcon(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.icon;
        }

        public static View getDivider(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.divider;
        }

        public static TextView getExpireTag(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.expireTag;
        }

        public static TextView getExpireHint(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.expireHint;
        }

        public static LinearLayout getEquityLayout(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.equityLayout;
        }

        public static LinearLayout getSecondLayout(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.secondLayout;
        }

        public static LinearLayout getTitleLayout(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.titleLayout;
        }

        public static LinearLayout getContentLayout(EquityRecyclerviewAdapter.ViewHolder holder) {
            return holder.contentLayout;
        }
    }

    /**
     * 按是否从右向左布局设置布局和文字方向
     */
    public final void applyLayoutDirection(EquityRecyclerviewAdapter.ViewHolder holder) {
        // Runs on every bind so the holder picks up the current direction. Three layouts get a
        // layout direction; only the summary and the hint also get an explicit text direction.
        if (HuaweiCardUiUtil.isRtlLayout()) {
            ViewHolder.getSecondLayout(holder).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            ViewHolder.getTitleLayout(holder).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            ViewHolder.getContentLayout(holder).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            ViewHolder.getSummary(holder).setTextDirection(View.TEXT_DIRECTION_RTL);
            ViewHolder.getExpireHint(holder).setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            ViewHolder.getSecondLayout(holder).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            ViewHolder.getTitleLayout(holder).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            ViewHolder.getContentLayout(holder).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            ViewHolder.getSummary(holder).setTextDirection(View.TEXT_DIRECTION_LTR);
            ViewHolder.getExpireHint(holder).setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

}
